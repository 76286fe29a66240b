// Stand-in for the server's scoreboard manager (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/** Owns the main scoreboard; every call of getNewScoreboard makes a separate, empty one. */
public class CraftScoreboardManager implements ScoreboardManager {

    private final CraftScoreboard mainScoreboard = new CraftScoreboard();

    @Override
    public Scoreboard getMainScoreboard() {
        return mainScoreboard;
    }

    @Override
    public Scoreboard getNewScoreboard() {
        return new CraftScoreboard();
    }
}
