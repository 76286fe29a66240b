// Stand-in for the Bukkit API's Entity (the Minecraft server is the host; see README).
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * Unlike Bukkit's Entity, this stub does not extend Metadatable, so it declares no metadata
 * methods.
 */
public interface Entity {

    int getEntityId();

    UUID getUniqueId();

    EntityType getType();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    Vector getVelocity();

    void setVelocity(Vector velocity);

    boolean isOnGround();

    List<Entity> getNearbyEntities(double x, double y, double z);

    boolean isDead();

    void remove();

    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean visible);

    Entity getPassenger();

    boolean setPassenger(Entity passenger);

    boolean eject();

    Entity getVehicle();

    void setFireTicks(int ticks);

    void setFallDistance(float distance);
}
