// Stand-in for the Bukkit API's Action of a player's click (the Minecraft server is the host; see README).
package org.bukkit.event.block;

/** What a player's click hit: the air (left or right button) or a block (right button). */
public enum Action {
    LEFT_CLICK_AIR, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
