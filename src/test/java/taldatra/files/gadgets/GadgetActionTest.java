/*
 * Tests one gadget per test on a player prepared by GadgetTest.owner. Each test uses the gadget
 * and checks entities spawned in the lobby, velocities, flight flags and the material that
 * GadgetTest.slot4 reads from slot 4. TestServer.tick advances time so projectiles land and
 * cooldowns run out.
 */
package taldatra.files.gadgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static taldatra.files.gadgets.GadgetTest.owner;
import static taldatra.files.gadgets.GadgetTest.slot4;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taldatra.files.TestServer;
import taldatra.files.utils.mysql.MySQLPlayer;

/** Jobs 27, 30-32, 34, 35 and 37: gun, bow, grappling hook, shield, paintball, jetpack and double jump. */
class GadgetActionTest {

	private TestServer t;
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

	/**
	 * Counts entities of one type in the lobby world only.
	 */
	private long count(EntityType type) {
		return lobby.getEntities().stream().filter(e -> e.getType() == type).count();
	}

	@Test
	void gunFiresFiveFireworksWithNoCooldown() {
		CraftPlayer p = owner(t, "Schuetze", "gun");
		p.use(false);
		// One use spawns five fireworks, and slot 4 keeps the blaze rod, so no cooldown item
		// replaces it.
		assertEquals(5, count(EntityType.FIREWORK));
		assertEquals(Material.BLAZE_ROD, slot4(p));
	}

	@Test
	void bowArrowFlingsThePlayersWhereItHits() {
		CraftPlayer p = owner(t, "Bogner", "bow");
		CraftPlayer near = t.join("Getroffen");
		near.teleport(lobby.getSpawnLocation().add(0, 0, 10));
		p.look(0, 20);
		p.use(true);
		assertEquals(1, count(EntityType.ARROW));
		// Within 10 ticks the arrow has landed and is gone, a lightning marks the hit, and the
		// player 10 blocks ahead is thrown above y 66.
		t.tick(10);
		assertEquals(0, count(EntityType.ARROW));
		assertEquals(1, count(EntityType.LIGHTNING));
		assertTrue(near.getLocation().getY() > 66, near.getLocation().toString());
		// During the cooldown slot 4 shows a firework charge. After 200 ticks the bow is back,
		// with an arrow in slot 9.
		assertEquals(Material.FIREWORK_CHARGE, slot4(p));
		t.tick(200);
		assertEquals(Material.BOW, slot4(p));
		assertEquals(Material.ARROW, p.getInventory().getItem(9).getType());
	}

	@Test
	void enterhakenPullsThePlayerToTheLandedHookButNotInFlyMode() {
		CraftPlayer p = owner(t, "Kletterer", "enterhaken");
		p.fish();
		t.tick(15);
		// The second cast, 15 ticks after the first, pulls the player. The expected z speed is
		// 1.08 × 16 = 17.28, and the upward speed is above 1.
		p.fish();
		Vector v = p.getVelocity();
		assertEquals(1.08 * 16, v.getZ(), 0.01);
		assertTrue(v.getY() > 1, v.toString());

		p.setOp(true);
		p.chat("/fly");
		// With fly mode on, the hook is refused.
		p.fish();
		assertTrue(TestServer.last(p).contains("Bitte verlasse zuerst den Fly-Mode."), TestServer.last(p));
	}

	@Test
	void shieldPushesOthersAwayUntilSwitchedOff() {
		CraftPlayer p = owner(t, "Beschuetzer", "shield");
		CraftPlayer other = t.join("Eindringling");
		other.teleport(lobby.getSpawnLocation().add(0, 0, 3));
		p.use(true);
		other.move(0.5, 64, 4.5);
		// Stepping from 3 to 4.5 blocks away inside the shield gives a push of 0.5 up and 1.0
		// along z. After 20 ticks a second use switches the shield off, and no push follows.
		assertEquals(0.5, other.getVelocity().getY(), 1e-9);
		assertEquals(1.0, other.getVelocity().getZ(), 1e-9);
		t.tick(20);
		p.use(true);
		other.teleport(lobby.getSpawnLocation().add(0, 0, 3));
		other.move(0.5, 64, 2.5);
		assertEquals(0.0, other.getVelocity().getZ(), 1e-9);
	}

	@Test
	void shieldLiftsAPlayerStandingRightOnTheHolder() {
		CraftPlayer p = owner(t, "Schildtraeger", "shield");
		CraftPlayer other = t.toLobby(t.join("Gleichauf"));
		p.use(true);
		other.move(0.5, 64, 1.5);
		// At zero horizontal distance no sideways push is given, both when the other player moves
		// onto the holder and when the holder moves onto him.
		assertEquals(0.0, other.getVelocity().getX());
		assertEquals(0.0, other.getVelocity().getZ());
		other.teleport(p.getLocation());
		p.move(0.5, 64, 1.5);
		assertEquals(0.0, other.getVelocity().getX());
		assertEquals(0.0, other.getVelocity().getZ());
	}

	@Test
	void paintballShootsASnowball() {
		CraftPlayer p = owner(t, "Maler", "paintballmg");
		p.use(true);
		assertEquals(1, count(EntityType.SNOWBALL));
		assertEquals(Material.IRON_HOE, slot4(p));
	}

	@Test
	void jetPackPushesWhileSneakingWithItAndIsRefusedInBuildMode() {
		CraftPlayer p = owner(t, "Raketenmann", "jetpack");
		p.use(true);
		p.setSneaking(true);
		t.tick(1);
		assertTrue(p.getAllowFlight());
		// One tick of sneaking with the jetpack allows flight, sets the z speed to 0.7 and raises
		// the player above y 64.2. Two ticks after sneaking stops, flight is taken away.
		assertEquals(0.7, p.getVelocity().getZ(), 1e-9);
		assertTrue(p.getLocation().getY() > 64.2, p.getLocation().toString());
		p.setSneaking(false);
		t.tick(2);
		assertFalse(p.getAllowFlight());

		p.setOp(true);
		// The jetpack is saved before /build and put back afterwards so that slot 4 still holds it
		// when the build-mode refusal is checked.
		ItemStack jetPack = p.getInventory().getItem(4);
		p.chat("/build");
		p.getInventory().setItem(4, jetPack);
		p.use(true);
		assertTrue(TestServer.last(p).contains("Build/Fly-Mode"), TestServer.last(p));
	}

	@Test
	void doubleJumpPushesOnlyWithTheSettingOn() {
		CraftPlayer p = t.join("Doppelspringer");
		p.teleport(lobby.getSpawnLocation());
		p.move(0.5, 64, 1.5);
		// Walking in the lobby grants flight. The jump then clears it without flying and pushes
		// 1.0 up and 1.5 along z.
		assertTrue(p.getAllowFlight());
		p.jump();
		assertFalse(p.isFlying());
		assertFalse(p.getAllowFlight());
		assertEquals(1.0, p.getVelocity().getY(), 1e-9);
		assertEquals(1.5, p.getVelocity().getZ(), 1e-9);

		// After 40 ticks the setting is turned off. A jump then gives no upward push, and walking
		// no longer grants flight.
		t.tick(40);
		MySQLPlayer.setDoublejump(p, false);
		p.jump();
		assertEquals(0.0, p.getVelocity().getY(), 1e-9);
		assertFalse(p.getAllowFlight());
		p.move(0.5, 64, 2.5);
		assertFalse(p.getAllowFlight());
	}
}
