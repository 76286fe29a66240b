// Stand-in for the server's (NMS) NetworkManager (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

/**
 * A player's netty channel, in memory (EmbeddedChannel). Its pipeline ends with the server's own
 * handler, "packet_handler", which hands each inbound packet reaching it to the connection. An
 * exception in the pipeline is logged and the packet is lost, as on a real connection.
 */
public class NetworkManager {

    /** The name of the server's own handler at the end of the pipeline. */
    public static final String PACKET_HANDLER = "packet_handler";

    public final Channel channel;
    private final EmbeddedChannel embedded;
    private final PlayerConnection connection;

    public NetworkManager(PlayerConnection connection) {
        this.connection = connection;
        this.embedded = new EmbeddedChannel();
        this.channel = embedded;
        embedded.pipeline().addLast(PACKET_HANDLER, new ChannelInboundHandlerAdapter() {
            @Override
            public void channelRead(ChannelHandlerContext ctx, Object msg) {
                NetworkManager.this.connection.handle(msg);
            }

            @Override
            public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
                System.err.println("[Netty] exception in the pipeline of " + describe() + ": " + cause);
                cause.printStackTrace();
            }
        });
    }

    void receive(Packet<?> packet) {
        embedded.writeInbound(packet);
        embedded.runPendingTasks();
    }

    private String describe() {
        return connection.player == null ? "?" : connection.player.getName();
    }
}
