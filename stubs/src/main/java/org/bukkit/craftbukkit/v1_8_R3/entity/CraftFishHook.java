// Stand-in for the server's FishHook (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FishHook;

public class CraftFishHook extends CraftProjectile implements FishHook {

    public CraftFishHook(CraftWorld world, Location location) {
        super(world, location, EntityType.FISHING_HOOK);
    }
}
