// Stand-in for the Bukkit API's Fireball (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface Fireball extends Projectile {
}
