// Stand-in for the server's (NMS) PacketPlayInUseEntity (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

/** Sent by a client that right clicks (INTERACT, INTERACT_AT) or hits (ATTACK) an entity, named by id. */
public class PacketPlayInUseEntity implements Packet<Object> {

    public enum EnumEntityUseAction {
        INTERACT, ATTACK, INTERACT_AT
    }

    private final int entityId;
    private final EnumEntityUseAction action;

    public PacketPlayInUseEntity(int entityId, EnumEntityUseAction action) {
        this.entityId = entityId;
        this.action = action;
    }

    public EnumEntityUseAction a() {
        return action;
    }

    /** The target in that world, or null if no entity there has the id. */
    public Entity a(World world) {
        return world == null ? null : world.getEntity(entityId);
    }

    public int getEntityId() {
        return entityId;
    }

    @Override
    public String toString() {
        return "PacketPlayInUseEntity{entityId=" + entityId + ", action=" + action + "}";
    }
}
