// Stand-in for the server's Villager (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

import net.minecraft.server.v1_8_R3.EntityCreature;

public class CraftVillager extends CraftCreature implements Villager {

    public CraftVillager(CraftWorld world, Location location) {
        super(world, location, EntityType.VILLAGER, new EntityCreature(world.getHandle()));
    }
}
