// Stand-in for the Bukkit API's LightningStrike (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface LightningStrike extends Entity {
}
