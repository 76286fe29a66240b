// Stand-in for the Bukkit API's FallingBlock (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface FallingBlock extends Entity {
}
