// Stand-in for the Bukkit API's Chicken (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface Chicken extends Creature {
}
