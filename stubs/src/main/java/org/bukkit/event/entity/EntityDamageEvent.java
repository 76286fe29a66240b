// Stand-in for the Bukkit API's EntityDamageEvent (the Minecraft server is the host; see README).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** An entity is about to take damage; it takes none when the event is cancelled. */
public class EntityDamageEvent extends Event implements Cancellable {

    /** Where the damage comes from. */
    public enum DamageCause {
        /** Hit by another entity's attack. */
        ENTITY_ATTACK,
        /** Hit by a projectile. */
        PROJECTILE,
        /** Landing after a fall. */
        FALL
    }

    private final Entity entity;
    private final DamageCause cause;
    private final double damage;
    private boolean cancelled;

    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        this.entity = damagee;
        this.cause = cause;
        this.damage = damage;
    }

    /** The entity that takes the damage. */
    public Entity getEntity() {
        return entity;
    }

    public DamageCause getCause() {
        return cause;
    }

    /** The health points the entity loses if the event goes through. */
    public double getDamage() {
        return damage;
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
