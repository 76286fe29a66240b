// Stand-in for the server's (NMS) PacketPlayOutSpawnEntityLiving (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

/** Tells a client to show a mob: the entity's id, type, position and name as they are when the packet is built. */
public class PacketPlayOutSpawnEntityLiving implements Packet<Object> {

    private final int entityId;
    private final String type;
    private final double x;
    private final double y;
    private final double z;
    private final String customName;
    private final boolean customNameVisible;

    public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
        this.entityId = entity.getId();
        this.type = entity.typeName();
        this.x = entity.locX;
        this.y = entity.locY;
        this.z = entity.locZ;
        this.customName = entity.getCustomName();
        this.customNameVisible = entity.getCustomNameVisible();
    }

    public int getEntityId() {
        return entityId;
    }

    /** The mob type, e.g. "Zombie", "GiantZombie". */
    public String getType() {
        return type;
    }

    public String getCustomName() {
        return customName;
    }

    @Override
    public String toString() {
        return "PacketPlayOutSpawnEntityLiving{id=" + entityId + ", type=" + type + ", pos=" + PacketText.pos(x, y, z)
                + ", name=" + (customName.isEmpty() ? "-" : customName) + (customNameVisible ? " (visible)" : "") + "}";
    }
}
