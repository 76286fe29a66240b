/*
 * Tests transformations sold in the features shop. A player can become a mob, which other players
 * see through entity spawn packets, or take another player's skin, which is resent to others as
 * player info and spawn packets. The tests read the packets each connection was sent, clearing the
 * list before an action, and check their kind, order and contents. Skins are looked up through
 * MojangLookupServer, whose skinUrlOf gives the URL a packet must carry. Further tests check that
 * right-clicks on a disguised player never reach the event listeners while attacks do, and that
 * SkinChanger keeps no entry for a player who quit.
 */
package taldatra.files.features;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.api.MojangLookupServer;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;
import taldatra.files.Main;
import taldatra.files.TestServer;
import taldatra.files.utils.manager.SkinChanger;
import taldatra.files.utils.mysql.MySQLPlayer;

/** Job 22: transformations, monsters (MobDisguise through NettyInjection) and player skins (SkinChanger). */
class TransformTest {

	private TestServer t;

	@BeforeEach
	void start() throws Exception {
		t = TestServer.start();
	}

	@AfterEach
	void stop() {
		t.stop();
	}

	/** A player in the lobby with coins and menus without animation. */
	private CraftPlayer inLobby(String name, int coins) {
		CraftPlayer p = t.join(name);
		t.toLobby(p);
		MySQLPlayer.setInventoryAnimation(p, false);
		MySQLPlayer.setCoins(p, coins);
		return p;
	}

	/** Opens the features menu with the hotbar item and clicks these slots one after the other. */
	static void shop(CraftPlayer p, int... slots) {
		p.holdSlot(6);
		p.use(true);
		for (int slot : slots) {
			p.click(slot);
		}
	}

	@SuppressWarnings("rawtypes")
	private static List<Packet> packets(CraftPlayer p) {
		return p.getHandle().playerConnection.getSentPackets();
	}

	@Test
	void zombieIsBoughtUsedShownToOthersAsTheMobRemovedAndSold() {
		CraftPlayer morpher = inLobby("Morpher", 20000);
		CraftPlayer watcher = inLobby("Watcher", 0);
		// 20000 coins less the purchase leave 1000, so the zombie costs 19000.
		shop(morpher, 24, 5, 0, 9);
		assertTrue(morpher.getReceived().contains("§8§l▌ §3§lShop §8» §aDu hast §adas Monster §cZombie §agekauft."));
		assertEquals(1000, MySQLPlayer.getCoins(morpher));

		packets(watcher).clear();
		shop(morpher, 24, 5, 0, 9);
		assertTrue(morpher.getReceived().contains("§8§l▌ §3§lShop §8» §aDu hast das Monster §cZombie §aausgewählt."));
		assertEquals("transform_zombie", MySQLPlayer.getTransform(morpher));
		// The first mob spawn sent to the watcher carries the morpher's own entity id and is
		// directly preceded by a destroy packet.
		PacketPlayOutSpawnEntityLiving mob = (PacketPlayOutSpawnEntityLiving) packets(watcher).stream()
				.filter(p -> p instanceof PacketPlayOutSpawnEntityLiving).findFirst().get();
		assertEquals("Zombie", mob.getType());
		assertEquals(morpher.getEntityId(), mob.getEntityId());
		assertEquals("§7Spieler §8● §7Morpher", mob.getCustomName());
		assertTrue(packets(watcher).get(packets(watcher).indexOf(mob) - 1) instanceof PacketPlayOutEntityDestroy);
		// The morpher himself must not receive a mob spawn for his own disguise.
		assertTrue(packets(morpher).stream().noneMatch(p -> p instanceof PacketPlayOutSpawnEntityLiving), "no mob of himself");

		packets(watcher).clear();
		shop(morpher, 24, 5, 17);
		assertTrue(morpher.getReceived().contains("§8§l▌ §3§lShop §8» §7Du hast dein CustomMonster §centfernt§7."));
		assertFalse(MySQLPlayer.hasTransform(morpher));
		// Removing the disguise sends the player back to the watcher: the packet at index 1 is a
		// named entity spawn with the morpher's id.
		assertEquals(morpher.getEntityId(), ((PacketPlayOutNamedEntitySpawn) packets(watcher).get(1)).getEntityId());

		shop(morpher, 24, 5, 0, 17);
		// Selling pays half of 19000, so 1000 + 9500 = 10500 coins.
		assertTrue(morpher.getReceived().contains("§8§l▌ §3§lShop §8» §7Du hast das Monster §cZombie §7für §69.500 §7Coins §cverkauft§7."));
		assertEquals(10500, MySQLPlayer.getCoins(morpher));
		assertFalse(MySQLPlayer.hasFeature(morpher, "transform_zombie"));
	}

