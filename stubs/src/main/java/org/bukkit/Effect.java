// Stand-in for the Bukkit API's Effect (the Minecraft server is the host; see README).
package org.bukkit;

/** Visual effects a world or player can play; only the ones the plug-in uses. Nothing is rendered. */
public enum Effect {
    COLOURED_DUST,
    ENDER_SIGNAL,
    EXPLOSION_HUGE,
    FLAME,
    HAPPY_VILLAGER,
    HEART,
    LARGE_SMOKE,
    LAVA_POP,
    MOBSPAWNER_FLAMES,
    NOTE,
    PORTAL,
    POTION_SWIRL
}
