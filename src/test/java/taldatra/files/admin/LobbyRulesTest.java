/*
 * Tests the per-lobby rules under Lobbys.lobby.Events in lobbys.yml, the rewriting of typed
 * commands, and /build. The act helper performs one of each guarded action inside the lobby world;
 * lobbyRulesBlockAndAllow runs it with the stored rules, sets every rule to true in memory and
 * runs it again, so each pair of assertions shows a rule first blocking and then allowing. Each
 * test starts a fresh server with emptied tables.
 */
package taldatra.files.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static taldatra.files.TestServer.last;

import java.util.Arrays;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taldatra.files.Main;
import taldatra.files.TestServer;

/** Jobs 5, 6 and 7: the lobby rules of lobbys.yml, command rewriting, /build. */
class LobbyRulesTest {

	private TestServer t;
	/**
	 * The world that TestServer.start registers as a lobby.
	 */
	private World lobby;

	@BeforeEach
	void start() throws Exception {
		t = TestServer.start();
		lobby = t.server.getWorld("lobby");
	}

	@AfterEach
	void stop() {
		t.stop();
	}

	private CraftPlayer inLobby(String name) {
		// A fresh join lands in "world", so the teleport is what puts the player under the lobby
		// rules.
		CraftPlayer p = t.join(name);
		p.teleport(lobby.getSpawnLocation());
		return p;
	}

	private static boolean has(CraftPlayer p, Material m) {
		return Arrays.stream(p.getInventory().getContents()).anyMatch(i -> i != null && i.getType() == m);
	}

	/**
	 * Order matters: slot 0 is held before placing, so the watch is the block placed, and the
	 * stone is dropped at the player's feet before the second move so a pickup can happen.
	 */
	private void act(CraftPlayer p, CraftPlayer target) {
		p.damage(2);
		p.holdSlot(0);
		p.placeBlock(lobby.getBlockAt(1, 64, 1));
		p.dropHeld();
		p.breakBlock(lobby.getBlockAt(1, 63, 1));
		lobby.setStorm(true);
		p.setSprinting(true);
		p.move(2, 64, 2);
		p.collectExp(10);
		p.useEntity(target, true);
		lobby.dropItem(p.getLocation(), new ItemStack(Material.STONE));
		p.move(2, 64, 2);
	}

	@Test
	void lobbyRulesBlockAndAllow() {
		CraftPlayer p = inLobby("Ruled");
		CraftPlayer target = inLobby("Target");
		act(p, target);
		p.click(2);
		// Clicking slot 2 must leave the ink sack there.
		assertEquals(Material.INK_SACK, p.getInventory().getItem(2).getType());
		// The 2 damage is cancelled, so health stays at 6; food stays at 20 despite sprinting and
		// the level at 0 despite 10 experience.
		assertEquals(6.0, p.getHealth());
		assertEquals(Material.WATCH, p.getInventory().getItem(0).getType());
		assertEquals(Material.GRASS, lobby.getBlockAt(1, 63, 1).getType());
		assertEquals(Material.AIR, lobby.getBlockAt(1, 64, 1).getType());
		assertFalse(lobby.hasStorm());
		assertEquals(20, p.getFoodLevel());
		assertEquals(0, p.getLevel());
		assertEquals(6.0, target.getHealth());
		assertFalse(has(p, Material.STONE));
		// The rules are changed only in memory and no reload is run, so the listeners read them at
		// each event.
		for (String rule : Main.getLobbysYML().getConfig().getConfigurationSection("Lobbys.lobby.Events").getKeys(false)) {
			Main.getLobbysYML().getConfig().set("Lobbys.lobby.Events." + rule, true);
		}
		act(p, target);
		// With damage allowed, 6 minus 2 leaves 4.
		assertEquals(4.0, p.getHealth());
		assertEquals(Material.AIR, lobby.getBlockAt(1, 63, 1).getType());
		assertEquals(Material.WATCH, lobby.getBlockAt(1, 64, 1).getType());
		assertTrue(lobby.hasStorm());
		assertEquals(18, p.getFoodLevel());
		assertEquals(1, p.getLevel());
		// The hit on the target leaves it at 6 in both runs.
		assertEquals(6.0, target.getHealth());
		assertTrue(has(p, Material.STONE));
		// 10 damage on 4 health kills the player; slot 2 still holds the ink sack afterwards and
		// the target gets no line with "died".
		p.damage(10);
		assertTrue(p.isDead());
		assertEquals(Material.INK_SACK, p.getInventory().getItem(2).getType());
		assertFalse(last(target).contains("died"));
		// Leaving the lobby restores the normal 20 max health and empties hotbar slot 0.
		target.teleport(t.server.getWorld("world").getSpawnLocation());
		assertEquals(20.0, target.getMaxHealth());
		assertNull(target.getInventory().getItem(0));
	}

	@Test
	void goingBetweenTwoWorldsThatAreNoLobbyKeepsTheInventory() {
		CraftPlayer p = t.join("Traveller");
		p.teleport(t.server.getWorld("world").getSpawnLocation());
		p.getInventory().setItem(3, new ItemStack(Material.DIAMOND));
		p.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
		// The nether world is built here and not listed at start, so neither world is a lobby.
		p.teleport(new CraftWorld(t.server, "world_nether").getSpawnLocation());
		assertEquals(Material.DIAMOND, p.getInventory().getItem(3).getType());
		assertEquals(Material.IRON_HELMET, p.getInventory().getHelmet().getType());
	}

