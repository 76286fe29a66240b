// Stand-in for the Bukkit API's Cow (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface Cow extends Creature {
}
