// Stand-in for the Bukkit API's EnderPearl (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface EnderPearl extends Projectile {
}
