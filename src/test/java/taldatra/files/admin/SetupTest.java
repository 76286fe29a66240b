/*
 * Tests /lobbysetup, used mostly as /ls: setting the spawn, adding and removing warps,
 * lobby-switcher entries and lobbies, reloading the files, its tab completion and its refusals,
 * then the server-list MOTD and /chatclear. Each test starts a fresh server in which "lobby" is
 * already a lobby and "world" is not.
 */
package taldatra.files.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static taldatra.files.TestServer.last;

import java.util.Arrays;
import java.util.List;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taldatra.files.Main;
import taldatra.files.TestServer;

/** Jobs 2, 3 and 8: /lobbysetup with its tab completion, the server-list MOTD, /chatclear. */
class SetupTest {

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
	void setupManagesSpawnWarpsSwitcherAndLobbies() {
		CraftPlayer p = t.joinOp("Setter");
		t.toLobby(p);
		p.chat("/ls set spawn");
		assertEquals("lobby", Main.getConfigYML().getConfig().getString("Spawn.Location.World"));
		// The arguments are display name, material, inventory slot and lobby; the asserts expect
		// the stored key to be the name without its &-codes in capitals, so "&a&lSpawn" gives
		// SPAWN and "&7Lobby_&c&l1" gives LOBBY_1.
		p.chat("/ls addWarp &a&lSpawn DIAMOND 3 lobby");
		assertTrue(last(p).contains("erfolreich gesetzt"), last(p));
		assertTrue(Main.getTeleporterYML().containsEntry("Teleporter.Locations.lobby.SPAWN"));
		// Completion offers the warp's display name with its &-codes, which is the form remove
		// expects.
		assertEquals(Arrays.asList("&a&lSpawn"), t.server.tabComplete(p, "ls remove Warp lobby "));
		p.chat("/ls remove Warp lobby &a&lSpawn");
		assertFalse(Main.getTeleporterYML().containsEntry("Teleporter.Locations.lobby.SPAWN"));
		p.chat("/ls add lobbyswitcher &7Lobby_&c&l1 11");
		assertTrue(Main.getLobbySwitcherYML().containsEntry("LobbySwitcher.Lobbys.LOBBY_1"));
		p.chat("/ls remove lobbyswitcher &7Lobby_&c&l1");
		assertFalse(Main.getLobbySwitcherYML().containsEntry("LobbySwitcher.Lobbys.LOBBY_1"));
		CraftPlayer other = t.join("Elsewhere");
		other.teleport(t.server.getWorld("world").getSpawnLocation());
		// Adding "world" as a lobby removes the player standing in it from the server, while the
		// setter in the lobby stays.
		p.chat("/ls add lobby world");
		assertFalse(other.isOnline());
		assertTrue(p.isOnline());
		p.chat("/ls lobby list");
		assertTrue(p.getReceived().stream().anyMatch(s -> s.contains("§6world §8[§c§l✖§8] [/lobbysetup remove lobby world]")));
		p.chat("/ls remove lobby world");
		// Once "world" is removed again it is offered for adding, while "lobby", still registered,
		// is not.
		assertEquals(Arrays.asList("world"), t.server.tabComplete(p, "ls add lobby "));
		p.chat("/ls reload");
		assertTrue(last(p).contains("Alle Files wurden erfolgreich reloadet."));
	}

