// Stand-in for the server's Sheep (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Sheep;

import net.minecraft.server.v1_8_R3.EntityCreature;

public class CraftSheep extends CraftCreature implements Sheep {

    public CraftSheep(CraftWorld world, Location location) {
        super(world, location, EntityType.SHEEP, new EntityCreature(world.getHandle()));
    }
}
