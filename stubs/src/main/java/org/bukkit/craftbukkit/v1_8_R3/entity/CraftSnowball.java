// Stand-in for the server's Snowball (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Snowball;

public class CraftSnowball extends CraftProjectile implements Snowball {

    public CraftSnowball(CraftWorld world, Location location) {
        super(world, location, EntityType.SNOWBALL);
    }
}
