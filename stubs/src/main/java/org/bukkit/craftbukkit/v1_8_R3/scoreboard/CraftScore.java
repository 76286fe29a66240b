// Stand-in for the server's scoreboard score (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import org.bukkit.scoreboard.Score;

/** A view of one entry's score; the value lives in its objective. */
public class CraftScore implements Score {

    private final CraftObjective objective;
    private final String entry;

    CraftScore(CraftObjective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    @Override
    public void setScore(int score) {
        objective.checkState();
        objective.scores.put(entry, score);
    }
}
