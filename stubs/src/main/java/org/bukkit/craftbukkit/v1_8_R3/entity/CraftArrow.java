// Stand-in for the server's Arrow (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Arrow;

public class CraftArrow extends CraftProjectile implements Arrow {

    public CraftArrow(CraftWorld world, Location location) {
        super(world, location, EntityType.ARROW);
    }
}
