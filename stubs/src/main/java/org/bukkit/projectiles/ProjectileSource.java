// Stand-in for the Bukkit API's ProjectileSource (the Minecraft server is the host; see README).
package org.bukkit.projectiles;

public interface ProjectileSource {
}
