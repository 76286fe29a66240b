// Stand-in for the Bukkit API's ProjectileHitEvent (the Minecraft server is the host; see README).
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;

/** A projectile has hit a block or an entity. */
public class ProjectileHitEvent extends Event {

    private final Projectile projectile;

    public ProjectileHitEvent(Projectile projectile) {
        this.projectile = projectile;
    }

    public Projectile getEntity() {
        return projectile;
    }
}
