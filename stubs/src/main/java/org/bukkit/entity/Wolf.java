// Stand-in for the Bukkit API's Wolf (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface Wolf extends Creature {
}
