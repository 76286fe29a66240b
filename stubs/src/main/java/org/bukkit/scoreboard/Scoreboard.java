// Stand-in for the Bukkit API's Scoreboard (the Minecraft server is the host; see README).
package org.bukkit.scoreboard;

/** A set of objectives (with their scores) and teams that players can be shown. */
public interface Scoreboard {

    /**
     * Registers an objective.
     *
     * @throws IllegalArgumentException if name or criteria is null, or an objective of that name exists
     */
    Objective registerNewObjective(String name, String criteria);

    /** The objective of that name, or null. */
    Objective getObjective(String name);

    /** The objective shown in that slot, or null. */
    Objective getObjective(DisplaySlot slot);

    /**
     * Registers a team.
     *
     * @throws IllegalArgumentException if name is null or a team of that name exists
     */
    Team registerNewTeam(String name);

    /** The team of that name, or null. */
    Team getTeam(String name);
}
