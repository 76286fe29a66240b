// Stand-in for the server's scoreboard (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/** Objectives by name, the objective of each display slot, and teams by name. */
public class CraftScoreboard implements Scoreboard {

    /** The client shows at most this many sidebar lines, the highest scores. */
    public static final int SIDEBAR_LINES = 15;

    final Map<String, CraftObjective> objectives = new LinkedHashMap<String, CraftObjective>();
    final Map<DisplaySlot, CraftObjective> slots = new EnumMap<DisplaySlot, CraftObjective>(DisplaySlot.class);
    final Map<String, CraftTeam> teams = new LinkedHashMap<String, CraftTeam>();

    @Override
    public Objective registerNewObjective(String name, String criteria) {
        if (name == null) {
            throw new IllegalArgumentException("Objective name cannot be null");
        }
        if (criteria == null) {
            throw new IllegalArgumentException("Criteria cannot be null");
        }
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        CraftObjective objective = new CraftObjective(this, name);
        objectives.put(name, objective);
        return objective;
    }

    @Override
    public Objective getObjective(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be null");
        }
        return objectives.get(name);
    }

    @Override
    public Objective getObjective(DisplaySlot slot) {
        if (slot == null) {
            throw new IllegalArgumentException("Display slot cannot be null");
        }
        return slots.get(slot);
    }

    @Override
    public Team registerNewTeam(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Team name cannot be null");
        }
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        }
        CraftTeam team = new CraftTeam(this);
        teams.put(name, team);
        return team;
    }

    @Override
    public Team getTeam(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Team name cannot be null");
        }
        return teams.get(name);
    }

    /** The team holding that entry, or null. */
    public Team getEntryTeam(String entry) {
        for (CraftTeam team : teams.values()) {
            if (team.entries.contains(entry)) {
                return team;
            }
        }
        return null;
    }

    /**
     * What the sidebar of this scoreboard shows: the title (the sidebar objective's display name),
     * then its set scores, highest first (ties by entry), at most {@link #SIDEBAR_LINES}; each line
     * is the entry's team prefix + entry + team suffix. Empty when no objective is in the sidebar.
     */
    public List<String> describeSidebar() {
        List<String> lines = new ArrayList<String>();
        CraftObjective sidebar = slots.get(DisplaySlot.SIDEBAR);
        if (sidebar == null) {
            return lines;
        }
        lines.add(sidebar.getDisplayName());
        List<Map.Entry<String, Integer>> scores = new ArrayList<Map.Entry<String, Integer>>(sidebar.scores.entrySet());
        Collections.sort(scores, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                int byScore = Integer.compare(b.getValue(), a.getValue());
                return byScore != 0 ? byScore : a.getKey().compareTo(b.getKey());
            }
        });
        for (int i = 0; i < scores.size() && i < SIDEBAR_LINES; i++) {
            String entry = scores.get(i).getKey();
            Team team = getEntryTeam(entry);
            lines.add(team == null ? entry : team.getPrefix() + entry + team.getSuffix());
        }
        return lines;
    }
}