	@Test
	void timeCircleSwitchesTheLobbysDaylightCycle() {
		CraftWorld world = (CraftWorld) t.server.getWorld("world");
		long lobbyTime = ((CraftWorld) lobby).getTime();
		long worldTime = world.getTime();
		t.tick(40);
		// While Time-Circle is unset the lobby clock does not move, while "world" advances one
		// unit per tick.
		assertEquals(lobbyTime, ((CraftWorld) lobby).getTime());
		assertEquals(worldTime + 40, world.getTime());
		// Unlike the Events rules above, this one takes effect only after "ls reload".
		Main.getLobbysYML().addEntry("Lobbys.lobby.Events.Time-Circle", true);
		t.server.consoleCommand("ls reload");
		t.tick(40);
		assertEquals(lobbyTime + 40, ((CraftWorld) lobby).getTime());
	}

	@Test
	void commandRewriting() {
		CraftPlayer p = inLobby("Typer");
		p.chat("/nothing here");
		// An unknown command is answered with a system line naming only its first word.
		assertEquals("§8§l▌ §3§lSystem §8» §7§cBefehl §e/nothing §cexistiert nicht.", last(p));
		p.chat("/rl");
		assertTrue(last(p).contains("nicht die benötigte Berechtigung"));
		// The vanilla permission alone is not enough; perm.build and ls.build then lead to the
		// build-mode notice, and /clear works only once /build is on.
		t.server.grant(p.getUniqueId(), "minecraft.command.clear");
		p.chat("/clear");
		assertTrue(last(p).contains("nicht die benötigte Berechtigung"));
		assertEquals(Material.WATCH, p.getInventory().getItem(0).getType());
		t.server.grant(p.getUniqueId(), "perm.build");
		t.server.grant(p.getUniqueId(), "ls.build");
		p.chat("/clear");
		assertTrue(last(p).contains("nur im Buildmodus verfügbar"));
		assertEquals(Material.WATCH, p.getInventory().getItem(0).getType());
		p.chat("/build");
		p.chat("/clear");
		// Build mode has emptied the inventory, so the first /clear reports nothing to clear.
		assertTrue(last(p).contains("Inventory is empty."));
		p.getInventory().setItem(5, new ItemStack(Material.STONE));
		p.chat("/clear");
		assertTrue(last(p).contains("cleared Inventory."));
		assertNull(p.getInventory().getItem(5));
		// The instance is kept to prove that a player-run reload builds a new Main.
		Main before = Main.getInstance();
		CraftPlayer op = t.joinOp("Reloader");
		op.chat("/reload");
		assertTrue(last(p).contains("Der Server wird reloadet."));
		// A reload run by a player leaves nobody online.
		assertTrue(t.server.getOnlinePlayers().isEmpty());
		assertNotSame(before, Main.getInstance());
		assertTrue(Main.getInstance().isEnabled());
		CraftPlayer stayer = t.join("Stayer");
		t.server.consoleCommand("reload");
		stayer.chat("/coins");
		assertTrue(last(stayer).contains("Kontostand"), "a console reload keeps the players online and enables fully: " + last(stayer));
	}

	/**
	 * Tests /build run by a player on themselves and on another, run from the console, and its
	 * refusals.
	 */
	@Test
	void buildModeForSelfOthersAndConsole() {
		CraftPlayer p = inLobby("Builder");
		CraftPlayer other = inLobby("Helper");
		p.chat("/build");
		assertTrue(last(p).contains("nicht die benötigte Berechtigung"));
		t.server.grant(p.getUniqueId(), "ls.build");
		p.chat("/build");
		assertEquals("§8§l▌ §e§lBuild §8» §a§laktiviert", last(p));
		// Build mode sets creative and takes the hotbar away; turning it off gives back survival
		// and the watch.
		assertEquals(GameMode.CREATIVE, p.getGameMode());
		assertNull(p.getInventory().getItem(0));
		p.chat("/build");
		assertEquals(GameMode.SURVIVAL, p.getGameMode());
		assertEquals(Material.WATCH, p.getInventory().getItem(0).getType());
		p.chat("/build Helper");
		// When toggled for someone else, the reply names the one who ran it in brackets.
		assertTrue(last(other).startsWith("§8§l▌ §e§lBuild §8» §a§laktiviert §7[§7Builder"), last(other));
		other.holdSlot(0);
		other.getInventory().setItem(0, new ItemStack(Material.STONE));
		other.dropHeld();
		// In build mode dropping is allowed, so the held stone leaves slot 0.
		assertNull(other.getInventory().getItem(0));
		t.server.consoleCommand("build Helper");
		assertTrue(last(other).contains("deaktiviert §7[§4Konsole§7]"));
		p.chat("/build Nobody");
		assertTrue(last(p).contains("Spieler §6Nobody §cwurde nicht gefunden."));
		// Two arguments are answered with the usage line.
		p.chat("/build a b");
		assertTrue(last(p).contains("/build <player>"));
		other.teleport(t.server.getWorld("world").getSpawnLocation());
		p.chat("/build Helper");
		assertTrue(last(p).contains("befindet sich nicht in einer Lobby"));
		p.teleport(t.server.getWorld("world").getSpawnLocation());
		// Outside a lobby /build is answered as if the command did not exist.
		p.chat("/build");
		assertTrue(last(p).contains("Befehl §e/build §cexistiert nicht."));
	}
}
