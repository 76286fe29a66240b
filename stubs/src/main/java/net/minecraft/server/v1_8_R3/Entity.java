// Stand-in for the server's (NMS) Entity base class (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An entity as plain data: an id, a world, a position and a custom name. The id is a private
 * field on purpose: code that takes over an id sets it by reflection on this class.
 */
public abstract class Entity {

    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id;
    public World world;
    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;
    private String customName = "";
    private boolean customNameVisible;

    protected Entity(World world) {
        this.id = nextEntityId();
        this.world = world;
    }

    /** The next free entity id; the server's other entities take theirs from here too, so ids stay unique. */
    public static int nextEntityId() {
        return ENTITY_COUNTER.incrementAndGet();
    }

    public int getId() {
        return id;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        this.locX = x;
        this.locY = y;
        this.locZ = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void setPosition(double x, double y, double z) {
        this.locX = x;
        this.locY = y;
        this.locZ = z;
    }

    public void setCustomName(String name) {
        this.customName = name == null ? "" : name;
    }

    public String getCustomName() {
        return customName;
    }

    public boolean hasCustomName() {
        return !customName.isEmpty();
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean getCustomNameVisible() {
        return customNameVisible;
    }

    /** The custom name if one is set, else the entity type's name. */
    public String getName() {
        return hasCustomName() ? customName : typeName();
    }

    /** The type's name as packets carry it, e.g. "Zombie" for EntityZombie. */
    String typeName() {
        String simple = getClass().getSimpleName();
        return simple.startsWith("Entity") && simple.length() > 6 ? simple.substring(6) : simple;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", name=" + getName()
                + ", world=" + (world == null ? "-" : world.getName())
                + ", pos=" + PacketText.pos(locX, locY, locZ) + "}";
    }
}
