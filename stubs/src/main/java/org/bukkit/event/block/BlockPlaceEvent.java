// Stand-in for the Bukkit API's BlockPlaceEvent (the Minecraft server is the host; see README).
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** A player is about to place a block; nothing is placed when the event is cancelled. */
public class BlockPlaceEvent extends Event implements Cancellable {

    private final Player player;
    private boolean cancelled;

    public BlockPlaceEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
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
