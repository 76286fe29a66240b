// Stand-in for the Bukkit API's PlayerToggleFlightEvent (the Minecraft server is the host; see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * A player who is allowed to fly starts or stops flying (a double tap on jump); the flying state
 * stays as it is when the event is cancelled.
 */
public class PlayerToggleFlightEvent extends PlayerEvent implements Cancellable {

    private boolean cancelled;

    public PlayerToggleFlightEvent(Player who) {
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
