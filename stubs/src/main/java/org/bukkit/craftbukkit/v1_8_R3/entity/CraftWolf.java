// Stand-in for the server's Wolf (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Wolf;

import net.minecraft.server.v1_8_R3.EntityCreature;

public class CraftWolf extends CraftCreature implements Wolf {

    public CraftWolf(CraftWorld world, Location location) {
        super(world, location, EntityType.WOLF, new EntityCreature(world.getHandle()));
    }
}
