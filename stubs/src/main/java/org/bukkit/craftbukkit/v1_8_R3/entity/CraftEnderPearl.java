// Stand-in for the server's EnderPearl (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.EnderPearl;

public class CraftEnderPearl extends CraftProjectile implements EnderPearl {

    public CraftEnderPearl(CraftWorld world, Location location) {
        super(world, location, EntityType.ENDER_PEARL);
    }
}
