// Stand-in for the Bukkit API's Team (the Minecraft server is the host; see README).
package org.bukkit.scoreboard;

import java.util.Set;

import org.bukkit.OfflinePlayer;

/** A team on a scoreboard: entries shown with the team's prefix and suffix. */
public interface Team {

    String getName();

    String getPrefix();

    /** @throws IllegalArgumentException if null or longer than 16 characters */
    void setPrefix(String prefix);

    String getSuffix();

    /** @throws IllegalArgumentException if null or longer than 16 characters */
    void setSuffix(String suffix);

    /** Adds the entry, taking it out of any other team of the same scoreboard. */
    void addEntry(String entry);

    /** Adds the player's name as an entry. */
    void addPlayer(OfflinePlayer player);

    boolean removeEntry(String entry);

    boolean hasEntry(String entry);

    Set<String> getEntries();

    int getSize();

    Scoreboard getScoreboard();

    /** Removes it from its scoreboard; it can no longer be used. */
    void unregister();
}
