/*
 * Exercises the lobby gadgets end to end on a server that is started fresh for each test and
 * stopped after it, so worlds, entities and stored player data never carry over. The owner helper
 * stores the gadget as owned and active, rejoins, and puts the player in the lobby holding slot 4.
 * Each test then right clicks, advances the server tick by tick and checks velocities, entities
 * counted in the lobby world, placed blocks and positions. While a cooldown runs, slot 4 shows a
 * firework charge, and the gadget's own item comes back when it ends; the ticks in each test add
 * up to that cooldown.
 */
package taldatra.files.gadgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taldatra.files.TestServer;
import taldatra.files.utils.mysql.MySQLPlayer;

/** Jobs 24-26, 28, 29, 33: a gadget in the gadget slot (4), right clicked in the lobby, then the cooldown. */
class GadgetTest {

	private TestServer t;
	private World lobby;

	@BeforeEach
	void start() throws Exception {
		// A new server for each test; the lobby world is looked up once here because the helpers
		// and the tests all read it.
		t = TestServer.start();
		lobby = t.server.getWorld("lobby");
	}

	@AfterEach
	void stop() {
		t.stop();
	}

	/** A player who owns that gadget and has it active, back in the lobby with the gadget slot held. */
	static CraftPlayer owner(TestServer t, String name, String gadget) {
		CraftPlayer p = t.join(name);
		MySQLPlayer.addFeature(p, gadget);
		MySQLPlayer.setActiveGadget(p, gadget);
		// Quitting and joining again after storing the feature and the active gadget means the
		// next join already finds both stored; the tests rely on the gadget item being in slot 4
		// afterwards.
		t.server.quit(p);
		p = t.join(name);
		t.toLobby(p);
		p.holdSlot(4);
		return p;
	}

	static Material slot4(CraftPlayer p) {
		// Assumes slot 4 holds an item, so a missing gadget item fails the test at this call.
		return p.getInventory().getItem(4).getType();
	}

	private long count(EntityType type) {
		// Counts only entities in the lobby world, so an entity of that type in another world does
		// not change the result.
		return lobby.getEntities().stream().filter(e -> e.getType() == type).count();
	}

	@Test
	void jumpBoostLiftsThePlayerAndComesBackAfterSixtyTicks() {
		CraftPlayer p = owner(t, "Springer", "jumpboost");
		assertEquals(Material.FEATHER, slot4(p));
		p.use(true);
		assertEquals(2.1, p.getVelocity().getY());
		assertEquals(Material.FIREWORK_CHARGE, slot4(p));
		t.tick(10);
		assertTrue(p.getLocation().getY() > 70, p.getLocation().toString());
		// After 10 + 49 = 59 ticks the charge is still shown, and one tick more, the 60th, brings
		// the feather back, which pins the cooldown to exactly 60 ticks.
		t.tick(49);
		assertEquals(Material.FIREWORK_CHARGE, slot4(p));
		t.tick(1);
		assertEquals(Material.FEATHER, slot4(p));
	}

	@Test
	void enderpearlCarriesThePlayerUntilItLands() {
		CraftPlayer p = owner(t, "Reiter", "enderpearl");
		p.use(true);
		assertTrue(p.getVehicle() instanceof EnderPearl);
		// Within 30 ticks the pearl has landed and is gone: the player is dismounted at y 64 and
		// has moved past z 10.
		t.tick(30);
		assertNull(p.getVehicle());
		assertEquals(0, count(EntityType.ENDER_PEARL));
		assertEquals(64.0, p.getLocation().getY());
		assertTrue(p.getLocation().getZ() > 10, p.getLocation().toString());
		assertEquals(Material.FIREWORK_CHARGE, slot4(p));
		// 30 + 170 = 200 ticks in all before the pearl item returns.
		t.tick(170);
		assertEquals(Material.ENDER_PEARL, slot4(p));
	}

	@Test
	void anotherNamedEnderPearlIsNoGadget() {
		CraftPlayer p = t.toLobby(t.join("Sammler"));
		ItemStack pearl = new ItemStack(Material.ENDER_PEARL);
		ItemMeta meta = pearl.getItemMeta();
		meta.setDisplayName("§5Perle");
		pearl.setItemMeta(meta);
		// The pearl is in slot 7, not the gadget slot, and carries a different display name, so it
		// must be handled as an ordinary item.
		p.getInventory().setItem(7, pearl);
		p.holdSlot(7);
		p.use(true);
		assertNull(p.getVehicle());
		assertEquals(0, count(EntityType.ENDER_PEARL));
	}

