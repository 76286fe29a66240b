// Stand-in for the Bukkit API's Zombie (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface Zombie extends Creature {
}
