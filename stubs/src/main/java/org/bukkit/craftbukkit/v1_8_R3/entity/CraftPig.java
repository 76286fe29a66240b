// Stand-in for the server's Pig (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Pig;

import net.minecraft.server.v1_8_R3.EntityCreature;

public class CraftPig extends CraftCreature implements Pig {

    public CraftPig(CraftWorld world, Location location) {
        super(world, location, EntityType.PIG, new EntityCreature(world.getHandle()));
    }
}
