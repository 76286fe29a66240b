// Stand-in for the Bukkit API's EntityDamageByEntityEvent (the Minecraft server is the host; see README).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * An entity is about to take damage from another entity. It is an EntityDamageEvent too, so the
 * handlers of that event see it as well.
 */
public class EntityDamageByEntityEvent extends EntityDamageEvent {

    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) {
        super(damagee, cause, damage);
        this.damager = damager;
    }

    /** The entity that deals the damage. */
    public Entity getDamager() {
        return damager;
    }
}
