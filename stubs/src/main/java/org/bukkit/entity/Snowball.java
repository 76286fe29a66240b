// Stand-in for the Bukkit API's Snowball (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface Snowball extends Projectile {
}
