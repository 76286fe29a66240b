// Stand-in for the server's Zombie (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Zombie;

import net.minecraft.server.v1_8_R3.EntityCreature;

public class CraftZombie extends CraftCreature implements Zombie {

    public CraftZombie(CraftWorld world, Location location) {
        super(world, location, EntityType.ZOMBIE, new EntityCreature(world.getHandle()));
    }
}
