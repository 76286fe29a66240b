// Stand-in for the Bukkit API's Sound (the Minecraft server is the host; see README).
package org.bukkit;

/** The sounds the plug-in plays; the stand-in does not render them. */
public enum Sound {
    AMBIENCE_CAVE,
    AMBIENCE_THUNDER,
    ANVIL_USE,
    BLAZE_DEATH,
    BLAZE_HIT,
    CAT_HISS,
    CHEST_OPEN,
    CHICKEN_EGG_POP,
    CLICK,
    ENDERDRAGON_HIT,
    ENDERDRAGON_WINGS,
    ENDERMAN_TELEPORT,
    GHAST_FIREBALL,
    HORSE_SADDLE,
    ITEM_PICKUP,
    LAVA_POP,
    LEVEL_UP,
    NOTE_PLING,
    WOOD_CLICK
}