	@Test
	void tntExplodesBuildsAFrameAndFlingsThePlayersNearIt() {
		CraftPlayer p = owner(t, "Werfer", "tnt");
		CraftPlayer near = t.join("Nachbar");
		near.teleport(lobby.getSpawnLocation().add(0, 0, 8));
		p.use(true);
		// The TNT starts as one dropped item; 60 ticks later it has exploded, leaving one falling
		// block and pushing the neighbour, who stands 8 blocks along z, further out.
		assertEquals(1, count(EntityType.DROPPED_ITEM));
		t.tick(60);
		assertEquals(1, count(EntityType.FALLING_BLOCK));
		assertTrue(near.getLocation().getZ() > 8.5, "pushed by the explosion");
		t.tick(55);
		// The frame block is at (0, 64, 7) by tick 115 and is air again by tick 180, with the
		// neighbour above y 70; 60 + 55 + 65 + 20 = 200 ticks pass before the TNT item returns.
		assertEquals(Material.ENDER_PORTAL_FRAME, lobby.getBlockAt(0, 64, 7).getType());
		t.tick(65);
		assertEquals(Material.AIR, lobby.getBlockAt(0, 64, 7).getType());
		assertTrue(near.getLocation().getY() > 70, near.getLocation().toString());
		assertEquals(Material.FIREWORK_CHARGE, slot4(p));
		t.tick(20);
		assertEquals(Material.TNT, slot4(p));
	}

	@Test
	void fireworkLaunchesThreeRocketsThatExplode() {
		CraftPlayer p = owner(t, "Feuerwerker", "firework");
		p.use(true);
		// One click spawns three rockets at once; they are all gone within 20 ticks, and the
		// firework item returns after 20 + 180 = 200.
		assertEquals(3, count(EntityType.FIREWORK));
		assertEquals(Material.FIREWORK_CHARGE, slot4(p));
		t.tick(20);
		assertEquals(0, count(EntityType.FIREWORK));
		t.tick(180);
		assertEquals(Material.FIREWORK, slot4(p));
	}

	@Test
	void trampolinLiftsThePlayerOverASlimeTrampolineThatBouncesHimUntilItIsGone() {
		CraftPlayer p = owner(t, "Huepfer", "trampolin");
		p.use(true);
		// The player is placed at y 164, six blocks above the slime block at y 158, with a wooden
		// rim beside it and a fence on top of the rim.
		assertEquals(164.0, p.getLocation().getY());
		assertEquals(Material.SLIME_BLOCK, lobby.getBlockAt(0, 158, 0).getType());
		assertEquals(Material.WOOD, lobby.getBlockAt(-1, 158, 0).getType());
		assertEquals(Material.FENCE, lobby.getBlockAt(-1, 159, 0).getType());
		t.tick(30);
		assertTrue(p.getLocation().getY() > 170, "bounced: " + p.getLocation());
		// After 30 + 370 = 400 ticks the slime block is gone and the item is back, so the
		// trampoline and its cooldown both last 400 ticks.
		t.tick(370);
		assertEquals(Material.AIR, lobby.getBlockAt(0, 158, 0).getType());
		assertEquals(Material.SLIME_BLOCK, slot4(p));
	}

	@Test
	void trampolinKeepsABlockOfTheLobbyWhereItWouldStand() {
		// Glass at (1, 159, 1), inside the trampoline's area, stops it from being built, and the
		// glass is still there after the full 400 ticks.
		lobby.getBlockAt(1, 159, 1).setType(Material.GLASS);
		CraftPlayer p = owner(t, "Vorsichtig", "trampolin");
		p.use(true);
		assertEquals(Material.AIR, lobby.getBlockAt(0, 158, 0).getType());
		t.tick(400);
		assertEquals(Material.GLASS, lobby.getBlockAt(1, 159, 1).getType());
	}

	@Test
	void fireballFlingsThePlayersWhereItHits() {
		CraftPlayer p = owner(t, "Magier", "fireball");
		CraftPlayer near = t.join("Ziel");
		// The target stands 18 blocks along z from spawn; the fireball hits within 25 ticks and
		// lifts the target above y 70, and the cooldown is 25 + 175 = 200 ticks.
		near.teleport(lobby.getSpawnLocation().add(0, 0, 18));
		p.use(true);
		assertEquals(1, count(EntityType.FIREBALL));
		t.tick(25);
		assertEquals(0, count(EntityType.FIREBALL));
		assertTrue(near.getLocation().getY() > 70, near.getLocation().toString());
		assertEquals(Material.FIREWORK_CHARGE, slot4(p));
		t.tick(175);
		assertEquals(Material.FIREBALL, slot4(p));
	}

	@Test
	void buildAndFlyModeRefuseTheGadgets() {
		CraftPlayer p = owner(t, "Baumeister", "tnt");
		p.setOp(true);
		// The gadget item is saved before /build and put back afterwards, so the right click below
		// is made with the TNT item held while in build mode.
		ItemStack tnt = p.getInventory().getItem(4);
		p.chat("/build");
		p.getInventory().setItem(4, tnt);
		p.use(true);
		assertTrue(TestServer.last(p).contains("Bitte verlasse zuerst den Build-Mode."), TestServer.last(p));
		// No TNT was dropped, so the gadget did not run.
		assertEquals(0, count(EntityType.DROPPED_ITEM));

		CraftPlayer f = owner(t, "Flieger", "jumpboost");
		f.setOp(true);
		f.chat("/fly");
		f.use(true);
		assertTrue(TestServer.last(f).contains("Bitte verlasse zuerst den Fly-Mode."), TestServer.last(f));
		// The feather is still in slot 4, so the refusal in fly mode starts no cooldown.
		assertEquals(Material.FEATHER, slot4(f));
	}
}
