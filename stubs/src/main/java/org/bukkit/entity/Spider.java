// Stand-in for the Bukkit API's Spider (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface Spider extends Creature {
}
