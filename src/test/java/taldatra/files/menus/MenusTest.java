/*
 * Drives the lobby hotbar menus the way a player would, on a fresh server for each test. The
 * player selects a hotbar slot and right clicks, the menu gets 60 ticks to reveal itself, and then
 * menu slots are clicked in order with another 60 ticks after each click. In the normal hotbar,
 * slot 0 opens the warp teleporter, 2 toggles player hiding, 6 opens the features shop, 7 the
 * lobby switcher and 8 the profile with friends and settings. Sneaking swaps in a second hotbar
 * whose items depend on rank. Results are read back through MySQLPlayer, item names and lore, and
 * each player's recorded messages, which said consumes. Several tests run two players side by side
 * to show that each keeps their own menu and page.
 */
package taldatra.files.menus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taldatra.files.Main;
import taldatra.files.TestServer;
import taldatra.files.commands.MuteCommand;
import taldatra.files.utils.manager.ItemBuilder;
import taldatra.files.utils.mysql.MySQLPlayer;

/** Jobs 16-21, 36 and 38: the lobby hotbar's menus and shops, the sneak inventory and scroll sounds. */
class MenusTest {

	private TestServer t;

	@BeforeEach
	void start() throws Exception {
		t = TestServer.start();
	}

	@AfterEach
	void stop() {
		t.stop();
	}

	/** Right clicks the hotbar slot's item and lets a menu reveal itself. */
	private Inventory use(CraftPlayer p, int slot) {
		p.holdSlot(slot);
		p.use(true);
		// Sixty ticks cover the reveal, so the returned inventory is already filled.
		t.tick(60);
		return p.getOpenInventory().getTopInventory();
	}

	private Inventory click(CraftPlayer p, int... slots) {
		for (int slot : slots) {
			p.click(slot);
			// Each click may open a new menu that reveals itself, hence the same wait after every
			// slot; the returned top inventory is whatever the last click left open.
			t.tick(60);
		}
		return p.getOpenInventory().getTopInventory();
	}

	/** Whether the player was told that since the last check. */
	private static boolean said(CraftPlayer p, String text) {
		boolean found = p.getReceived().stream().anyMatch(line -> line.contains(text));
		// Clearing makes every check use up the messages received so far, so two checks for the
		// same text in a row only see what arrived between them.
		p.getReceived().clear();
		return found;
	}

	private static String name(Inventory inv, int slot) {
		// Expects an item with meta in that slot; an empty slot fails with an exception rather
		// than a failed assertion.
		return inv.getItem(slot).getItemMeta().getDisplayName();
	}

	@Test
	void teleporterShowsTheCurrentLobbysWarpsAndAClickTeleports() {
		CraftPlayer p = t.toLobby(t.joinOp("Warper"));
		p.move(20, 65, 20);
		// The warp is stored at the player's current block, (20, 65, 20), in slot 10 of the
		// lobby's teleporter.
		p.chat("/lobbysetup addWarp &aMarkt diamond 10 lobby");
		p.move(1, 64, 1);
		assertEquals("§aMarkt", name(use(p, 0), 10));
		p.click(10);
		assertEquals(20, p.getLocation().getBlockX());
		assertFalse(p.hasInventoryOpen());
		p.chat("/lobbysetup add lobby world");
		// Once world is a lobby too, its teleporter has no warp of its own, so slot 10 there is
		// the filler pane and not the lobby's Markt.
		p.teleport(t.server.getWorld("world").getSpawnLocation());
		assertEquals(Material.STAINED_GLASS_PANE, use(p, 0).getItem(10).getType());
	}

	@Test
	void sameNamedWarpsOfTwoLobbiesTeleportWithinEachLobby() {
		CraftPlayer p = t.toLobby(t.joinOp("Warper"));
		p.move(20, 65, 20);
		p.chat("/lobbysetup addWarp &aMarkt diamond 10 lobby");
		p.chat("/lobbysetup add lobby world");
		p.teleport(t.server.getWorld("world").getSpawnLocation());
		p.move(50, 65, 50);
		p.chat("/lobbysetup addWarp &aMarkt diamond 10 world");
		CraftPlayer q = t.toLobby(t.join("Tourist"));
		// Both warps share a name and slot 10. q opens the lobby's menu first and p opens the
		// other lobby's menu afterwards, yet q's click still goes to x 20 in lobby, so a later
		// opener does not replace an earlier player's menu.
		use(q, 0);
		use(p, 0);
		q.click(10);
		assertEquals("lobby", q.getWorld().getName());
		assertEquals(20, q.getLocation().getBlockX());
	}

