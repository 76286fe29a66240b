// Stand-in for the Bukkit API's PlayerToggleSprintEvent (the Minecraft server is the host; see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player starts or stops sprinting; fired before the player's sprinting state changes. */
public class PlayerToggleSprintEvent extends PlayerEvent {

    public PlayerToggleSprintEvent(Player who) {
        super(who);
    }
}
