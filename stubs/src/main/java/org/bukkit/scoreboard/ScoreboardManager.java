// Stand-in for the Bukkit API's ScoreboardManager (the Minecraft server is the host; see README).
package org.bukkit.scoreboard;

/** Hands out the server's main scoreboard and new, empty scoreboards. */
public interface ScoreboardManager {

    /** The scoreboard every player sees until given another one. */
    Scoreboard getMainScoreboard();

    /** A new scoreboard with no objectives and no teams. */
    Scoreboard getNewScoreboard();
}
