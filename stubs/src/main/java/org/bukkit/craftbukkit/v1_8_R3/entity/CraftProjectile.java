// Stand-in for the server's projectiles: arrow, snowball, ender pearl, fireball, fishing hook (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.projectiles.ProjectileSource;

/** A projectile falls and, on reaching the ground, fires the hit event; all but arrows and hooks are gone then. */
public class CraftProjectile extends CraftEntity implements Projectile {

    private ProjectileSource shooter;

    /** The projectile of that type, by its own class, so that instanceof tells the kinds apart. */
    public static CraftProjectile create(CraftWorld world, Location location, EntityType type) {
        switch (type) {
            case ARROW: return new CraftArrow(world, location);
            case SNOWBALL: return new CraftSnowball(world, location);
            case ENDER_PEARL: return new CraftEnderPearl(world, location);
            case FIREBALL: return new CraftFireball(world, location);
            case FISHING_HOOK: return new CraftFishHook(world, location);
            default: throw new IllegalArgumentException("Not a projectile: " + type);
        }
    }

    protected CraftProjectile(CraftWorld world, Location location, EntityType type) {
        super(world, location, type);
        gravity = type == EntityType.ARROW ? 0.05 : type == EntityType.FIREBALL ? 0.01 : 0.03;
    }

    @Override public ProjectileSource getShooter() { return shooter; }
    @Override public void setShooter(ProjectileSource source) { shooter = source; }

    @Override
    protected void onLand() {
        getServer().getPluginManager().callEvent(new ProjectileHitEvent(this));
        if (getType() != EntityType.ARROW && getType() != EntityType.FISHING_HOOK && !isDead()) {
            remove();
        }
    }
}
