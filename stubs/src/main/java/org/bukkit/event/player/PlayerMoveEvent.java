// Stand-in for the Bukkit API's PlayerMoveEvent (the Minecraft server is the host; see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player moves or turns. */
public class PlayerMoveEvent extends PlayerEvent {

    public PlayerMoveEvent(Player who) {
        super(who);
    }
}
