// Stand-in for the server's Spider (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Spider;

import net.minecraft.server.v1_8_R3.EntityCreature;

public class CraftSpider extends CraftCreature implements Spider {

    public CraftSpider(CraftWorld world, Location location) {
        super(world, location, EntityType.SPIDER, new EntityCreature(world.getHandle()));
    }
}
