// Stand-in for the server's Cow (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Cow;

import net.minecraft.server.v1_8_R3.EntityCreature;

public class CraftCow extends CraftCreature implements Cow {

    public CraftCow(CraftWorld world, Location location) {
        super(world, location, EntityType.COW, new EntityCreature(world.getHandle()));
    }
}
