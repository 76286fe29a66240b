/*
 * Tests what a join and a quit do: where the player is placed, the rank-prefixed name, welcome
 * line, title and tab header, hotbar and health, the quit announcement, and the sidebar. Each test
 * starts a fresh server with empty tables and "lobby" registered, then changes messages.yml or
 * config.yml in memory through Main before the player joins, so the join handler reads the changed
 * values. Per-player switches stored through MySQLPlayer are checked by quitting and joining
 * again, and ticks are stepped to let the sidebar refresh.
 */
package taldatra.files.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static taldatra.files.TestServer.last;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScoreboard;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taldatra.files.Main;
import taldatra.files.TestServer;
import taldatra.files.utils.mysql.MySQLPlayer;

/** Job 4: join and quit, tab list and sidebar. */
class JoinTest {

	private TestServer t;

	@BeforeEach
	void start() throws Exception {
		t = TestServer.start();
	}

	@AfterEach
	void stop() {
		t.stop();
	}

	private static List<String> sidebar(CraftPlayer p) {
		// The tests read index 0 as the title and indices 3, 6 and 9 as the rank, coin and
		// player-count lines.
		return ((CraftScoreboard) p.getScoreboard()).describeSidebar();
	}

	@Test
	void joinPreparesThePlayerAndQuitIsAnnounced() {
		FileConfiguration m = Main.getMessagesYML().getConfig();
		for (String path : new String[] {"Join.Message.Target", "Join.Message.Other", "Leave"}) {
			// All three switches are set so the test does not depend on their stored values.
			m.set("Messages.Player." + path + ".Enable", true);
		}
		// Lobby spawn moved three blocks along X; the assertion of X 3.5 below follows from the
		// lobby spawn's own X of 0.5 plus 3.
		Location spawn = t.server.getWorld("lobby").getSpawnLocation().add(3, 0, 0);
		spawn.setYaw(90);
		spawn.setPitch(10);
		Main.getConfigYML().setSpawn(spawn);
		CraftPlayer other = t.join("Watcher");
		// The grant goes to the offline UUID before the join so the rank is already known when the
		// join builds the name prefix.
		t.server.grant(CraftServer.offlineUUID("Joiner"), "rank.vip");
		CraftPlayer p = t.join("Joiner");
		assertEquals("lobby", p.getWorld().getName());
		assertEquals(3.5, p.getLocation().getX());
		assertEquals(90f, p.getLocation().getYaw());
		assertEquals(10f, p.getLocation().getPitch());
		assertEquals("§3VIP §8| §3Joiner", p.getCustomName());
		assertTrue(p.getReceived().contains("§7Willkommen auf §eDeinServer.com\n§5§k§lm §7Have §a§lFun§7! §5§k§lm"));
		assertTrue(last(other).contains("Spieler §3VIP §8| §3Joiner §7ist dem Server beigetreten."), last(other));
		assertTrue(p.getReceived().contains("[Titel] §7Willkommen auf"));
		assertTrue(p.getReceived().contains("[Tab-Kopf] §6§lLobby"));
		assertEquals(Material.WATCH, p.getInventory().getItem(0).getType());
		assertEquals(6.0, p.getMaxHealth());
		assertEquals(6.0, p.getHealth());
		assertEquals(GameMode.SURVIVAL, p.getGameMode());
		assertTrue(sidebar(p).get(3).endsWith("§8» §3VIP"));
		assertTrue(sidebar(p).get(6).endsWith("§8» §e0"));
		assertTrue(sidebar(p).get(9).endsWith("§8» §a§l2§7/20"));
		// Coins and a third join change nothing shown until the 20 ticks run, which shows the
		// sidebar is refreshed on a timer rather than only at join.
		MySQLPlayer.setCoins(p, 42);
		t.join("Third");
		t.tick(20);
		assertTrue(sidebar(p).get(6).endsWith("§8» §e42"));
		assertTrue(sidebar(p).get(9).endsWith("§8» §a§l3§7/20"));
		assertEquals("§8» §eDei §8«", sidebar(p).get(0), "one letter more every 5 ticks");
		t.server.quit(p);
		assertTrue(last(other).contains("Spieler §3VIP §8| §3Joiner §7hat den Server verla"), last(other));
	}

