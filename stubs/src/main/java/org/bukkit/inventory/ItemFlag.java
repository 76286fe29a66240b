// Stand-in for the Bukkit API's ItemFlag (the Minecraft server is the host; see README).
package org.bukkit.inventory;

/** Parts of an item's tooltip that the client is told to hide. */
public enum ItemFlag {
    HIDE_ENCHANTS,
    HIDE_ATTRIBUTES,
    HIDE_POTION_EFFECTS
}
