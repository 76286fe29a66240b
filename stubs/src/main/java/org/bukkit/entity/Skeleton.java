// Stand-in for the Bukkit API's Skeleton (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface Skeleton extends Creature {
}
