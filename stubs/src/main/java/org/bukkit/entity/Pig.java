// Stand-in for the Bukkit API's Pig (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface Pig extends Creature {
}
