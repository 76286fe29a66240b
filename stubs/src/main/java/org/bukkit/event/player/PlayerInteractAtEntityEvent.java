// Stand-in for the Bukkit API's PlayerInteractAtEntityEvent (the Minecraft server is the host; see README).
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * A player right clicks a point on an entity. The server fires it, then a PlayerInteractEntityEvent,
 * for one right click on an entity (as a client sends both); it is not a kind of that event, so
 * each handler runs once per click.
 */
public class PlayerInteractAtEntityEvent extends PlayerEvent implements Cancellable {

    private final Entity clicked;
    private boolean cancelled;

    public PlayerInteractAtEntityEvent(Player who, Entity clicked) {
        super(who);
        this.clicked = clicked;
    }

    public Entity getRightClicked() {
        return clicked;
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
