/*
 * Tests the plug-in's /gamemode, /teleport (also typed as /tp), /op and /deop: an operator using
 * every form, a plain player being refused, bad input being rejected, and the console running each
 * command for a named player. Each test starts a fresh server, joins an operator through joinOp
 * and a plain player, sends commands through chat or consoleCommand, and checks game mode,
 * position, operator flag and custom name afterwards.
 */
package taldatra.files.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taldatra.files.TestServer;

/** Job 9: /gamemode, /teleport in its four forms, /op and /deop (ClassicCommands). */
class ClassicCommandsTest {

	private TestServer t;

	@BeforeEach
	void start() throws Exception {
		t = TestServer.start();
	}

	@AfterEach
	void stop() {
		t.stop();
	}

	private static void at(CraftPlayer p, String world, double x, double y, double z) {
		Location l = p.getLocation();
		// World and coordinates are compared as one string so a failure shows all four values
		// together.
		assertEquals(world + " " + x + " " + y + " " + z, l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ());
	}

	@Test
	void anOperatorSetsModesTeleportsInEveryFormAndGrantsAndTakesOp() {
		CraftPlayer admin = t.joinOp("Gm_Admin");
		CraftPlayer bob = t.join("Gm_Bob");
		// Mode 1 is creative, as the assertion shows; the console case below uses 2 for adventure.
		admin.chat("/gamemode 1 Gm_Bob");
		assertEquals(GameMode.CREATIVE, bob.getGameMode());
		// Coordinates followed by a world name move the sender; with a player name first they move
		// that player.
		admin.chat("/tp 10 70 -3 lobby");
		at(admin, "lobby", 10, 70, -3);
		admin.chat("/tp Gm_Bob 1 2 3 lobby");
		at(bob, "lobby", 1, 2, 3);
		admin.chat("/teleport Gm_Bob");
		at(admin, "lobby", 1, 2, 3);
		admin.chat("/tp 5 6 7 world");
		// Two names move the first player to the second, who stands at 5 6 7 in "world" after the
		// previous line.
		admin.chat("/tp Gm_Bob Gm_Admin");
		at(bob, "world", 5, 6, 7);
		admin.chat("/op Gm_Bob");
		assertTrue(bob.isOp());
		// Op changes the name prefix to Admin, and deop returns the plain grey name.
		assertEquals("§4Admin §8| §4Gm_Bob", bob.getCustomName());
		admin.chat("/deop Gm_Bob");
		assertFalse(bob.isOp());
		assertEquals("§7Gm_Bob", bob.getCustomName());
	}

	@Test
	void refusesWithoutRightsUnknownNamesBadInputAndFlyMode() {
		CraftPlayer admin = t.joinOp("Gm_Op");
		CraftPlayer bob = t.join("Gm_Plain");
		// Every command is refused for a player who is not an operator, and the game mode stays
		// survival.
		for (String cmd : new String[] {"/gamemode 1", "/tp Gm_Op", "/op Gm_Plain", "/deop Gm_Op"}) {
			bob.chat(cmd);
			assertTrue(TestServer.last(bob).contains("Berechtigung"), cmd);
		}
		assertEquals(GameMode.SURVIVAL, bob.getGameMode());
		admin.chat("/gamemode 0 Nobody");
		assertTrue(TestServer.last(admin).contains("§6Nobody §cwurde nicht gefunden."));
		admin.chat("/gamemode 5");
		// An unknown mode number is answered with the usage line.
		assertTrue(TestServer.last(admin).endsWith("§c/gamemode <0,1,2,3> <Player>"));
		admin.chat("/tp Gm_Plain 1.5 2 3 lobby");
		// Coordinates must be whole numbers, so 1.5 is refused.
		assertTrue(TestServer.last(admin).contains("Ganz-Zahlen"));
		admin.chat("/tp 1 2 3 nowhere");
		assertTrue(TestServer.last(admin).contains("§6nowhere §cwurde nicht gefunden."));
		t.toLobby(admin);
		// In fly mode a game mode change is refused and the player stays in survival.
		admin.chat("/fly");
		admin.chat("/gamemode 1");
		assertTrue(TestServer.last(admin).contains("Du befindest dich im FlyModus."));
		assertEquals(GameMode.SURVIVAL, admin.getGameMode());
	}

	@Test
	void theConsoleRunsEachCommandForANamedPlayer() {
		CraftPlayer bob = t.join("Gm_Con");
		List<String> console = t.server.getConsoleSender().getReceived();
		t.server.consoleCommand("gamemode 2 Gm_Con");
		assertEquals(GameMode.ADVENTURE, bob.getGameMode());
		t.server.consoleCommand("tp Gm_Con 4 5 6 lobby");
		at(bob, "lobby", 4, 5, 6);
		t.server.consoleCommand("op Gm_Con");
		assertTrue(bob.isOp());
		t.server.consoleCommand("deop Gm_Con");
		assertFalse(bob.isOp());
		// The last console line must carry the player's Admin-prefixed name.
		assertTrue(console.get(console.size() - 1).contains("Operator-Rang §7von §4Admin §8| §4Gm_Con"));
	}
}
