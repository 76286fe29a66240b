// Stand-in for the Bukkit API's Arrow (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface Arrow extends Projectile {
}
