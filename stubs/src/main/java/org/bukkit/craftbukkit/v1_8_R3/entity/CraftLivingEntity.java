// Stand-in for the server's living entity (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** A living entity: health, eyes, projectiles it launches and potion effects that run out. */
public class CraftLivingEntity extends CraftEntity implements LivingEntity {

    private double health = 20;
    private double maxHealth = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final Map<PotionEffectType, Long> effectEnds = new LinkedHashMap<>();

    public CraftLivingEntity(CraftWorld world, Location location, EntityType type, int id) {
        super(world, location, type, id);
        gravity = 0.08;
    }

    public CraftLivingEntity(CraftWorld world, Location location, EntityType type) {
        super(world, location, type);
        gravity = 0.08;
    }

    @Override public double getHealth() { return health; }
    @Override public double getMaxHealth() { return maxHealth; }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", but was " + health);
        }
        this.health = health;
        if (health == 0) {
            die();
        }
    }

    /** Health reaching 0: the entity dies and leaves its world. */
    protected void die() {
        remove();
    }

    @Override
    public void setMaxHealth(double maxHealth) {
        if (maxHealth <= 0) {
            throw new IllegalArgumentException("Max health must be greater than 0");
        }
        this.maxHealth = maxHealth;
        if (health > maxHealth) {
            health = maxHealth;
        }
    }

    /**
     * The eye is always 1.62 blocks above the feet here, whatever the entity type or pose; the
     * server adds each entity's own eye height.
     */
    @Override
    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    @Override
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        Location eye = getEyeLocation();
        T shot = world.spawn(eye.clone().add(eye.getDirection()), projectile);
        double speed = projectile == org.bukkit.entity.Arrow.class ? 3 : projectile == org.bukkit.entity.Fireball.class ? 1 : 1.5;
        shot.setVelocity(eye.getDirection().multiply(speed));
        shot.setShooter(this);
        return shot;
    }

    private long now() {
        return getServer().getScheduler().getCurrentTick();
    }

    private void expire() {
        for (PotionEffectType type : new ArrayList<>(effects.keySet())) {
            if (effectEnds.get(type) <= now()) {
                effects.remove(type);
                effectEnds.remove(type);
            }
        }
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        expire();
        if (effects.containsKey(effect.getType())) {
            return false;
        }
        effects.put(effect.getType(), effect);
        effectEnds.put(effect.getType(), now() + effect.getDuration());
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
        effectEnds.remove(type);
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        expire();
        return effects.containsKey(type);
    }

    /**
     * Each effect comes back with the duration it was added with, whereas the server reports the
     * ticks it has left.
     */
    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        expire();
        return new ArrayList<>(effects.values());
    }
}