	@Test
	void lobbySwitcherCountsPlayersMovesToALobbyAndRefusesTheCurrentOne() {
		CraftPlayer admin = t.toLobby(t.joinOp("Switcher"));
		admin.chat("/lobbysetup add lobbyswitcher &bLobbyA 11");
		admin.chat("/lobbysetup add lobby world");
		admin.teleport(t.server.getWorld("world").getSpawnLocation());
		admin.chat("/lobbysetup add lobbyswitcher &eLobbyB 15");
		CraftPlayer p = t.toLobby(t.join("Hopper"));
		Inventory menu = use(p, 7);
		assertEquals("§bLobbyA", name(menu, 11));
		// The lore counts the players in that lobby: one while only this player is there and two
		// once a second one arrives, and the menu that is already open updates within 20 ticks
		// without being reopened.
		assertTrue(menu.getItem(11).getItemMeta().getLore().contains("§8➥ §7Spieler: §a1"));
		t.toLobby(t.join("Second"));
		t.tick(20);
		assertTrue(menu.getItem(11).getItemMeta().getLore().contains("§8➥ §7Spieler: §a2"));
		p.click(11);
		// Clicking the lobby the player is already in gives a message instead of a move; slot 15
		// leads to the other lobby, world.
		assertTrue(said(p, "bereits in dieser Lobby"));
		p.click(15);
		assertEquals("world", p.getWorld().getName());
	}

	@Test
	void twoPlayersMenusRevealedAtOnceKeepTheirOwnItemsAndTheSwitcherRefreshesItself() {
		CraftPlayer admin = t.toLobby(t.joinOp("Builder"));
		admin.chat("/lobbysetup add lobbyswitcher &bLobbyA 11");
		admin.chat("/lobbysetup addWarp &aMarkt diamond 10 lobby");
		CraftPlayer s = t.toLobby(t.join("Switching"));
		CraftPlayer w = t.toLobby(t.join("Warping"));
		s.holdSlot(7);
		s.use(true);
		// The switcher starts revealing one tick before the warps menu, so the two reveals
		// overlap.
		t.tick(1);
		Inventory warps = use(w, 0);
		Inventory lobbies = s.getOpenInventory().getTopInventory();
		assertEquals("§aMarkt", name(warps, 10));
		assertEquals("§bLobbyA", name(lobbies, 11));
		// Each menu holds only its own entries: the warp slot 10 is filler in the switcher, and
		// the switcher slot 11 is filler in the warps menu.
		assertEquals(Material.STAINED_GLASS_PANE, warps.getItem(11).getType());
		assertEquals(Material.STAINED_GLASS_PANE, lobbies.getItem(10).getType());
		t.toLobby(t.join("Third"));
		t.tick(20);
		// Four players are in the lobby: the admin, both menu users and Third.
		assertTrue(lobbies.getItem(11).getItemMeta().getLore().contains("§8➥ §7Spieler: §a4"));
	}

	@Test
	void hidePlayersItemTakesTheMaterialOfItsMode() {
		CraftPlayer p = t.toLobby(t.join("Shown"));
		// The hotbar item's damage value comes from the Visible entry of the hide-player
		// configuration and switches to the UnVisible entry after one right click.
		assertEquals(Main.getHidePlayerYML().getItemStack("Visible").getDurability(), p.getInventory().getItem(2).getDurability());
		p.holdSlot(2);
		p.use(true);
		assertEquals(Main.getHidePlayerYML().getItemStack("UnVisible").getDurability(), p.getInventory().getItem(2).getDurability());
	}

