// Stand-in for the Bukkit API's Score (the Minecraft server is the host; see README).
package org.bukkit.scoreboard;

/** One entry's score on one objective. */
public interface Score {

    void setScore(int score);
}
