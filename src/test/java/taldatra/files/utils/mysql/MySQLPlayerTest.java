package taldatra.files.utils.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.Collections;

import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import taldatra.files.TestServer;

/** MySQLPlayer against MariaDB, with the plug-in enabled on the stand-in server (TestServer) and players joining it. */
class MySQLPlayerTest {

	private static TestServer t;

	@BeforeAll
	static void start() throws Exception {
		t = TestServer.start();
	}

	@AfterAll
	static void stop() {
		t.stop();
	}

	@Test
	void joiningCreatesOneSetOfRowsWithANewPlayersValues() throws SQLException {
		CraftPlayer p = t.join("Jana");
		t.server.quit(p);
		t.join("Jana");

		assertEquals(1, TestDatabase.count("SELECT COUNT(*) FROM player WHERE uuid = ? AND coins = 0 AND mute = 0 AND speed = 0 AND scoreboard = 1"
				+ " AND inv_animation = 1 AND scrollsounds = 1 AND sb_animation = 1 AND sneak_inv = 1 AND doublejump = 1 AND login_pos = 1", p.getUniqueId()));
		assertEquals(1, TestDatabase.count("SELECT COUNT(*) FROM friends WHERE uuid = ? AND friends IS NULL AND friend_requests IS NULL"
				+ " AND friend_dispatchs IS NULL AND party_request = 1 AND friend_request = 1 AND friend_teleport = 1 AND friend_online_state = 1", p.getUniqueId()));
		assertEquals(1, TestDatabase.count("SELECT COUNT(*) FROM extra WHERE uuid = ? AND features IS NULL AND active_pet IS NULL", p.getUniqueId()));
	}

	@Test
	void coinsAreAddedSetAndRemoved() {
		Player p = t.join("Coins");
		MySQLPlayer.addCoins(p, 10);
		MySQLPlayer.removeCoins(p, 3);
		assertEquals(7, MySQLPlayer.getCoins(p).intValue());
		MySQLPlayer.setCoins(p, 2500);
		assertEquals(2500, MySQLPlayer.getCoins(p).intValue());

		OfflinePlayer stranger = t.server.getOfflinePlayer("Stranger");
		assertEquals(0, MySQLPlayer.getCoins(stranger).intValue());
	}

	@Test
	void friendRequestAcceptedMakesFriendsOnBothSidesUntilRemoved() {
		Player anna = t.join("Anna");
		Player ben = t.join("Ben");

		MySQLPlayer.madeFriendRequest(anna, ben);
		assertEquals(Collections.singletonList(anna.getUniqueId()), MySQLPlayer.getFriendRequests(ben));
		assertEquals(Collections.singletonList(ben.getUniqueId()), MySQLPlayer.getFriendDispatchs(anna));
		assertFalse(MySQLPlayer.hasFriendRequests(anna));

		MySQLPlayer.acceptFriendRequest(anna, ben);
		assertEquals(Collections.singletonList(ben.getUniqueId()), MySQLPlayer.getFriends(anna));
		assertEquals(Collections.singletonList(anna.getUniqueId()), MySQLPlayer.getFriends(ben));
		assertFalse(MySQLPlayer.hasFriendRequests(ben));
		assertTrue(MySQLPlayer.getFriendDispatchs(anna).isEmpty());

		MySQLPlayer.removeFriend(ben, anna);
		assertFalse(MySQLPlayer.hasFriends(anna));
		assertFalse(MySQLPlayer.hasFriends(ben));
	}

	@Test
	void deniedOrRetractedRequestIsGoneOnBothSides() {
		Player cara = t.join("Cara");
		Player dan = t.join("Dan");

		MySQLPlayer.madeFriendRequest(cara, dan);
		MySQLPlayer.denyFriendRequest(cara, dan);
		assertTrue(MySQLPlayer.getFriendRequests(dan).isEmpty());
		assertTrue(MySQLPlayer.getFriendDispatchs(cara).isEmpty());

		MySQLPlayer.madeFriendRequest(cara, dan);
		MySQLPlayer.retractFriendDispatch(cara, dan);
		assertTrue(MySQLPlayer.getFriendRequests(dan).isEmpty());
		assertTrue(MySQLPlayer.getFriendDispatchs(cara).isEmpty());
		assertFalse(MySQLPlayer.hasFriends(dan));
	}

	@Test
	void featureBoughtAndSoldBesideTheActiveItems() throws SQLException {
		Player p = t.join("Shop");
		MySQLPlayer.setActiveGadget(p, "bow");
		MySQLPlayer.addFeature(p, "pet_sheep");
		MySQLPlayer.addFeature(p, "pet_sheep");

		assertTrue(MySQLPlayer.hasFeature(p, "pet_sheep"));
		assertFalse(MySQLPlayer.hasFeature(p, "pet_wolf"));
		assertEquals("bow", MySQLPlayer.getGadget(p));

		MySQLPlayer.removeFeature(p, "pet_sheep");
		assertFalse(MySQLPlayer.hasFeature(p, "pet_sheep"));
		assertEquals(1, TestDatabase.count("SELECT COUNT(*) FROM extra WHERE uuid = ?", p.getUniqueId()));
	}

	@Test
	void settingToggledChangesOnlyItself() {
		Player p = t.join("Settings");
		MySQLPlayer.setScrollSounds(p, false);
		MySQLPlayer.setAllowFriendTeleport(p, false);
		MySQLPlayer.mute(p);

		assertFalse(MySQLPlayer.isScrollSounds(p));
		assertTrue(MySQLPlayer.isScoreboard(p));
		assertFalse(MySQLPlayer.allowFriendTeleport(p));
		assertTrue(MySQLPlayer.allowFriendRequest(p));
		assertTrue(MySQLPlayer.isMuted(p));

		MySQLPlayer.setScrollSounds(p, true);
		MySQLPlayer.unmute(p);
		assertTrue(MySQLPlayer.isScrollSounds(p));
		assertFalse(MySQLPlayer.isMuted(p));
	}

	@Test
	void activeItemSetAndCleared() {
		Player p = t.join("Pet");
		assertNotNull(MySQLPlayer.getPetName(p));

		MySQLPlayer.setActivePet(p, "pet_sheep");
		MySQLPlayer.setActivePetName(p, "§aMax");
		assertTrue(MySQLPlayer.hasPet(p));
		assertEquals("pet_sheep", MySQLPlayer.getPet(p));
		assertEquals("§aMax", MySQLPlayer.getPetName(p));

		MySQLPlayer.setActivePet(p, null);
		assertFalse(MySQLPlayer.hasPet(p));
		assertNull(MySQLPlayer.getPet(p));
	}
}
