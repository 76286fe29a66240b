// Stand-in for the server's (NMS) PacketPlayOutEntityDestroy (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

import java.util.Arrays;

/** Tells a client to remove the entities with these ids. */
public class PacketPlayOutEntityDestroy implements Packet<Object> {

    private final int[] ids;

    public PacketPlayOutEntityDestroy(int... ids) {
        this.ids = ids == null ? new int[0] : ids.clone();
    }

    @Override
    public String toString() {
        return "PacketPlayOutEntityDestroy{ids=" + Arrays.toString(ids) + "}";
    }
}
