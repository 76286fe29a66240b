// Stand-in for the Bukkit API's DisplaySlot (the Minecraft server is the host; see README).
package org.bukkit.scoreboard;

/** Where an objective is shown to the players who see its scoreboard. */
public enum DisplaySlot {
    BELOW_NAME,
    PLAYER_LIST,
    SIDEBAR
}
