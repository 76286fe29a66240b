// Stand-in for the server's (NMS) PlayerConnection (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * One player's connection. Outgoing: sendPacket records what that player's client receives.
 * Incoming: receive writes a packet into the player's netty channel; what reaches the server's
 * own "packet_handler" at the pipeline's end goes to packetHandler (set by the server; null
 * ignores it).
 */
public class PlayerConnection {

    public final EntityPlayer player;
    public NetworkManager networkManager;
    public Consumer<Object> packetHandler;
    @SuppressWarnings("rawtypes")
    private final List<Packet> sentPackets = new ArrayList<>();

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
        this.networkManager = new NetworkManager(this);
    }

    /** The packet goes to this player's client. */
    public void sendPacket(Packet<?> packet) {
        if (packet == null) {
            return;
        }
        synchronized (sentPackets) {
            sentPackets.add(packet);
        }
    }

    /** What this player's client has received, oldest first (the server may clear it). */
    @SuppressWarnings("rawtypes")
    public List<Packet> getSentPackets() {
        return sentPackets;
    }

    /** The client sends this packet: it passes through the channel's pipeline, injected handlers first. */
    public void receive(Packet<?> packet) {
        networkManager.receive(packet);
    }

    /** The server handles a client command (e.g. the respawn request) directly. */
    public void a(PacketPlayInClientCommand packet) {
        handle(packet);
    }

    void handle(Object packet) {
        Consumer<Object> handler = packetHandler;
        if (handler != null && packet != null) {
            handler.accept(packet);
        }
    }
}