	@Test
	void playersInAnotherWorldGetNoSpawnOfASkinOrAMob() {
		// The join world is made a lobby while Away is moved to the separate lobby world, so the
		// players joining later are in another world from him.
		t.joinOp("Builder").chat("/lobbysetup add lobby world");
		CraftPlayer away = inLobby("Away", 0);
		MySQLPlayer.setActiveTransform(t.join("Skinny"), "transform_notch");
		MySQLPlayer.setActiveTransform(t.join("Mobby"), "transform_zombie");
		// Joining again and quitting leaves both players offline with their transforms stored, so
		// the joins after the clear apply them.
		t.server.quit(t.join("Skinny"));
		t.server.quit(t.join("Mobby"));
		packets(away).clear();
		t.join("Skinny");
		CraftPlayer mob = t.join("Mobby");
		t.tick(5);
		// The disguise is applied, yet none of its spawn packets reach the player in the other
		// world.
		assertTrue(Main.getMobDisguise().isDisguised(mob));
		t.server.quit(mob);
		assertTrue(packets(away).stream().noneMatch(p -> p instanceof PacketPlayOutNamedEntitySpawn || p instanceof PacketPlayOutSpawnEntityLiving),
				packets(away).toString());
	}

	@Test
	void skinIsFetchedSwappedAndSentToOthersWithTheRespawnBackInPlace() {
		// The lobby is the main world here, as on a lobby server: the forced respawn stays in it.
		t.joinOp("Builder").chat("/lobbysetup add lobby world");
		CraftPlayer skin = t.join("Skinny");
		CraftPlayer other = t.join("Onlooker");
		MySQLPlayer.setInventoryAnimation(skin, false);
		MySQLPlayer.setCoins(skin, 14000);
		// The position is set before the skin is chosen so that the checks can see the respawn put
		// the player back at x 3.5 in the same world.
		skin.move(3.5, 64, 2.5);
		shop(skin, 24, 3, 2, 9);
		assertTrue(skin.getReceived().contains("§8§l▌ §3§lShop §8» §aDu hast §aden Skin von §cNotch §agekauft."));

		packets(other).clear();
		shop(skin, 24, 3, 2, 9);
		assertTrue(skin.getReceived().contains("§8§l▌ §3§lShop §8» §aDu hast den Skin von §cNotch §aausgewählt."));
		String notch = MojangLookupServer.skinUrlOf("notch");
		assertEquals("world", skin.getWorld().getName());
		assertEquals(3.5, skin.getLocation().getX());
		assertEquals(65.0, skin.getLocation().getY());
		assertEquals(6.0, skin.getHealth());
		@SuppressWarnings("rawtypes")
		List<Packet> got = packets(other);
		// Packets 1 to 3 must come in this order: remove the player from the tab list, add him
		// back with the new skin URL, then spawn him with that skin at his kept x.
		assertEquals(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER, ((PacketPlayOutPlayerInfo) got.get(1)).getAction());
		PacketPlayOutPlayerInfo add = (PacketPlayOutPlayerInfo) got.get(2);
		assertEquals(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, add.getAction());
		assertTrue(add.toString().contains(notch), add.toString());
		PacketPlayOutNamedEntitySpawn spawn = (PacketPlayOutNamedEntitySpawn) got.get(3);
		assertEquals(notch, spawn.getSkin());
		assertEquals(3.5, spawn.getX());
	}

	@Test
	void backReopensTheClickersOwnListsWhileAnotherShopsAndTheSkinIsThatOfTheHeadShown() {
		t.joinOp("Builder").chat("/lobbysetup add lobby world");
		CraftPlayer fan = t.join("Fan");
		CraftPlayer other = t.join("Visitor");
		MySQLPlayer.setInventoryAnimation(fan, false);
		MySQLPlayer.setInventoryAnimation(other, false);
		MySQLPlayer.addFeature(fan, "transform_bergmann");
		// Both players open the transform list at once. The fan's back click must bring back his
		// own list, with owned lore on his item, and slot 9 then leads to a head whose owner is
		// "fan".
		shop(fan, 24, 3, 1);
		shop(other, 24, 3);
		fan.click(13);
		assertTrue(fan.getOpenInventory().getTopInventory().getItem(1).getItemMeta().getLore().contains("§aIm Besitz"));
		fan.click(9);
		assertEquals("fan", ((SkullMeta) fan.getOpenInventory().getTopInventory().getItem(3).getItemMeta()).getOwner());

		shop(fan, 24, 3, 1, 9);
		assertEquals("transform_bergmann", MySQLPlayer.getTransform(fan));
		// The skin sent to others is that of "herrbergmann_org", and a rejoin must send the same
		// skin again.
		String head = MojangLookupServer.skinUrlOf("herrbergmann_org");
		assertTrue(packets(other).stream().anyMatch(p -> p.toString().contains(head)), "the skin of the head shown");
		packets(other).clear();
		t.server.quit(fan);
		t.join("Fan");
		assertTrue(packets(other).stream().anyMatch(p -> p.toString().contains(head)), "the same skin after a rejoin");
	}

