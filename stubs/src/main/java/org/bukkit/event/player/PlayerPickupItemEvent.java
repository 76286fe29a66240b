// Stand-in for the Bukkit API's PlayerPickupItemEvent (the Minecraft server is the host; see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A player is about to pick up an item lying in the world; it stays there when the event is cancelled. */
public class PlayerPickupItemEvent extends PlayerEvent implements Cancellable {

    private boolean cancelled;

    public PlayerPickupItemEvent(Player who) {
        super(who);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
