// Stand-in for the Bukkit API's LivingEntity (the Minecraft server is the host; see README).
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Bukkit's LivingEntity gets its health methods from Damageable; this stub declares them itself
 * and does not extend Damageable.
 */
public interface LivingEntity extends Entity, ProjectileSource {

    double getHealth();

    void setHealth(double health);

    double getMaxHealth();

    void setMaxHealth(double health);

    Location getEyeLocation();

    <T extends Projectile> T launchProjectile(Class<? extends T> projectile);

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    boolean hasPotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();
}
