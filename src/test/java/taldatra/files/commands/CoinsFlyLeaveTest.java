/*
 * Drives the /coins, /fly and /leave commands on a fresh TestServer per test. Commands are typed
 * as players or as the console, and the tests check stored coin balances, flight flags, positions
 * and the messages sent back. Each test starts its own server in start and stops it in stop, so
 * balances, permissions, lobby spawns and game modes set in one test are not seen by the next.
 */
package taldatra.files.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taldatra.files.TestServer;
import taldatra.files.utils.mysql.MySQLPlayer;

/** Job 10: /coins (ls.coins) for players and the console. Job 11: /fly [player] (ls.fly). Job 12: /leave. */
class CoinsFlyLeaveTest {

	private TestServer t;

	@BeforeEach
	void start() throws Exception {
		t = TestServer.start();
	}

	@AfterEach
	void stop() {
		t.stop();
	}

	/**
	 * Returns the newest line the console sender received. List.get(size - 1) throws
	 * IndexOutOfBoundsException if the console has been sent nothing, so call it only after a
	 * console command.
	 */
	private String console() {
		List<String> c = t.server.getConsoleSender().getReceived();
		return c.get(c.size() - 1);
	}

	@Test
	void coinsAreAddedSetRemovedAndShown() {
		CraftPlayer admin = t.joinOp("Co_Admin");
		CraftPlayer bob = t.join("Co_Bob");
		// Worked trace: add 25 gives 25, then set 10 and remove 4 leave 6, which the balance query
		// reports. Removing 100 from 6 only takes the 6 there are, so the balance ends at 0 and
		// the admin is told how many were removed.
		admin.chat("/coins add Co_Bob 25");
		assertEquals(25, MySQLPlayer.getCoins(bob).intValue());
		assertTrue(TestServer.last(bob).contains("von §eCo_Admin §625 §aCoins gutgeschrieben."), TestServer.last(bob));
		admin.chat("/coins set Co_Bob 10");
		admin.chat("/coins remove Co_Bob 4");
		admin.chat("/coins Co_Bob");
		assertTrue(TestServer.last(admin).contains("Der Kontostand von §eCo_Bob §7beträgt: §a6 §7Coins."));
		admin.chat("/coins remove Co_Bob 100");
		assertEquals(0, MySQLPlayer.getCoins(bob).intValue());
		assertTrue(admin.getReceived().contains("§8§l▌ §2§lCoins §8» §cEs konnten nur §66 §cCoins entfernt werden."));
	}

	@Test
	void coinsRefuseBadAmountsUnknownNamesAndPlayersWithoutTheRight() {
		CraftPlayer admin = t.joinOp("Co_Op");
		CraftPlayer bob = t.join("Co_Plain");
		// Without the right, the subcommand is not carried out and the player only sees his own
		// balance, still 0.
		bob.chat("/coins add Co_Plain 50");
		assertTrue(TestServer.last(bob).contains("Dein Kontostand beträgt: §a0"));
		admin.chat("/coins add Co_Plain 0");
		assertTrue(TestServer.last(admin).contains("positve §6Ganz-Zahl"));
		admin.chat("/coins set Co_Plain abc");
		assertTrue(TestServer.last(admin).contains("eine §6Ganz-Zahl §can"));
		// Removing from a balance of 0 is refused with its own message rather than going negative.
		admin.chat("/coins remove Co_Plain 3");
		assertTrue(TestServer.last(admin).contains("§cbesitzt keine Coins."));
		assertEquals(0, MySQLPlayer.getCoins(bob).intValue());
	}

	@Test
	void theConsoleChangesAnOfflinePlayersCoins() {
		CraftPlayer bob = t.join("Co_Away");
		t.server.quit(bob);
		t.server.consoleCommand("coins add Co_Away 7");
		t.server.consoleCommand("coins remove Co_Away 2");
		t.server.consoleCommand("coins Co_Away");
		// The console text spells the balance word with "ae", unlike the player message, so the
		// expected string differs from the one in the first test.
		assertTrue(console().contains("Der Kontostand von §eCo_Away §7betraegt: §a5"));
	}

	@Test
	void flyTogglesForOneselfAnotherPlayerAndFromTheConsoleInALobbyOnly() {
		CraftPlayer bob = t.toLobby(t.join("Fl_Bob"));
		CraftPlayer admin = t.toLobby(t.joinOp("Fl_Admin"));
		// Order matters: the first /fly fails for lack of ls.fly, then each /fly after the grant
		// toggles. /fly with a name, or from the console, toggles the named player instead.
		bob.chat("/fly");
		assertTrue(TestServer.last(bob).contains("Berechtigung"));
		t.server.grant(bob.getUniqueId(), "ls.fly");
		bob.chat("/fly");
		assertTrue(bob.isFlying());
		bob.chat("/fly");
		assertFalse(bob.isFlying() || bob.getAllowFlight());
		admin.chat("/fly Fl_Bob");
		assertTrue(bob.isFlying());
		t.server.consoleCommand("fly Fl_Bob");
		assertFalse(bob.isFlying());
		bob.chat("/fly");
		// Leaving the lobby for the main world takes flight away. After that, /fly is reported as
		// an unknown command for the player and refused for a target outside a lobby.
		bob.teleport(t.server.getWorld("world").getSpawnLocation());
		assertFalse(bob.getAllowFlight());
		bob.chat("/fly");
		assertTrue(TestServer.last(bob).contains("§e/fly §cexistiert nicht."));
		admin.chat("/fly Fl_Bob");
		assertTrue(TestServer.last(admin).contains("nicht in einer Lobby."));
		// In creative mode /fly is refused with a message naming creative mode.
		admin.setGameMode(GameMode.CREATIVE);
		admin.chat("/fly");
		assertTrue(TestServer.last(admin).contains("KreativModus"));
	}

	@Test
	void creativeFlightStaysBetweenWorldsThatAreNoLobby() {
		CraftPlayer p = t.joinOp("Fl_Builder");
		p.teleport(t.server.getWorld("world").getSpawnLocation());
		p.setGameMode(GameMode.CREATIVE);
		// Both worlds are outside the lobby, so this checks that a world change there keeps
		// creative flight and the game mode.
		p.teleport(new CraftWorld(t.server, "world_nether").getSpawnLocation());
		assertTrue(p.getAllowFlight());
		assertEquals(GameMode.CREATIVE, p.getGameMode());
	}

	@Test
	void leaveTakesAPlayerOutsideTheLobbyToTheSpawn() {
		CraftPlayer admin = t.joinOp("Le_Admin");
		// Before a spawn is set, an operator is told that none exists, while a plain player only
		// gets a generic error.
		admin.chat("/leave");
		assertTrue(TestServer.last(admin).contains("noch kein Spawn gesetzt."));
		CraftPlayer bob = t.join("Le_Bob");
		bob.chat("/leave");
		assertTrue(TestServer.last(bob).contains("Fehler aufgetreten!"));
		// The spawn takes the admin's yaw 90 and pitch 10, which are then expected on the
		// teleported player.
		t.toLobby(admin).look(90, 10);
		admin.chat("/lobbysetup set spawn");
		bob.chat("/leave");
		assertEquals("lobby", bob.getWorld().getName());
		assertEquals(90f, bob.getLocation().getYaw());
		assertEquals(10f, bob.getLocation().getPitch());
		bob.chat("/leave");
		assertTrue(TestServer.last(bob).contains("bereits in der Lobby."));
		// The console is refused because /leave needs a player to move.
		t.server.consoleCommand("leave");
		assertTrue(console().contains("nur Spieler"));
	}
}