	@Test
	void hidePlayersHidesTheSameWorldAndShowsItAgain() {
		CraftPlayer p = t.toLobby(t.join("Hider"));
		CraftPlayer near = t.toLobby(t.join("Near"));
		CraftPlayer far = t.join("Far");
		p.holdSlot(2);
		p.use(true);
		assertFalse(p.canSee(near));
		// Far was never sent to the lobby, so hiding covers only players in the hider's own world;
		// the blindness effect and the message come with it.
		assertTrue(p.canSee(far));
		assertTrue(p.hasPotionEffect(PotionEffectType.BLINDNESS));
		assertTrue(said(p, "§cunsichtbar"));
		CraftPlayer late = t.toLobby(t.join("Late"));
		// A player who arrives after hiding started is hidden too, and the second right click
		// shows everyone again.
		assertFalse(p.canSee(late));
		p.use(true);
		assertTrue(p.canSee(near) && p.canSee(late));
		assertTrue(said(p, "§asichtbar"));
	}

	@Test
	void gadgetIsRefusedWithoutCoinsThenBoughtUsedSoldForHalfAndRemovedFromPageTwo() {
		CraftPlayer p = t.toLobby(t.join("Gadgeteer"));
		// The gadget costs 2500: 2499 coins are refused, and one more coin lets the purchase
		// through and leaves exactly 0.
		MySQLPlayer.setCoins(p, 2499);
		use(p, 6);
		click(p, 20, 1, 9);
		assertTrue(said(p, "nicht genügend Coins"));
		MySQLPlayer.addCoins(p, 1);
		click(p, 17, 1, 9);
		assertTrue(said(p, "JumpBoost §agekauft"));
		assertEquals(0, (int) MySQLPlayer.getCoins(p));
		use(p, 6);
		// With the gadget bought but none active, this path reports that no gadget is selected;
		// the next path activates it, and the slot 4 item takes its name.
		click(p, 20, 17, 17);
		assertTrue(said(p, "kein Gadget ausgewählt"));
		click(p, 9, 1, 9);
		assertEquals("§7Gadget §8§l× §3Jumpboost", name(p.getInventory(), 4));
		use(p, 6);
		click(p, 20, 1, 9);
		assertTrue(said(p, "bereits ausgewählt"));
		click(p, 17);
		// Selling returns half the price, 2500 / 2 = 1250, and because the sold gadget was the
		// active one, slot 4 turns into a barrier.
		assertTrue(said(p, "für §61.250 §7Coins §cverkauft"));
		assertEquals(1250, (int) MySQLPlayer.getCoins(p));
		assertEquals(Material.BARRIER, p.getInventory().getItem(4).getType());
		// An active gadget the player does not own is then removed through the same page two path,
		// which leaves no gadget stored.
		MySQLPlayer.setActiveGadget(p, "tnt");
		use(p, 6);
		click(p, 20, 17, 17);
		assertTrue(said(p, "Gadget §centfernt"));
		assertFalse(MySQLPlayer.hasGadget(p));
	}

	@Test
	void rewinsideHeadCosts2800IsWornAndSellsFor1400() {
		CraftPlayer p = t.toLobby(t.join("Header"));
		// The skull costs 2800: 2799 coins are refused, and one more coin lets the purchase leave
		// 0; selling it later returns 2800 / 2 = 1400 and takes the helmet off.
		MySQLPlayer.setCoins(p, 2799);
		use(p, 6);
		click(p, 13, 11, 0, 9);
		assertTrue(said(p, "nicht genügend Coins"));
		MySQLPlayer.addCoins(p, 1);
		click(p, 9);
		assertTrue(said(p, "Rewinside §agekauft"));
		assertEquals(0, (int) MySQLPlayer.getCoins(p));
		use(p, 6);
		// Taking the buy path again once the skull is owned puts it on as the helmet instead of
		// buying it a second time.
		click(p, 13, 11, 0, 9);
		assertEquals("rewinside", ((SkullMeta) p.getInventory().getHelmet().getItemMeta()).getOwner());
		use(p, 6);
		click(p, 13, 11, 0, 17);
		assertTrue(said(p, "für §61.400 §7Coins"));
		assertEquals(1400, (int) MySQLPlayer.getCoins(p));
		assertNull(p.getInventory().getHelmet());
	}

