// Stand-in for the Bukkit API's PlayerToggleSprintEvent (the Minecraft server is the host; see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player starts or stops sprinting; fired before the player's sprinting state changes. */
public class PlayerToggleSprintEvent extends PlayerEvent {

    private final boolean isSprinting;

    public PlayerToggleSprintEvent(Player who, boolean isSprinting) {
        super(who);
        this.isSprinting = isSprinting;
    }

    /** The new state. */
    public boolean isSprinting() {
        return isSprinting;
    }
}
