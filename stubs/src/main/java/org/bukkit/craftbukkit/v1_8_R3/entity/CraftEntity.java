// Stand-in for the server's entity (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.util.Vector;

/**
 * An entity in a world with plain movement: each tick it moves by its velocity, falls by its gravity and stops on the
 * ground, where onLand runs once. A passenger rides one block above its vehicle.
 */
public class CraftEntity implements Entity {

    protected CraftWorld world;
    protected Location location;
    protected Vector velocity = new Vector();
    protected double gravity;
    protected boolean onGround;
    protected int ticksLived;
    private final int id;
    private final UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private boolean dead;
    private String customName;
    private boolean customNameVisible;
    private CraftEntity passenger;
    private CraftEntity vehicle;
    private int fireTicks;
    private float fallDistance;

    public CraftEntity(CraftWorld world, Location location, EntityType type, int id) {
        this.world = world;
        this.location = location;
        this.location.setWorld(world);
        this.type = type;
        this.id = id;
        this.onGround = location.getY() <= world.groundBelow(location.getX(), location.getY(), location.getZ());
    }

    public CraftEntity(CraftWorld world, Location location, EntityType type) {
        this(world, location, type, net.minecraft.server.v1_8_R3.Entity.nextEntityId());
    }

    public CraftServer getServer() { return world.getServer(); }

    @Override public int getEntityId() { return id; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public EntityType getType() { return type; }
    @Override public Location getLocation() { return location.clone(); }
    @Override public World getWorld() { return world; }
    @Override public Vector getVelocity() { return velocity.clone(); }
    @Override public void setVelocity(Vector v) { velocity = v.clone(); if (v.getY() > 0) { onGround = false; } }
    @Override public boolean isOnGround() { return onGround; }
    @Override public boolean isDead() { return dead; }
    @Override public String getCustomName() { return customName; }
    @Override public void setCustomName(String name) { customName = name; }
    @Override public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    @Override public Entity getPassenger() { return passenger; }
    @Override public Entity getVehicle() { return vehicle; }
    @Override public void setFireTicks(int ticks) { fireTicks = ticks; }
    @Override public void setFallDistance(float distance) { fallDistance = distance; }

    /**
     * This stub always returns true, leaving any vehicle and carrying a passenger along;
     * CraftBukkit returns false and does not move the entity when it has a passenger or is dead.
     */
    @Override
    public boolean teleport(Location to) {
        if (vehicle != null) {
            vehicle.eject();
        }
        moveTo(to.clone());
        return true;
    }

    /** Places this entity at a location, changing its world where that differs. */
    protected void moveTo(Location to) {
        CraftWorld target = (CraftWorld) to.getWorld();
        if (target != null && target != world) {
            world.removeEntity(this);
            if (nmsHandle() != null) {
                world.getHandle().removeEntity(nmsHandle());
                target.getHandle().addEntity(nmsHandle());
            }
            world = target;
            world.addEntity(this);
        }
        to.setWorld(world);
        location = to;
        syncHandle();
        onGround = location.getY() <= world.groundBelow(location.getX(), location.getY(), location.getZ());
        if (passenger != null) {
            passenger.moveTo(location.clone().add(0, 1, 0));
        }
    }

    /**
     * Only locations are compared here, so an entity counts when its position lies within x, y and
     * z of this one; the server tests bounding boxes grown by those amounts, which also finds
     * large entities whose centre is further off.
     */
    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Entity e : world.getEntities()) {
            Location l = e.getLocation();
            if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) {
                near.add(e);
            }
        }
        return near;
    }

    @Override
    public void remove() {
        eject();
        if (vehicle != null) {
            vehicle.eject();
        }
        dead = true;
        world.removeEntity(this);
        if (nmsHandle() != null) {
            world.getHandle().removeEntity(nmsHandle());
        }
    }

    /** Puts the NMS entity behind this one (if any) where this one is, as packets built from it read its position. */
    protected void syncHandle() {
        net.minecraft.server.v1_8_R3.Entity handle = nmsHandle();
        if (handle != null) {
            handle.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        }
    }

    /** The NMS entity behind this one, kept in the NMS world alongside, or null. */
    protected net.minecraft.server.v1_8_R3.Entity nmsHandle() {
        return null;
    }

    /**
     * A null passenger fails here on the dereference after the cast, and any other non-CraftEntity
     * fails on the cast; CraftBukkit returns false for anything that is not a CraftEntity.
     */
    @Override
    public boolean setPassenger(Entity passenger) {
        eject();
        CraftEntity p = (CraftEntity) passenger;
        if (p.vehicle != null) {
            p.vehicle.eject();
        }
        this.passenger = p;
        p.vehicle = this;
        p.moveTo(location.clone().add(0, 1, 0));
        return true;
    }

    /** The passenger gets off; a living one fires the vehicle-exit event. */
    @Override
    public boolean eject() {
        if (passenger == null) {
            return false;
        }
        CraftEntity p = passenger;
        passenger = null;
        p.vehicle = null;
        if (p instanceof LivingEntity) {
            getServer().getPluginManager().callEvent(new VehicleExitEvent((LivingEntity) p));
        }
        return true;
    }

    /** One tick: movement by velocity and gravity until the ground is reached. */
    public void tick() {
        ticksLived++;
        if (fireTicks > 0) {
            fireTicks--;
        }
        if (vehicle != null) {
            return;
        }
        if (!onGround || velocity.getY() > 0 || velocity.getX() != 0 || velocity.getZ() != 0) {
            velocity.setY(velocity.getY() - gravity);
            Location next = location.clone().add(velocity);
            double ground = world.groundBelow(location.getX(), Math.max(location.getY(), next.getY()), location.getZ());
            boolean landed = next.getY() <= ground && velocity.getY() <= 0;
            if (landed) {
                next.setY(ground);
            }
            moveTo(next);
            if (landed) {
                onGround = true;
                velocity = new Vector();
                onLand();
            } else {
                onGround = false;
            }
        }
    }

    /** What happens when this entity reaches the ground. */
    protected void onLand() {
    }

    public String describe() {
        return type + " #" + id + " " + location + (customName != null ? " \"" + customName + "\"" : "");
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + describe() + "}";
    }
}