	@Test
	void hatFromTheSecondPageAndBootsAreWornAndRemoved() {
		CraftPlayer p = t.toLobby(t.join("Dresser"));
		MySQLPlayer.setCoins(p, 100000);
		// Each path runs twice: the first pass buys the item and the second, on the same slots,
		// puts it on, as with the skull above; 100000 coins cover both purchases.
		for (int[] path : new int[][] {{13, 15, 17, 1, 9}, {13, 13, 0, 9}}) {
			use(p, 6);
			click(p, path);
			use(p, 6);
			click(p, path);
		}
		assertEquals(Material.DIAMOND_BLOCK, p.getInventory().getHelmet().getType());
		assertEquals(Color.RED, ((LeatherArmorMeta) p.getInventory().getBoots().getItemMeta()).getColor());
		p.move(3, 64, 3);
		// Moving while dressed shows heart particles.
		assertTrue(p.getEffects().contains(Effect.HEART));
		use(p, 6);
		click(p, 13, 13, 17);
		assertTrue(said(p, "Schuhe §centfernt"));
		use(p, 6);
		// Slot 17 of an item's page removes the worn piece; for the hat, the extra 15 and 17 first
		// reach its second page.
		click(p, 13, 15, 17, 17);
		assertTrue(said(p, "Hut §centfernt"));
		assertNull(p.getInventory().getHelmet());
		assertNull(p.getInventory().getBoots());
	}

	private static boolean owned(Inventory inv, int slot) {
		// Looks for the owned marker in the lore; an item without lore throws here.
		return inv.getItem(slot).getItemMeta().getLore().contains("§aIm Besitz");
	}

	/** Opens the features menu anew and clicks these slots. */
	private void shop(CraftPlayer p, int... slots) {
		// Closing first makes use open the features menu from the hotbar, instead of clicking into
		// whatever page is still open.
		p.closeInventory();
		use(p, 6);
		click(p, slots);
	}

	@Test
	void backAndNextReopenTheClickersOwnGadgetSkullAndHatPagesWhileAnotherShops() {
		CraftPlayer p = t.toLobby(t.join("Owner"));
		CraftPlayer other = t.toLobby(t.join("Browser"));
		// Both players have the inventory animation turned off.
		MySQLPlayer.setInventoryAnimation(p, false);
		MySQLPlayer.setInventoryAnimation(other, false);
		for (String feature : new String[] {"jumpboost", "jetpack", "skull_rewinside", "head_diamond"}) {
			MySQLPlayer.addFeature(p, feature);
		}
		shop(p, 20, 1);
		shop(other, 20);
		// Each next or back click comes right after the other player opened the same menu, and the
		// page that opens must still be the clicker's own, shown by the owned marker that only
		// this player's features carry.
		assertTrue(owned(click(p, 13), 1), "gadget page one");
		assertTrue(owned(click(p, 17), 2), "gadget page two");
		shop(p, 13, 11, 0);
		shop(other, 13, 11);
		assertTrue(owned(click(p, 13), 0), "skulls");
		shop(p, 13, 15);
		shop(other, 13, 15);
		assertTrue(owned(click(p, 17), 1), "hat page two");
	}

	private void befriend(CraftPlayer p, CraftPlayer friend) {
		MySQLPlayer.madeFriendRequest(friend, p);
		MySQLPlayer.acceptFriendRequest(friend, p);
	}

	/** Popular in the lobby, with that many friends, all offline. */
	private CraftPlayer popular(int friends) {
		// Each buddy joins, becomes a friend and quits, so the friends are Buddy0 up to one less
		// than the count, and all of them are offline.
		CraftPlayer p = t.toLobby(t.join("Popular"));
		for (int i = 0; i < friends; i++) {
			CraftPlayer buddy = t.join("Buddy" + i);
			befriend(p, buddy);
			t.server.quit(buddy);
		}
		return p;
	}

