// Stand-in for the server's (NMS) Packet interface (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

/**
 * A packet between server and client, as plain data (no wire format). T is the side that
 * handles it; the stand-in leaves it open.
 */
public interface Packet<T> {
}
