// Stand-in for the server's scoreboard team (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.Team;

/** A team of a CraftScoreboard; an entry belongs to at most one team of its scoreboard. */
public class CraftTeam implements Team {

    private final CraftScoreboard board;
    private String prefix = "";
    private String suffix = "";
    final Set<String> entries = new LinkedHashSet<String>();

    /**
     * Unlike CraftBukkit, this stub team has no name and no unregistered state, so its getters and
     * setters never throw IllegalStateException.
     */
    CraftTeam(CraftScoreboard board) {
        this.board = board;
    }

    private static void checkAffix(String what, String value) {
        if (value == null) {
            throw new IllegalArgumentException(what + " cannot be null");
        }
        if (value.length() > 16) {
            throw new IllegalArgumentException(what + " '" + value + "' is longer than the limit of 16 characters");
        }
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public void setPrefix(String prefix) {
        checkAffix("Prefix", prefix);
        this.prefix = prefix;
    }

    @Override
    public String getSuffix() {
        return suffix;
    }

    @Override
    public void setSuffix(String suffix) {
        checkAffix("Suffix", suffix);
        this.suffix = suffix;
    }

    @Override
    public void addEntry(String entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Entry cannot be null");
        }
        for (CraftTeam other : board.teams.values()) {
            if (other != this) {
                other.entries.remove(entry);
            }
        }
        entries.add(entry);
    }

    @Override
    public void addPlayer(OfflinePlayer player) {
        if (player == null) {
            throw new IllegalArgumentException("Player cannot be null");
        }
        addEntry(player.getName());
    }
}