	@Test
	void aFailedSkinLookUpIsReported() {
		// Not a name the look-up knows (only letters, digits and "_"): leaving the lobby fetches the own skin.
		CraftPlayer p = inLobby("Kai-Li", 0);
		MySQLPlayer.setActiveTransform(p, "transform_notch");
		p.teleport(t.server.getWorld("world").getSpawnLocation());
		assertTrue(p.getReceived().contains(Main.getPrefix() + "§cDer Skin konnte nicht geladen werden!"));
	}

	@Test
	void aSkinOwnerWithAnUnderscoreIsFetchedWholeAndLetGoAtTheQuit() throws Exception {
		t.joinOp("Builder").chat("/lobbysetup add lobby world");
		MySQLPlayer.setActiveTransform(t.join("Under"), "transform_herr_bergmann");
		t.server.quit(t.join("Under"));
		CraftPlayer p = t.join("Under");
		// The underscore must stay part of the looked-up name, so the info packet carries the URL
		// for "herr_bergmann" itself.
		String url = MojangLookupServer.skinUrlOf("herr_bergmann");
		assertTrue(packets(p).stream().anyMatch(x -> x instanceof PacketPlayOutPlayerInfo && x.toString().contains(url)), packets(p).toString());
		t.server.quit(p);
		// The fields are read by reflection: "skin" as a static list, hence get(null), and
		// "location" as a map on the SkinChanger instance. A renamed field makes getDeclaredField
		// throw and fails the test.
		Field skin = SkinChanger.class.getDeclaredField("skin");
		Field location = SkinChanger.class.getDeclaredField("location");
		skin.setAccessible(true);
		location.setAccessible(true);
		assertFalse(((List<?>) skin.get(null)).contains(p));
		assertFalse(((Map<?, ?>) location.get(Main.getSkinChanger())).containsKey(p));
	}

	@Test
	void aRightClickOnADisguisedPlayerIsDroppedAtTheChannelButAnAttackPasses() {
		CraftPlayer morpher = inLobby("Creepy", 0);
		CraftPlayer clicker = inLobby("Clicker", 0);
		// The transform is stored directly; leaving the lobby and coming back applies it, as the
		// spawn-packet check below confirms. The five ticks give time for those packets.
		MySQLPlayer.setActiveTransform(morpher, "transform_creeper");
		morpher.teleport(t.server.getWorld("world").getSpawnLocation());
		t.toLobby(morpher);
		t.tick(5);
		List<String> arrived = new ArrayList<>();
		// A MONITOR listener records the interact and attack events that reach the plugin, each
		// tagged with the target's entity id.
		t.server.getPluginManager().registerEvents(new Listener() {
			@EventHandler(priority = EventPriority.MONITOR)
			public void onInteract(PlayerInteractAtEntityEvent e) {
				arrived.add("interact " + e.getRightClicked().getEntityId());
			}

			@EventHandler(priority = EventPriority.MONITOR)
			public void onHit(EntityDamageByEntityEvent e) {
				arrived.add("attack " + e.getEntity().getEntityId());
			}
		}, Main.getInstance());

		assertTrue(packets(clicker).stream().anyMatch(p -> p instanceof PacketPlayOutSpawnEntityLiving
				&& ((PacketPlayOutSpawnEntityLiving) p).getType().equals("Creeper")), "disguised again on entering the lobby");
		// The right-click on the disguised morpher must be dropped. The attack on him and his own
		// right-click on the clicker arrive, in that order.
		clicker.useEntity(morpher, false);
		clicker.useEntity(morpher, true);
		morpher.useEntity(clicker, false);
		assertEquals(Arrays.asList("attack " + morpher.getEntityId(), "interact " + clicker.getEntityId()), arrived);
		shop(morpher, 24, 5, 17);
		clicker.useEntity(morpher, false);
		// Once the disguise is removed, the same right-click arrives as the third recorded event.
		assertEquals("interact " + morpher.getEntityId(), arrived.get(2), "undisguised: a right click passes again");
	}

	@Test
	void aRightClickOnAnEntityOutsideTheClickersWorldPassesTheChannelWithoutAnError() {
		CraftPlayer clicker = inLobby("Clicker", 0);
		CraftPlayer away = t.join("Away");
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Standard error is captured to show the click on a player in another world logs nothing.
		// It is restored in finally so a failing click cannot leave it redirected.
		System.setErr(new PrintStream(log, true));
		try {
			clicker.useEntity(away, false);
		} finally {
			System.setErr(err);
		}
		assertEquals("", log.toString());
	}
}
