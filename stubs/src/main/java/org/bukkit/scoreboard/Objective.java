// Stand-in for the Bukkit API's Objective (the Minecraft server is the host; see README).
package org.bukkit.scoreboard;

/** An objective on a scoreboard: a named list of scores, one per entry. */
public interface Objective {

    String getDisplayName();

    /** @throws IllegalArgumentException if null or longer than 32 characters */
    void setDisplayName(String displayName);

    /** Shows it in that slot (taking the slot from any other objective), or nowhere for null. */
    void setDisplaySlot(DisplaySlot slot);

    /** The score of that entry (a player name or any text) on this objective. */
    Score getScore(String entry);

    /** Removes it and its scores from its scoreboard; it can no longer be used. */
    void unregister();
}
