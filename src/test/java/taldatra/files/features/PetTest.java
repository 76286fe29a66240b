/*
 * Covers pets end to end: buying, selecting and selling them through the shop menus that
 * TransformTest.shop clicks. It also covers the spawned creature following its owner and taking no
 * damage, and the pet menu opened by right-clicking the creature. Renaming happens by chat with a
 * one-minute timeout per player, and pets respawn on join or on entering a lobby. Pets are only
 * checked in lobby worlds, so most tests move the owner there or declare the join world a lobby
 * first. The click sequences run with menu animation turned off.
 */
package taldatra.files.features;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftCreature;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPig;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftWolf;
import org.bukkit.entity.Entity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taldatra.files.TestServer;
import taldatra.files.utils.mysql.MySQLPlayer;

/** Job 23: pets (Pets, Pet, PetManager, PetListener). */
class PetTest {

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
	 * Moves the player to the lobby and turns off menu animation before returning him, for tests
	 * that click menus next.
	 */
	private CraftPlayer inLobby(CraftPlayer p) {
		t.toLobby(p);
		MySQLPlayer.setInventoryAnimation(p, false);
		return p;
	}

	/** The creature of that class in the player's world, or null. */
	private static <T extends Entity> T pet(CraftPlayer p, Class<T> type) {
		// Scans the world in its entity order and returns the first match, so with several
		// creatures of the type the result is whichever comes first.
		for (Entity e : p.getWorld().getEntities()) {
			if (type.isInstance(e)) {
				return type.cast(e);
			}
		}
		return null;
	}

	@Test
	void wolfIsBoughtUsedFollowsTakesNoDamageAndIsSold() {
		CraftPlayer owner = t.join("Petra");
		MySQLPlayer.setCoins(owner, 15000);
		inLobby(owner);
		// 15000 coins buy the wolf and leave 0, so the price is 15000. The same slot path a second
		// time selects the owned wolf and spawns it.
		TransformTest.shop(owner, 31, 6, 9);
		assertTrue(owner.getReceived().contains("§8§l▌ §3§lShop §8» §aDu hast das Haustier §dWolf §agekauft."));
		assertEquals(0, MySQLPlayer.getCoins(owner));

		TransformTest.shop(owner, 31, 6, 9);
		assertTrue(owner.getReceived().contains("§8§l▌ §3§lShop §8» §aDu hast das Haustier §dWolf §aausgewählt."));
		CraftWolf wolf = pet(owner, CraftWolf.class);
		assertEquals("§7Haustier von §ePetra", wolf.getCustomName());

		// After 40 ticks the wolf stands within 0.5 of the owner. After a 24-block move and only
		// 10 ticks it is expected at x 29.5, one block short of the owner.
		owner.move(6.5, 64, 0.5);
		t.tick(40);
		assertTrue(wolf.getLocation().distance(owner.getLocation()) < 0.5, wolf.getLocation().toString());
		owner.move(30.5, 64, 0.5);
		t.tick(10);
		assertEquals(29.5, wolf.getLocation().getX(), 0.3);

		CraftPlayer hunter = inLobby(t.joinOp("Hunter"));
		hunter.chat("/build");
		// The hunter in build mode attacks the wolf, and its health must stay at maximum.
		hunter.useEntity(wolf, true);
		assertEquals(wolf.getMaxHealth(), wolf.getHealth());

		TransformTest.shop(owner, 31, 6, 17);
		// Selling returns half the price, 15000 / 2 = 7500 coins, and the wolf entity is removed.
		assertTrue(owner.getReceived().contains("§8§l▌ §3§lShop §8» §7Du hast das Haustier §dWolf §7für §67.500 §7Coins §cverkauft§7."));
		assertEquals(7500, MySQLPlayer.getCoins(owner));
		assertTrue(wolf.isDead());
		assertFalse(MySQLPlayer.hasPet(owner));
	}

	@Test
	void backFromAPetReopensTheClickersOwnPetMenuWhileAnotherShops() {
		CraftPlayer owner = inLobby(t.join("Keeper"));
		CraftPlayer other = inLobby(t.join("Looker"));
		MySQLPlayer.addFeature(owner, "pet_wolf");
		TransformTest.shop(owner, 31, 6);
		TransformTest.shop(other, 31);
		// Both players have the features menu open at once. The owner's back click must reopen his
		// own pet list, shown by the owned lore on his wolf.
		owner.click(13);
		assertTrue(owner.getOpenInventory().getTopInventory().getItem(6).getItemMeta().getLore().contains("§aIm Besitz"));
	}

