// Stand-in for the Bukkit API's Sheep (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface Sheep extends Creature {
}
