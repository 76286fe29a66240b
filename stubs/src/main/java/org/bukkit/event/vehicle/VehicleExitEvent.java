// Stand-in for the Bukkit API's VehicleExitEvent (the Minecraft server is the host; see README).
package org.bukkit.event.vehicle;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

/** A passenger gets off the entity it rides. */
public class VehicleExitEvent extends Event {

    private final LivingEntity exited;

    public VehicleExitEvent(LivingEntity exited) {
        this.exited = exited;
    }

    /** The passenger who got off. */
    public LivingEntity getExited() {
        return exited;
    }
}