	@Test
	void theLeaveMessageNamesAPlayerWithoutCustomNameAndKeepsItsWords() {
		Main.getMessagesYML().getConfig().set("Messages.Player.Leave.Enable", true);
		CraftPlayer other = t.join("Watcher");
		CraftPlayer p = t.join("Nameless");
		// With no custom name the quit message must fall back to the plain player name.
		p.setCustomName(null);
		t.server.quit(p);
		// The whole line is compared, so the configured words around the name must come through
		// unchanged.
		assertEquals("§c§l✖ §8§l┃ §7Spieler Nameless §7hat den Server verlassen.", last(other));
	}

	@Test
	void sidebarShowsThePlayersNameAsItIsAndSkipsAPlaceholderLineWithoutColour() {
		FileConfiguration c = Main.getConfigYML().getConfig();
		// Score 3 appears at sidebar index 9 and Score 1 at index 11; the Score 1 line is expected
		// to show only "§9§f" instead of the name.
		c.set("Scoreboard.Entrys.Text.Score.3", "&8» %player%");
		c.set("Scoreboard.Entrys.Text.Score.1", "&7%player%");
		CraftPlayer p = t.toLobby(t.join("Mueller"));
		t.tick(20);
		assertTrue(sidebar(p).get(9).endsWith("§8» Mueller"), sidebar(p).toString());
		assertEquals("§9§f", sidebar(p).get(11), sidebar(p).toString());
	}

	@Test
	void tenPlayersFitTheSidebarsPlayerLine() {
		CraftPlayer first = t.toLobby(t.join("P01"));
		CraftPlayer tenth = first;
		// The first name is P01 and the loop starts at P2, so all ten names differ.
		for (int i = 2; i <= 10; i++) {
			tenth = t.toLobby(t.join("P" + i));
		}
		t.tick(20);
		// Both the first and the last joiner must see the two-digit count 10, so the line is
		// checked from each end of the join order.
		assertTrue(sidebar(first).get(9).endsWith("§8» §a§l10§7/20"), sidebar(first).get(9));
		assertTrue(sidebar(tenth).get(9).endsWith("§8» §a§l10§7/20"), sidebar(tenth).get(9));
	}

	@Test
	void theJoinTitleCanBeSwitchedOff() {
		Main.getMessagesYML().getConfig().set("Messages.Player.Join.Title.Enable", false);
		CraftPlayer p = t.join("Untitled");
		// Neither a title line nor a subtitle line may be sent.
		assertFalse(p.getReceived().stream().anyMatch(line -> line.startsWith("[Titel]") || line.startsWith("[Untertitel]")), p.getReceived().toString());
	}

	@Test
	void withoutLoginPositionToTheFirstLobbyAndStaticTitle() {
		CraftPlayer p = t.join("Plain");
		// On a first join the player stays in "world"; only after login position is switched off
		// does the next join land in the lobby.
		assertEquals("world", p.getWorld().getName());
		MySQLPlayer.setLoginPosition(p, false);
		MySQLPlayer.setScoreboardAnimation(p, false);
		t.server.quit(p);
		p = t.join("Plain");
		assertEquals("lobby", p.getWorld().getName());
		// With animation off the full static title must show after 25 ticks.
		t.tick(25);
		assertEquals("§8» §eDeinServer§7.§ecom §8«", sidebar(p).get(0));
		MySQLPlayer.setScoreboard(p, false);
		t.server.quit(p);
		p = t.join("Plain");
		// Three ticks let any task scheduled just after the join run before the sidebar is
		// checked.
		t.tick(3);
		assertTrue(sidebar(p).isEmpty(), "the sidebar stays off after the join teleport");
	}
}