	@Test
	void petMenuRenamesByChatRidesAndRemovesAndThePetComesBackOnJoinAndOnEnteringALobby() {
		// Declaring the join world a lobby lets the pet spawn on a plain join without a teleport.
		t.joinOp("Architect").chat("/lobbysetup add lobby world");
		CraftPlayer owner = t.join("Rider");
		MySQLPlayer.setInventoryAnimation(owner, false);
		MySQLPlayer.setActivePet(owner, "pet_pig");
		t.server.quit(owner);
		owner = t.join("Rider");
		CraftPig pig = pet(owner, CraftPig.class);

		owner.useEntity(pig, false);
		owner.click(3);
		assertTrue(owner.getReceived().contains("§3§lPets §8§l× §7Bitte gib im Chat innerhalb von §c1min §7den neuen §eNamen §7ein."));
		owner.chat("&6Rosa_Schwein");
		// The chat text becomes the name with "&" turned into "§" and "_" into a space, and the
		// name is stored as well.
		assertEquals("§6Rosa Schwein", pig.getCustomName());
		assertEquals("§6Rosa Schwein", MySQLPlayer.getPetName(owner));
		t.tick(10);
		// The first message used up the prompt, so later chat does not rename again.
		owner.chat("Hallo");
		assertEquals("§6Rosa Schwein", pig.getCustomName());

		owner.useEntity(pig, false);
		owner.click(5);
		assertSame(owner, pig.getPassenger());

		// Entering a lobby kills the old creature and spawns a new one that keeps the stored name.
		t.toLobby(owner);
		assertTrue(pig.isDead());
		pig = pet(owner, CraftPig.class);
		assertEquals("§6Rosa Schwein", pig.getCustomName());
		owner.useEntity(pig, false);
		owner.click(8);
		assertTrue(pig.isDead());
		assertFalse(MySQLPlayer.hasPet(owner));
		assertEquals("§3§lPets §8§l× §7Du hast dein Haustier §centfernt§7.", TestServer.last(owner));
	}

	@Test
	void twoRenamesStartedWithinAMinuteEachTimeOutAfterItsOwnMinute() {
		CraftPlayer first = t.join("Early");
		CraftPlayer second = t.join("Late");
		MySQLPlayer.setActivePet(first, "pet_pig");
		MySQLPlayer.setActivePet(second, "pet_wolf");
		inLobby(first).useEntity(pet(first, CraftPig.class), false);
		first.click(3);
		// The first rename starts at tick 0 and the second at tick 300. At tick 1200 only the
		// first minute of 1200 ticks has passed; the second runs out at tick 1500.
		t.tick(300);
		inLobby(second).useEntity(pet(second, CraftWolf.class), false);
		second.click(3);
		t.tick(900);
		assertTrue(first.getReceived().contains("§3§lPets §8§l× §cZeit ist abgelaufen!"));
		assertFalse(second.getReceived().contains("§3§lPets §8§l× §cZeit ist abgelaufen!"));
		t.tick(300);
		assertTrue(second.getReceived().contains("§3§lPets §8§l× §cZeit ist abgelaufen!"));
	}

	@Test
	void aJoinTeleportIntoTheLobbyGivesOnePet() {
		inLobby(t.joinOp("Spawner")).chat("/lobbysetup set spawn");
		CraftPlayer owner = t.join("Twin");
		MySQLPlayer.setActivePet(owner, "pet_cow");
		owner.teleport(t.server.getWorld("world").getSpawnLocation());
		t.server.quit(owner);
		owner = t.join("Twin");
		assertEquals("lobby", owner.getWorld().getName());
		// A join that is moved into the lobby must spawn the pet once, so exactly one creature is
		// counted.
		assertEquals(1, owner.getWorld().getEntities().stream().filter(e -> e instanceof CraftCreature).count());
	}

	@Test
	void noPetOutsideALobbyAndARenameTimesOutAfterAMinute() {
		CraftPlayer owner = t.join("Slowpoke");
		MySQLPlayer.setActivePet(owner, "pet_cow");
		t.server.quit(owner);
		owner = t.join("Slowpoke");
		assertNull(pet(owner, CraftCreature.class));
		inLobby(owner);
		CraftCreature cow = pet(owner, CraftCreature.class);
		owner.useEntity(cow, false);
		owner.click(3);
		// 1200 ticks are one minute at the standard 20 ticks a second, which ends the rename
		// prompt. Chat after that leaves the default name.
		t.tick(1200);
		assertEquals("§3§lPets §8§l× §cZeit ist abgelaufen!", TestServer.last(owner));
		owner.chat("Muh");
		assertEquals("§7Haustier von §eSlowpoke", cow.getCustomName());
		// Leaving the lobby removes the pet.
		owner.teleport(t.server.getWorld("world").getSpawnLocation());
		assertTrue(cow.isDead());
	}
}
