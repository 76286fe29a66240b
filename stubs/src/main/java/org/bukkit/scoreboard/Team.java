// Stand-in for the Bukkit API's Team (the Minecraft server is the host; see README).
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

/** A team on a scoreboard: entries shown with the team's prefix and suffix. */
public interface Team {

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

}
