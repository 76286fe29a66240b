// Stand-in for the server's scoreboard team (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/** A team of a CraftScoreboard; an entry belongs to at most one team of its scoreboard. */
public class CraftTeam implements Team {

    private final CraftScoreboard board;
    private final String name;
    private String prefix = "";
    private String suffix = "";
    private boolean registered = true;
    final Set<String> entries = new LinkedHashSet<String>();

    CraftTeam(CraftScoreboard board, String name) {
        this.board = board;
        this.name = name;
    }

    private void checkState() {
        if (!registered) {
            throw new IllegalStateException("Unregistered scoreboard component");
        }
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
    public String getName() {
        checkState();
        return name;
    }

    @Override
    public String getPrefix() {
        checkState();
        return prefix;
    }

    @Override
    public void setPrefix(String prefix) {
        checkAffix("Prefix", prefix);
        checkState();
        this.prefix = prefix;
    }

    @Override
    public String getSuffix() {
        checkState();
        return suffix;
    }

    @Override
    public void setSuffix(String suffix) {
        checkAffix("Suffix", suffix);
        checkState();
        this.suffix = suffix;
    }

    @Override
    public void addEntry(String entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Entry cannot be null");
        }
        checkState();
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

    @Override
    public boolean removeEntry(String entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Entry cannot be null");
        }
        checkState();
        return entries.remove(entry);
    }

    @Override
    public boolean hasEntry(String entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Entry cannot be null");
        }
        checkState();
        return entries.contains(entry);
    }

    @Override
    public Set<String> getEntries() {
        checkState();
        return Collections.unmodifiableSet(new LinkedHashSet<String>(entries));
    }

    @Override
    public int getSize() {
        checkState();
        return entries.size();
    }

    @Override
    public Scoreboard getScoreboard() {
        checkState();
        return board;
    }

    @Override
    public void unregister() {
        checkState();
        board.teams.remove(name);
        entries.clear();
        registered = false;
    }
}
