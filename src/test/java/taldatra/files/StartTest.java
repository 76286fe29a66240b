/*
 * Checks that starting the server through TestServer.start leaves an executor on each of the
 * fifteen listed commands, and that a player who joins afterwards gets the lobby hotbar, six
 * health points and an empty coin balance. A fresh server is started before each test and its
 * plug-in disabled after.
 */
package taldatra.files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 1: the plug-in starts as a server starts it, registers its commands and listeners, and stops. */
class StartTest {

	private TestServer t;

	@BeforeEach
	void start() throws Exception {
		t = TestServer.start();
	}

	@AfterEach
	void stop() {
		t.stop();
	}

	@Test
	void enablesWithEveryCommandAndGivesAJoiningPlayerTheHotbar() {
		String[] commands = {"gamemode", "teleport", "op", "deop", "build", "chatclear", "coins", "fly", "friend", "leave",
				"lobbysetup", "mute", "unmute", "globalmute", "party"};
		for (String name : commands) {
			// getPluginCommand returns null for a name that plugin.yml does not declare, so an
			// exception here points at plugin.yml, while a failed assertion means the command is
			// declared but has no executor.
			assertNotNull(t.server.getPluginCommand(name).getExecutor(), name);
		}
		CraftPlayer p = t.join("Starter");
		assertEquals(Material.WATCH, p.getInventory().getItem(0).getType());
		assertEquals(6.0, p.getHealth());
		p.chat("/coins");
		// The balance reads 0 because TestServer.start empties the player table before anyone
		// joins.
		assertTrue(TestServer.last(p).contains("Kontostand beträgt: §a0"), TestServer.last(p));
	}
}