	@Test
	void setupRefusesBadInput() {
		// Without operator rights even help is refused.
		CraftPlayer plain = t.join("Nobody");
		plain.chat("/ls help");
		assertTrue(last(plain).contains("nicht die benötigte Berechtigung"));
		CraftPlayer p = t.joinOp("Refused");
		p.chat("/ls help");
		assertTrue(p.getReceived().contains("§7§l➑ §7/ls §3set spawn"));
		p.chat("/ls set spawn");
		// The spawn can only be set from inside a lobby, and this operator is still in "world".
		assertTrue(last(p).contains("nicht in einer Lobby"));
		// Each pair is the arguments after /ls and a fragment the last reply must contain: slot
		// range 0 to 44, unknown material, a non-integer slot, a world that is no lobby, a world
		// that does not exist, a duplicate lobby, an unknown warp and an unknown switcher entry.
		String[][] cases = {{"addWarp X DIAMOND 45 lobby", "Bereich von §6§l0§f-§6§l44 "}, {"addWarp X DIAMONDX 3 lobby", "kein Material"},
				{"addWarp X DIAMOND x lobby", "Ganz-Zahl"}, {"addWarp X DIAMOND 3 world", "Lobby §6world §cwurde nicht gefunden"},
				{"add lobby nowhere", "konnte nicht hinzugefügt werden"}, {"add lobby lobby", "gibt es bereits"},
				{"remove Warp lobby X", "nicht gefunden"}, {"remove lobbyswitcher X", "existiert nicht"}};
		for (String[] c : cases) {
			p.chat("/ls " + c[0]);
			assertTrue(last(p).contains(c[1]), c[0] + ": " + last(p));
		}
		// The negative-slot case is sent from inside the lobby.
		t.toLobby(p);
		p.chat("/ls add lobbyswitcher X -1");
		assertTrue(last(p).contains("nicht negativ"));
	}

	@Test
	void tabCompletionAndConsoleReload() throws Exception {
		CraftPlayer p = t.joinOp("Tabber");
		// An operator gets the six subcommands in this order, while the console is offered only
		// reload.
		assertEquals(Arrays.asList("add", "remove", "lobby", "addWarp", "set", "reload"), t.server.tabComplete(p, "ls "));
		assertEquals(Arrays.asList("remove", "reload"), t.server.tabComplete(p, "ls re"));
		assertEquals(Arrays.asList("lobby", "Warp", "lobbyswitcher"), t.server.tabComplete(p, "ls remove "));
		// The prefix "4" matches slot 4 and 40 to 44, the part of the 0 to 44 range starting with
		// that digit.
		assertEquals(Arrays.asList("4", "40", "41", "42", "43", "44"), t.server.tabComplete(p, "ls addWarp X STONE 4"));
		assertEquals(Arrays.asList("reload"), t.server.tabComplete(t.server.getConsoleSender(), "ls "));
		// The reload must read messages.yml again from disk, dropping the value changed in memory.
		Main.getMessagesYML().getConfig().set("Messages.Player.System", "changed");
		t.server.consoleCommand("lobbysetup reload");
		assertTrue(Main.getMessagesYML().getConfig().getString("Messages.Player.System").contains("System"));
		List<String> console = t.server.getConsoleSender().getReceived();
		assertTrue(console.get(console.size() - 1).contains("Alle Files wurden erfolgreich reloadet."));
	}

	@Test
	void motdFromConfig() {
		assertEquals("§eDein-Server§7.§ecom §7Netzwerk\n§aJoin §7us on §3Discord§7!", t.server.ping());
		Main.getConfigYML().getConfig().set("Modt.Enable", false);
		// With Modt.Enable off the server answers with its default MOTD.
		assertEquals("A Minecraft Server", t.server.ping());
	}

	@Test
	void chatClearForEveryone() {
		CraftPlayer p = t.join("Clearer");
		CraftPlayer other = t.join("Reader");
		p.chat("/chatclear");
		assertTrue(last(p).contains("nicht die benötigte Berechtigung"));
		t.server.grant(p.getUniqueId(), "ls.chatclear");
		// Any argument is answered with the usage line.
		p.chat("/chatclear now");
		assertTrue(last(p).contains("/chatclear"));
		int before = other.getReceived().size();
		p.chat("/chatclear");
		// One clear sends 151 lines to every player, the last being the notice naming who cleared.
		assertEquals(before + 151, other.getReceived().size());
		assertTrue(last(other).contains("Der Chat wurde von §7Clearer §cgeleert."), last(other));
		t.server.consoleCommand("chatclear");
		// From the console the notice names no one.
		assertTrue(last(other).contains("Der Chat wurde geleert."));
	}
}
