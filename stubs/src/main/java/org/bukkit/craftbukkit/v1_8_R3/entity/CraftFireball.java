// Stand-in for the server's Fireball (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;

public class CraftFireball extends CraftProjectile implements Fireball {

    public CraftFireball(CraftWorld world, Location location) {
        super(world, location, EntityType.FIREBALL);
    }
}
