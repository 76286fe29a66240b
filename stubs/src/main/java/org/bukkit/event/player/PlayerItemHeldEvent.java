// Stand-in for the Bukkit API's PlayerItemHeldEvent (the Minecraft server is the host; see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player has changed the held hotbar slot. */
public class PlayerItemHeldEvent extends PlayerEvent {

    public PlayerItemHeldEvent(Player who) {
        super(who);
    }
}
