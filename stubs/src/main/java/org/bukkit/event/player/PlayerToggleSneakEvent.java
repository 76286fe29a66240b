// Stand-in for the Bukkit API's PlayerToggleSneakEvent (the Minecraft server is the host; see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player starts or stops sneaking; fired before the player's sneaking state changes. */
public class PlayerToggleSneakEvent extends PlayerEvent {

    private final boolean isSneaking;

    public PlayerToggleSneakEvent(Player who, boolean isSneaking) {
        super(who);
        this.isSneaking = isSneaking;
    }

    /** The new state. */
    public boolean isSneaking() {
        return isSneaking;
    }
}
