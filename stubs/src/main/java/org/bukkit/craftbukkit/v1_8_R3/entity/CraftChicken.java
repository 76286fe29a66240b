// Stand-in for the server's Chicken (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Chicken;

import net.minecraft.server.v1_8_R3.EntityCreature;

public class CraftChicken extends CraftCreature implements Chicken {

    public CraftChicken(CraftWorld world, Location location) {
        super(world, location, EntityType.CHICKEN, new EntityCreature(world.getHandle()));
    }
}