	@Test
	void friendsPagesAndAFriendsMenuTeleportInviteAndRemove() {
		// 18 offline friends plus Zeta online make 19: page one fills slots 0 to 17, the page
		// marker reads 1 of 2, and Zeta alone is on page two.
		CraftPlayer p = popular(18);
		CraftPlayer last = t.toLobby(t.join("Zeta"));
		befriend(p, last);
		last.move(40, 64, 40);
		use(p, 8);
		Inventory page = click(p, 11);
		assertEquals("§a1§7/§c2", page.getItem(35).getItemMeta().getLore().get(0));
		assertEquals(Material.SKULL_ITEM, page.getItem(17).getType());
		Inventory two = click(p, 35);
		assertEquals("§2Zeta", name(two, 0));
		assertEquals("§7» §aOnline", two.getItem(0).getItemMeta().getLore().get(0));
		// In a friend's menu, slot 2 teleports to the friend, 4 sends a party invitation and 6
		// ends the friendship; the teleport is refused once Zeta turns off friend teleports.
		click(p, 0, 2);
		assertEquals(40, p.getLocation().getBlockX());
		use(p, 8);
		click(p, 11, 35, 0, 4);
		assertTrue(said(last, "möchte dich in seine §7Party"));
		MySQLPlayer.setAllowFriendTeleport(last, false);
		use(p, 8);
		click(p, 11, 35, 0, 2);
		assertTrue(said(p, "möchte nicht,dass man sich zu ihm teleportiert"));
		click(p, 6);
		assertTrue(said(p, "Freundschaft mit §6Zeta §caufgelöst"));
		assertFalse(MySQLPlayer.getFriends(p).contains(last.getUniqueId()));
	}

	@Test
	void requestsAreAcceptedDeniedOneByOneAndAllAtOnce() {
		CraftPlayer p = t.toLobby(t.join("Wanted"));
		CraftPlayer a = t.join("Asker");
		CraftPlayer b = t.join("Bidder");
		a.chat("/friend add Wanted");
		b.chat("/friend add Wanted");
		use(p, 8);
		assertEquals("§cAsker", name(click(p, 11, 33), 0));
		// In a request's menu, slot 3 accepts and slot 5 denies; slot 29 on the requests page
		// accepts them all, or reports that there are none.
		click(p, 0, 3);
		assertTrue(MySQLPlayer.getFriends(p).contains(a.getUniqueId()));
		assertTrue(said(a, "Wanted §ahat deine Freundschafts-Anfrage angenommen"));
		use(p, 8);
		click(p, 11, 33, 0, 5);
		assertFalse(MySQLPlayer.getFriends(p).contains(b.getUniqueId()));
		assertFalse(MySQLPlayer.hasFriendRequests(p));
		use(p, 8);
		click(p, 11, 33, 29);
		assertTrue(said(p, "keine Freundschafts-Anfragen"));
		t.join("Third").chat("/friend add Wanted");
		b.chat("/friend add Wanted");
		use(p, 8);
		click(p, 11, 33, 29);
		assertTrue(said(p, "alle Freundschafts-Anfragen angenommen"));
		// Asker, plus Third and Bidder accepted together, make 3 friends.
		assertEquals(3, MySQLPlayer.getFriends(p).size());
		for (int i = 0; i < 19; i++) {
			CraftPlayer fan = t.join("Fan" + i);
			// 19 offline requests: page one holds 18, so Fan18, the 19th, is the first entry on
			// page two.
			MySQLPlayer.madeFriendRequest(fan, p);
			t.server.quit(fan);
		}
		use(p, 8);
		Inventory two = click(p, 11, 33, 35);
		assertEquals("§cFan18", name(two, 0));
		assertEquals("§7» §cOffline", two.getItem(0).getItemMeta().getLore().get(0));
	}

	@Test
	void friendSettingsToggleAndAreReadBack() {
		CraftPlayer p = t.toLobby(t.join("Private"));
		use(p, 8);
		// Slot 29 opens the friend settings, where the four clicks turn off all four switches
		// checked below; clicking 19 again turns friend requests back on.
		click(p, 11, 29, 19, 21, 23, 25);
		assertFalse(MySQLPlayer.allowFriendRequest(p) || MySQLPlayer.allowFriendTeleport(p) || MySQLPlayer.allowPartyRequests(p)
				|| MySQLPlayer.allowFriendOnlineState(p));
		click(p, 19);
		assertTrue(MySQLPlayer.allowFriendRequest(p));
	}

