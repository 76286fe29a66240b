/*
 * Swaps a player's displayed skin by copying the textures of another account's profile into the
 * player's own profile and making every client reload the player. setCustomSkin does this by
 * removing the player from view and tab list, killing and at once respawning them, teleporting
 * them back and re-adding them. The join and world-change handlers take the skin from the player's
 * stored transform while in a lobby and restore the player's own skin elsewhere; the skin list and
 * location map are cleared on quit.
 */
package taldatra.files.utils.manager;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import taldatra.files.Main;
import taldatra.files.utils.manager_classes.Transform;
import taldatra.files.utils.mysql.MySQLPlayer;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayInClientCommand;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class SkinChanger implements Listener {

	public SkinChanger(Main plugin) {
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * Spot one block above where setCustomSkin began, teleported to after the respawn; kept per
	 * player until quit.
	 */
	private HashMap<Player, Location> location = new HashMap<>();
	/**
	 * Players given a custom skin and not yet removed; static so removeCustomSkin works without an
	 * instance.
	 */
	private static ArrayList<Player> skin = new ArrayList<>();

	public static void removeCustomSkin(Player p) {
		if (skin.contains(p))
			skin.remove(p);
	}

	public void setCustomSkin(Player p, String skinOwner) {
		// The player is listed (once) before the fetch. If the fetch fails, the entry and the saved
		// location stay until the player quits.
		if (!skin.contains(p))
			skin.add(p);
		location.put(p, p.getLocation().add(0, 1, 0));
		CraftPlayer cp = (CraftPlayer) p;
		GameProfile gp = null;
		try {
			gp = GameProfileBuilder.fetch(UUIDFetcher.getUUID(skinOwner));
		} catch (IOException e) {
			p.sendMessage(Main.getPrefix() + "§cDer Skin konnte nicht geladen werden!");
			e.printStackTrace();
			return;
		}
		// Only the "textures" properties are taken; putting them into p's own profile is what the
		// reloaded clients will show.
		Collection<Property> properties = gp.getProperties().get("textures");


		cp.getProfile().getProperties().removeAll("textures");
		cp.getProfile().getProperties().putAll("textures", properties);

		// Sent to every online player, p included, so each client drops the old entity and tab
		// entry before they are re-added.
		PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[]{cp.getEntityId()});
		sendPacket(destroy);
		PacketPlayOutPlayerInfo tabremove = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER, cp.getHandle());
		sendPacket(tabremove);

		// Killing p and handling a respawn command on the server as if p had sent it makes p's own
		// client reload its player; the respawn moves p to its spawn point, hence the teleport
		// back to the saved spot.
		p.setHealth(0);
		PacketPlayInClientCommand inclientcommand = new PacketPlayInClientCommand(PacketPlayInClientCommand.EnumClientCommand.PERFORM_RESPAWN);
		cp.getHandle().playerConnection.a(inclientcommand);

		cp.teleport(location.get(p));

		PacketPlayOutPlayerInfo tabadd = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, cp.getHandle());
		sendPacket(tabadd);
		PacketPlayOutNamedEntitySpawn spawn = new PacketPlayOutNamedEntitySpawn(cp.getHandle());
		// The spawn packet goes to the others in p's world only, because a client is never sent its
		// own player entity and one in another world would show p there.
		Bukkit.getOnlinePlayers().forEach(all -> {
			if (!all.equals(p) && all.getWorld().equals(p.getWorld()))
				((CraftPlayer) all).getHandle().playerConnection.sendPacket(spawn);
		});
	}

	private void sendPacket(Packet packet) {
		Bukkit.getOnlinePlayers().forEach(all -> ((CraftPlayer) all).getHandle().playerConnection.sendPacket(packet));
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// The transform is expected as text with an underscore; Transform.getSkinOwner gives the
		// skin owner's name from it. Mob transforms are left out.
		if (LobbyManager.isInLobby(p))
			if (MySQLPlayer.hasTransform(p) && !MySQLPlayer.getTransform(p).contains("zombie") && !MySQLPlayer.getTransform(p).contains("creeper") && !MySQLPlayer.getTransform(p).contains("enderman")
					&& !MySQLPlayer.getTransform(p).contains("spider") && !MySQLPlayer.getTransform(p).contains("blaze") && !MySQLPlayer.getTransform(p).contains("giant") && !MySQLPlayer.getTransform(p).contains("skeleton"))
				setCustomSkin(p, Transform.getSkinOwner(MySQLPlayer.getTransform(p)));
	}

	@EventHandler
	public void onWorldChange(PlayerChangedWorldEvent e) {
		Player p = e.getPlayer();
		// Same transform filter as onJoin, but not limited to lobbies: outside one, the player's
		// own skin is fetched again and the player is dropped from the list.
		if (MySQLPlayer.hasTransform(p) && !MySQLPlayer.getTransform(p).contains("zombie") && !MySQLPlayer.getTransform(p).contains("creeper") && !MySQLPlayer.getTransform(p).contains("enderman")
				&& !MySQLPlayer.getTransform(p).contains("spider") && !MySQLPlayer.getTransform(p).contains("blaze") && !MySQLPlayer.getTransform(p).contains("giant") && !MySQLPlayer.getTransform(p).contains("skeleton"))
			if (!LobbyManager.isInLobby(p)) {
				setCustomSkin(p, p.getName());
				removeCustomSkin(p);
			} else
				setCustomSkin(p, Transform.getSkinOwner(MySQLPlayer.getTransform(p)));
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		removeCustomSkin(e.getPlayer());
		location.remove(e.getPlayer());
	}
}
