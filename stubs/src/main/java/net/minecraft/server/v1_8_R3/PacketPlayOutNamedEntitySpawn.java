// Stand-in for the server's (NMS) PacketPlayOutNamedEntitySpawn (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

/** Tells a client to show a player: id, name, position and skin as they are when the packet is built. */
public class PacketPlayOutNamedEntitySpawn implements Packet<Object> {

    private final int entityId;
    private final String name;
    private final double x;
    private final double y;
    private final double z;
    private final String skin;

    public PacketPlayOutNamedEntitySpawn(EntityPlayer player) {
        this.entityId = player.getId();
        this.name = player.getProfile().getName();
        this.x = player.locX;
        this.y = player.locY;
        this.z = player.locZ;
        this.skin = PacketText.skinUrl(player.getProfile());
    }

    public int getEntityId() {
        return entityId;
    }

    public double getX() {
        return x;
    }

    /** The skin URL from the profile's textures property, or null if it has none. */
    public String getSkin() {
        return skin;
    }

    @Override
    public String toString() {
        return "PacketPlayOutNamedEntitySpawn{id=" + entityId + ", name=" + name + ", pos=" + PacketText.pos(x, y, z)
                + ", skin=" + (skin == null ? "-" : skin) + "}";
    }
}
