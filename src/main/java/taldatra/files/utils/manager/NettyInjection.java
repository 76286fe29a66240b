package taldatra.files.utils.manager;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import taldatra.files.Main;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Puts a netty handler, named by the constructor's string, into each player's channel just ahead
 * of the server's own "packet_handler". Every incoming packet of that player first passes the
 * PacketHandler registered under the player's name: returning null drops the packet, anything else
 * goes on in its place. One handler per player name; a later addHandler replaces the earlier one.
 */
public class NettyInjection implements Listener {

	private static final String SERVER_HANDLER = "packet_handler";

	// Keyed by player name. Read on the netty threads, written on the main thread.
	private static Map<String, PacketHandler> handlers = new ConcurrentHashMap<>();

	private final String handlerName;

	public NettyInjection(Main plugin, String handlerName) {
		this.handlerName = handlerName;
		Bukkit.getPluginManager().registerEvents(this, plugin);
		// Players already online (e.g. after a reload) get the handler now.
		Bukkit.getOnlinePlayers().forEach(this::inject);
	}

	public void addHandler(String playerName, PacketHandler handler) {
		handlers.put(playerName, handler);
	}

	private void removeHandler(String playerName) {
		handlers.remove(playerName);
	}

	// LOWEST: the channel is ready before the other join listeners (MobDisguise registers its
	// handler in its own join listener).
	@EventHandler(priority = EventPriority.LOWEST)
	public void onJoin(PlayerJoinEvent e) {
		inject(e.getPlayer());
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onQuit(PlayerQuitEvent e) {
		uninject(e.getPlayer());
		removeHandler(e.getPlayer().getName());
	}

	private Channel getChannel(Player p) {
		return ((CraftPlayer) p).getHandle().playerConnection.networkManager.channel;
	}

	private void inject(Player p) {
		// After a reload without kicks the disabled instance's handler is still in the channel.
		uninject(p);
		getChannel(p).pipeline().addBefore(SERVER_HANDLER, handlerName, new ChannelInboundHandlerAdapter() {
			@Override
			public void channelRead(ChannelHandlerContext ctx, Object packet) throws Exception {
				PacketHandler handler = handlers.get(p.getName());
				if(handler != null) {
					packet = handler.onPacketIn(p, ctx.channel(), packet);
					// null: the packet is dropped and never reaches the server.
					if(packet == null) {
						return;
					}
				}
				super.channelRead(ctx, packet);
			}
		});
	}

	private void uninject(Player p) {
		ChannelPipeline pipeline = getChannel(p).pipeline();
		if(pipeline.get(handlerName) != null) {
			pipeline.remove(handlerName);
		}
	}

	public interface PacketHandler {

		/**
		 * Called for each packet the player sends. Returns the packet to pass on (the same or
		 * another one), or null to drop it.
		 */
		default Object onPacketIn(Player sender, Channel channel, Object packet) {
			return packet;
		}
	}
}
