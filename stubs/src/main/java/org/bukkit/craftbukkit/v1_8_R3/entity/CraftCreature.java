// Stand-in for the server's creature, backed by an NMS creature with navigation (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Creature;
import org.bukkit.entity.EntityType;

import net.minecraft.server.v1_8_R3.EntityCreature;

/** Each tick the handle walks where its navigation sends it, and this entity follows the handle. */
public class CraftCreature extends CraftLivingEntity implements Creature {

    private final EntityCreature handle;

    protected CraftCreature(CraftWorld world, Location location, EntityType type, EntityCreature handle) {
        super(world, location, type, handle.getId());
        this.handle = handle;
        handle.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        world.getHandle().addEntity(handle);
    }

    @Override
    protected net.minecraft.server.v1_8_R3.Entity nmsHandle() {
        return handle;
    }

    public EntityCreature getHandle() {
        return handle;
    }

    /** The Craft class of that type, built by name from this package, as the server does. */
    public static CraftCreature create(CraftWorld world, Location location, EntityType type) {
        try {
            String name = CraftCreature.class.getPackage().getName() + ".Craft" + type.getEntityClass().getSimpleName();
            return (CraftCreature) Class.forName(name).getConstructor(CraftWorld.class, Location.class).newInstance(world, location);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + type, e);
        }
    }

    @Override
    public void tick() {
        handle.tickNavigation();
        if (handle.locX != location.getX() || handle.locY != location.getY() || handle.locZ != location.getZ()) {
            super.moveTo(new Location(world, handle.locX, handle.locY, handle.locZ, handle.yaw, handle.pitch));
        }
        super.tick();
    }
}
