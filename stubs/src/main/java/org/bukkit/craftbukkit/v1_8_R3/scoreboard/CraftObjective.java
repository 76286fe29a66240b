// Stand-in for the server's scoreboard objective (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;

/** An objective of a CraftScoreboard; holds the set scores by entry. */
public class CraftObjective implements Objective {

    private final CraftScoreboard board;
    private final String name;
    private String displayName;
    private boolean registered = true;
    /**
     * The scores are kept in this map of the stub itself, where CraftBukkit keeps them on the
     * server's scoreboard.
     */
    final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

    CraftObjective(CraftScoreboard board, String name) {
        this.board = board;
        this.name = name;
        this.displayName = name;
    }

    void checkState() {
        if (!registered) {
            throw new IllegalStateException("Unregistered scoreboard component");
        }
    }

    @Override
    public String getDisplayName() {
        checkState();
        return displayName;
    }

    @Override
    public void setDisplayName(String displayName) {
        if (displayName == null) {
            throw new IllegalArgumentException("Display name cannot be null");
        }
        if (displayName.length() > 32) {
            throw new IllegalArgumentException("Display name '" + displayName + "' is longer than the limit of 32 characters");
        }
        checkState();
        this.displayName = displayName;
    }

    /** The slot it is shown in, or null. */
    private DisplaySlot getDisplaySlot() {
        // This method is private in this stub, while in CraftBukkit getDisplaySlot is a public
        // method of Objective.
        checkState();
        for (Map.Entry<DisplaySlot, CraftObjective> slot : board.slots.entrySet()) {
            if (slot.getValue() == this) {
                return slot.getKey();
            }
        }
        return null;
    }

    @Override
    public void setDisplaySlot(DisplaySlot slot) {
        checkState();
        DisplaySlot current = getDisplaySlot();
        if (current != null) {
            board.slots.remove(current);
        }
        if (slot != null) {
            board.slots.put(slot, this);
        }
    }

    @Override
    public Score getScore(String entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Entry cannot be null");
        }
        checkState();
        return new CraftScore(this, entry);
    }

    @Override
    public void unregister() {
        checkState();
        DisplaySlot current = getDisplaySlot();
        if (current != null) {
            board.slots.remove(current);
        }
        board.objectives.remove(name);
        scores.clear();
        registered = false;
    }
}
