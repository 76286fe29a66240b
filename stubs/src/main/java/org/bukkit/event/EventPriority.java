// Stand-in for the Bukkit API's EventPriority (the Minecraft server is the host; see README).
package org.bukkit.event;

/** Handlers run in this order, LOWEST first, MONITOR last. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
