// Stand-in for the Bukkit API's FoodLevelChangeEvent (the Minecraft server is the host; see README).
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** A human's food level is about to change; it keeps the old level when the event is cancelled. */
public class FoodLevelChangeEvent extends Event implements Cancellable {

    private final HumanEntity entity;
    private final int foodLevel;
    private boolean cancelled;

    public FoodLevelChangeEvent(HumanEntity what, int foodLevel) {
        this.entity = what;
        this.foodLevel = foodLevel;
    }

    public HumanEntity getEntity() {
        return entity;
    }

    /** The food level the entity gets if the event goes through. */
    public int getFoodLevel() {
        return foodLevel;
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
