// Stand-in for the Bukkit API's PlayerChangedWorldEvent (the Minecraft server is the host; see README).
package org.bukkit.event.player;

import org.bukkit.World;
import org.bukkit.entity.Player;

/** A player has gone to another world; the player is already in the new one. */
public class PlayerChangedWorldEvent extends PlayerEvent {

    private final World from;

    public PlayerChangedWorldEvent(Player who, World from) {
        super(who);
        this.from = from;
    }

    /** The world the player left. */
    public World getFrom() {
        return from;
    }
}
