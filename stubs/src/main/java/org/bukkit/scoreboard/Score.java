// Stand-in for the Bukkit API's Score (the Minecraft server is the host; see README).
package org.bukkit.scoreboard;

/** One entry's score on one objective. */
public interface Score {

    String getEntry();

    Objective getObjective();

    /** The score, 0 while it is not set. */
    int getScore();

    void setScore(int score);

    boolean isScoreSet();

    Scoreboard getScoreboard();
}
