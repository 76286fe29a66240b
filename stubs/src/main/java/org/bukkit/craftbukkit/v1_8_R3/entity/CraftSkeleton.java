// Stand-in for the server's Skeleton (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Skeleton;

import net.minecraft.server.v1_8_R3.EntityCreature;

public class CraftSkeleton extends CraftCreature implements Skeleton {

    public CraftSkeleton(CraftWorld world, Location location) {
        super(world, location, EntityType.SKELETON, new EntityCreature(world.getHandle()));
    }
}
