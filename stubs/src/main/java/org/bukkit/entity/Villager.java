// Stand-in for the Bukkit API's Villager (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface Villager extends Creature {
}
