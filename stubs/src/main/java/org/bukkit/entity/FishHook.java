// Stand-in for the Bukkit API's FishHook (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface FishHook extends Projectile {
}