	@Test
	void personalSettingsToggleTheirEffectsAndAreReadBack() {
		CraftPlayer p = t.toLobby(t.join("Settler"));
		assertNotNull(p.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
		use(p, 8);
		// Slot 15 opens the personal settings; turning the scoreboard off removes the sidebar at
		// once, while the scoreboard animation keeps its stored value.
		click(p, 15, 19, 20, 25);
		assertTrue(said(p, "Das Scoreboard ist deaktiviert!"));
		assertTrue(MySQLPlayer.isScoreboardAnimation(p));
		assertNull(p.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
		click(p, 21, 22);
		// These two are clicked without waiting; afterwards all six settings checked below are
		// off.
		p.click(23);
		p.click(24);
		assertFalse(MySQLPlayer.isDoublejump(p) || MySQLPlayer.isScoreboard(p) || MySQLPlayer.isLoginPosition(p)
				|| MySQLPlayer.isInventoryAnimation(p) || MySQLPlayer.isSneakInventory(p) || MySQLPlayer.isScrollSounds(p));
		// Slot 35 goes back to the profile menu, recognised by the friends item in slot 11.
		p.click(35);
		assertEquals("§8» §eFreunde", name(p.getOpenInventory().getTopInventory(), 11));
		p.closeInventory();
		p.getSounds().clear();
		p.holdSlot(3);
		// With scroll sounds off, changing the held slot plays no click, and with the sneak
		// inventory off, sneaking keeps the normal hotbar with the watch in slot 0.
		assertFalse(p.getSounds().contains(Sound.WOOD_CLICK));
		p.setSneaking(true);
		t.tick(4);
		assertEquals(Material.WATCH, p.getInventory().getItem(0).getType());
		p.setSneaking(false);
		p.teleport(t.server.getWorld("world").getSpawnLocation());
		t.server.quit(p);
		p = t.join("Settler");
		// With the login position off, the rejoin places the player in lobby, although they quit
		// in world.
		assertEquals("lobby", p.getWorld().getName());
		use(p, 8);
		click(p, 15, 20);
		// Clicking 20 again turns the scoreboard back on, and the sidebar returns without a
		// rejoin.
		assertTrue(MySQLPlayer.isScoreboard(p));
		assertNotNull(p.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
	}

	@Test
	void twoPlayersKeepTheirOwnMenusAndFriendPages() {
		// 19 friends put Buddy18 alone on page two.
		CraftPlayer p = popular(19);
		CraftPlayer q = t.toLobby(t.join("Loner"));
		MySQLPlayer.setScrollSounds(q, false);
		use(p, 8);
		click(p, 11);
		use(q, 8);
		click(q, 11);
		assertEquals("§2Buddy18", name(click(p, 35), 0));
		// Slot 31 shows a skull whose owner is the player's name in lower case.
		assertEquals("popular", ((SkullMeta) click(p, 31).getItem(11).getItemMeta()).getOwner());
		click(p, 15);
		click(q, 31, 15);
		// p's settings page, opened alongside q's, shows Aktiviert at slot 24 after clicking 19,
		// although q has scroll sounds off.
		assertEquals("§aAktiviert", name(click(p, 19), 24));
	}

	@Test
	void profileAndFriendListItemsStayWhenClickedInBuildMode() {
		CraftPlayer p = t.toLobby(t.join("Mason"));
		Inventory profile = use(p, 8);
		// The console command toggles build mode, so the three calls turn it on, off and on again;
		// clicks made in build mode must leave the menu items in place.
		t.server.consoleCommand("build Mason");
		p.click(15);
		assertNotNull(profile.getItem(15));
		p.closeInventory();
		t.server.consoleCommand("build Mason");
		use(p, 8);
		Inventory friends = click(p, 11);
		t.server.consoleCommand("build Mason");
		p.click(20);
		assertNotNull(friends.getItem(20));
	}

	@Test
	void memberSneakInventoryTogglesSpeedFlyAndGlobalMuteAndRightClicksInvite() {
		CraftPlayer p = t.toLobby(t.join("Sneaker"));
		// The member permission gives the sneak hotbar its speed, fly, global mute and invite
		// items, and 4 ticks of sneaking let it swap in.
		t.server.grant(p.getUniqueId(), "ls.mitglied");
		CraftPlayer q = t.toLobby(t.join("Target"));
		p.setSneaking(true);
		t.tick(4);
		use(p, 8);
		assertEquals("§eSpeed §8§l× §aAktiviert", name(p.getInventory(), 8));
		p.setSprinting(true);
		// Speed applies only while sprinting and is gone 4 ticks after sprinting stops.
		assertTrue(p.hasPotionEffect(PotionEffectType.SPEED));
		p.setSprinting(false);
		t.tick(4);
		assertFalse(p.hasPotionEffect(PotionEffectType.SPEED));
		use(p, 1);
		assertTrue(p.isFlying());
		use(p, 1);
		// The second use takes away the permission to fly, not just the flying.
		assertFalse(p.getAllowFlight());
		use(p, 6);
		assertTrue(MuteCommand.isGlobalMute());
		assertTrue(said(q, "Globalmute §7wurde von"));
		use(p, 6);
		assertFalse(MuteCommand.isGlobalMute());
		p.holdSlot(0);
		// Right clicking another player with slot 0 sends a friend request, and with slot 2 a
		// party invitation.
		p.useEntity(q, false);
		assertTrue(MySQLPlayer.getFriendRequests(q).contains(p.getUniqueId()));
		p.holdSlot(2);
		p.useEntity(q, false);
		assertTrue(said(q, "Party"));
		p.setSneaking(false);
		t.tick(4);
		// Unsneaking restores the normal hotbar after 4 ticks.
		assertEquals(Material.WATCH, p.getInventory().getItem(0).getType());
	}

	@Test
	void aBuilderRightClicksAPlayerWithAPlainBlockWithoutErrors() {
		CraftPlayer p = t.toLobby(t.joinOp("Bricklayer"));
		CraftPlayer q = t.toLobby(t.join("Wall"));
		p.chat("/build");
		p.getInventory().setItem(0, new ItemStack(Material.STONE));
		p.holdSlot(0);
		// System.out is swapped for a buffer only around the click and restored in finally, so a
		// failure still restores the console; Bukkit logs a throwing listener with "Could not pass
		// event".
		PrintStream console = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			p.useEntity(q, false);
		} finally {
			System.setOut(console);
		}
		assertFalse(log.toString().contains("Could not pass event"), log.toString());
	}

	@Test
	void speedOfAPlayerWithoutRankCanBeTurnedOffAndOnAgain() {
		CraftPlayer p = t.toLobby(t.join("Plain"));
		p.setSneaking(true);
		t.tick(4);
		// A new player's speed starts at 0, so the three uses go on, off and on again; the slot 6
		// item shows the state after the second use.
		use(p, 6);
		use(p, 6);
		assertEquals("§eSpeed §8§l× §cDeaktiviert", name(p.getInventory(), 6));
		use(p, 6);
		assertTrue(MySQLPlayer.isSpeed(p));
	}

	@Test
	void teamServersAndThePlayerTeleporterWithPages() {
		CraftPlayer p = t.toLobby(t.join("Staff"));
		t.server.grant(p.getUniqueId(), "ls.mitglied");
		for (int i = 0; i < 19; i++) {
			// 19 guests, each at z 7, plus the staff player make 20 entries, which need two pages.
			t.join("Guest" + i).move(i, 64, 7);
		}
		p.setSneaking(true);
		t.tick(4);
		assertEquals("§3DevServer", name(use(p, 4), 0));
		p.click(0);
		// Clicking the DevServer entry only reports that the server was not found.
		assertTrue(said(p, "Server wurde nicht gefunden"));
		assertEquals("§a1§7/§c2", use(p, 7).getItem(35).getItemMeta().getLore().get(0));
		assertTrue(name(click(p, 35), 0).startsWith("§2Guest"));
		p.click(0);
		// Clicking a guest on page two teleports to that guest, at z 7.
		assertEquals(7, p.getLocation().getBlockZ());
	}

	@Test
	void twoPlayersPageThroughTheirOwnPlayerTeleporters() {
		CraftPlayer first = t.toLobby(t.join("First"));
		t.server.grant(first.getUniqueId(), "ls.mitglied");
		for (int i = 0; i < 18; i++) {
			t.join("Guest" + i);
		}
		CraftPlayer second = t.toLobby(t.join("Second"));
		t.server.grant(second.getUniqueId(), "ls.mitglied");
		first.setSneaking(true);
		second.setSneaking(true);
		t.tick(4);
		use(first, 7);
		use(second, 7);
		// First's next page starts with Second and going back to page one starts with Guest0,
		// although Second opened their own teleporter in between.
		assertEquals("§2Second", name(click(first, 35), 0));
		assertEquals("§2Guest0", name(click(first, 27), 0));
	}

	@Test
	void scrollSoundsPlayOnlyInALobby() {
		CraftPlayer p = t.join("Scroller");
		p.holdSlot(1);
		assertFalse(p.getSounds().contains(Sound.WOOD_CLICK));
		t.toLobby(p).holdSlot(2);
		// Changing the held slot plays the wood click only once the player is in a lobby.
		assertTrue(p.getSounds().contains(Sound.WOOD_CLICK));
	}

	@Test
	void aMenuOpenedWhileAnotherRevealsFillsWithoutErrors() {
		CraftPlayer p = t.toLobby(t.joinOp("Hasty"));
		p.chat("/lobbysetup addWarp &aMarkt diamond 10 lobby");
		p.holdSlot(0);
		p.use(true);
		// Only 3 of the 60 reveal ticks pass before the features menu is opened over the warps
		// menu that is still revealing.
		t.tick(3);
		PrintStream console = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		Inventory features;
		try {
			features = use(p, 6);
		} finally {
			System.setOut(console);
		}
		// Bukkit logs a scheduled task that throws with "generated an exception", and no such line
		// may appear.
		assertFalse(log.toString().contains("generated an exception"), log.toString());
		for (int slot : new int[] {13, 20, 24, 31}) {
			assertTrue(name(features, slot).startsWith("§8» "), "slot " + slot);
		}
		// The features menu must be filled with its own items, and slot 10 shows the filler pane,
		// not the Markt warp the earlier menu had there.
		assertEquals(Material.STAINED_GLASS_PANE, features.getItem(10).getType());
	}

	/** The menus' item builder: what a builder call sets reaches the built item. */
	@Test
	void itemBuilderKeepsEnchantmentsSubIdsSkullKindAndLore() {
		Enchantment kb = Enchantment.KNOCKBACK;
		ItemStack sword = new ItemBuilder(Material.DIAMOND_SWORD).setDisplayName("§aSchwert")
				.setEnchantments(Collections.singletonMap(kb, 2)).buildItem();
		assertEquals(Integer.valueOf(2), sword.getEnchantments().get(kb));
		assertEquals("§aSchwert", sword.getItemMeta().getDisplayName());
		// Each builder works on a clone, so the enchanted sword stays unchanged for the next
		// assertion.
		assertTrue(new ItemBuilder(sword.clone()).clearEnchantments().buildItem().getEnchantments().isEmpty());
		assertTrue(new ItemBuilder(sword.clone()).removeEnchantment(kb).buildItem().getEnchantments().isEmpty());
		assertEquals(14, new ItemBuilder(Material.WOOL).setSubId((byte) 14).buildItem().getDurability());
		// Damage value 3 is the player head variant of the skull item.
		assertEquals(3, new ItemBuilder(Material.SKULL_ITEM).setSkullOwner("steve").buildSkull().getDurability());
		// Removing a line from an item that has no lore still leaves it without lore.
		assertFalse(new ItemBuilder(Material.PAPER).removeLore("§7Zeile").buildItem().getItemMeta().hasLore());
	}
}
