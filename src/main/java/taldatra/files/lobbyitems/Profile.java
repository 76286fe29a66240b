/*
 * Builds and drives a set of chest-style lobby menus for a player: a profile menu opened from a
 * configured hotbar item, a paged friends list, paged friend request lists, a friend settings
 * page, a general settings page, and small action menus for one friend or one request. Every menu
 * is recognised only by its inventory title, so the click handlers compare
 * e.getInventory().getName() against the exact strings the builders pass to createInventory.
 * Changing a title in one place without the other stops that menu from reacting. Menus are built
 * fresh when opened from their parent and kept per player in the static maps, and back, page and
 * toggle clicks reopen those stored instances through InventoryAnimation instead of rebuilding
 * them. Preferences and friendship data are read from and written to MySQLPlayer, and whether a
 * menu opens animated follows the player's own inventory animation preference.
 */
package taldatra.files.lobbyitems;

import static taldatra.files.utils.manager.SoundManager.ANVIL_USE;
import static taldatra.files.utils.manager.SoundManager.BLAZE_HIT;
import static taldatra.files.utils.manager.SoundManager.ENDERMAN_TELEPORT;
import static taldatra.files.utils.manager.SoundManager.LEVEL_UP;
import static taldatra.files.utils.manager.SoundManager.NOTE_PLING;
import static taldatra.files.utils.manager.SoundManager.WOOD_CLICK;
import static org.bukkit.Material.SKULL_ITEM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import taldatra.files.Main;
import taldatra.files.utils.animations.InventoryAnimation;
import taldatra.files.utils.manager.ItemBuilder;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.ScoreboardManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;

public class Profile implements Listener {
	
	private Main main = null;
	

	
	/**
	 * Registering inside the constructor means creating the object is enough to start receiving
	 * interact and click events; a second instance would be registered too and would run both
	 * handlers again for the same events.
	 */
	public Profile(Main plugin) {
		main = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * Each player's menus live in these maps, keyed by the player. Each open or rebuild replaces
	 * that player's stored one, and every back button reopens the one built last for that player.
	 */
	static HashMap<Player, Inventory> profiles = new HashMap<>();
	/**
	 * Holds friends page 1 as built from the profile click; pages 2 and up live in friendinvs. The
	 * back buttons of the friend settings page, the request pages and the friend action menu, and
	 * the previous arrow on friends page 2, all reopen this instance.
	 */
	static HashMap<Player, Inventory> friendmenus = new HashMap<>();
	/**
	 * Holds request page 1. It is reopened by the back button of a single request's action menu
	 * and by the previous arrow on request page 2.
	 */
	static HashMap<Player, Inventory> requestmenus = new HashMap<>();
	/**
	 * The friend settings page last built for the player. The toggle handler takes this instance,
	 * swaps the clicked toggle item in place and reopens it, so the change shows without a
	 * rebuild.
	 */
	static HashMap<Player, Inventory> friendsettingmenus = new HashMap<>();
	/**
	 * The general settings page last built for the player. SettingsInventory edits this stored
	 * instance in place on each toggle click and reopens it.
	 */
	static HashMap<Player, Inventory> settingmenus = new HashMap<>();
	
	/**
	 * Request paging: pages has one entry per request page, so pages.size() is the current page
	 * count. invs holds each player's pages 2 and up, so page n is invs.get(p).get(n - 2).
	 */
	ArrayList<Integer> pages = new ArrayList<>();
	/**
	 * Reset to a fresh empty list whenever the request menu is built, so extra pages from an
	 * earlier open are dropped and indices restart at 0 for page 2.
	 */
	static HashMap<Player, ArrayList<Inventory>> invs = new HashMap<>();
	
	/**
	 * Friend paging, same scheme as pages/invs: friendpages.size() is the page count and page n is
	 * friendinvs.get(p).get(n - 2).
	 */
	ArrayList<Integer> friendpages = new ArrayList<>();
	/**
	 * Reset to a fresh empty list whenever the friends menu is built, so page 2 is always at index
	 * 0 of the current build.
	 */
	static HashMap<Player, ArrayList<Inventory>> friendinvs = new HashMap<>();
	
	/**
	 * Next slot to fill on the newest extra friends page: set to 0 when a page is started and
	 * incremented once per further friend. The request builder declares a local slot of its own
	 * and does not use this field.
	 */
	Integer slot;
	
	
	/**
	 * Opens the profile inventory when the profile item is right-clicked in the lobby.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		
		// Each nested condition must hold before anything is built: the player is in the lobby,
		// the held item has a display name, the action is a right click in air or on a block, the
		// item type equals the configured profile item's type, and the display name matches the
		// configured one ignoring case. Left clicks, empty hands and other items fall through with
		// no effect.
		if(LobbyManager.isInLobby(p))
			if(e.getItem() != null && e.getItem().hasItemMeta() && e.getItem().getItemMeta().hasDisplayName())
				if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
					if(e.getItem().getType().equals(Main.getProfileYML().getItemStack().getType()))
						if(e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(Main.getProfileYML().getDisplayName())) {
							// Size and title come from the profile config. FriendsInventory
							// recognises this menu by comparing against the same
							// getInventoryDisplayName value, so that config value is the link
							// between opening the menu and handling its clicks.
							Inventory profile = Bukkit.getServer().createInventory(null, Main.getProfileYML().getInventorySize(), Main.getProfileYML().getInventoryDisplayName());
							// Stored before it is filled; the back buttons of the friends page and
							// the settings page reopen this very instance. It replaces any profile
							// menu stored for this player earlier.
							profiles.put(p, profile);
							// When the config lists no items the menu still opens, holding no
							// configured items, and a click sound is played here on top of the
							// open sound further down.
							if(!Main.getProfileYML().getItems().isEmpty()) {
								for(String item : Main.getProfileYML().getItems()) {
									// Disabled entries are skipped entirely. For the others the
									// slot, display name and lore are all read from the config
									// under that entry's key, so two entries with the same slot
									// leave the later one in place.
									if(Main.getProfileYML().isEnable(item)) {
										// Three build paths by item kind: player skulls get an
										// owner worked out by the config for this player, leather
										// armor gets its configured colour, and any other entry is
										// built from its configured stack. All three add the
										// configured name and lore and the random enchant with
										// item flag.
										if(Main.getProfileYML().isPlayerSkull(item))
											profile.setItem(Main.getProfileYML().getSlot(item),
													new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
													.setDisplayName(Main.getProfileYML().getDisplayName(item))
													.setLore(Main.getProfileYML().getLores(item))
													.addRandomEnchantwithItemFlag()
													.setSkullOwner(Main.getProfileYML().getSkullOwner(item, p))
													.buildSkull());
										else if(Main.getProfileYML().isLeatherArmor(item))
											profile.setItem(Main.getProfileYML().getSlot(item),
													new ItemBuilder(Main.getProfileYML().getItemStack(item))
													.setDisplayName(Main.getProfileYML().getDisplayName(item))
													.setLore(Main.getProfileYML().getLores(item))
													.addRandomEnchantwithItemFlag()
													.setLeatherColor(Main.getProfileYML().getLeatherArmorColor(item))
													.buildLeatherArmor());
										else
											profile.setItem(Main.getProfileYML().getSlot(item),
													new ItemBuilder(Main.getProfileYML().getItemStack(item))
													.setDisplayName(Main.getProfileYML().getDisplayName(item))
													.setLore(Main.getProfileYML().getLores(item))
													.addRandomEnchantwithItemFlag()
													.buildItem());
									}
								}
							}else {
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
							
							// Animated open uses the glass animation and a delayed fill with delay
							// 2, with the click sound handed to the animation. The unanimated
							// branch builds with the template only and plays the click sound
							// itself. This pair of branches repeats for every menu in the class,
							// differing only in delay, template and glass option.
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(profile)
								.setGlassAnimation(true, 1)
								.setDelayAnimation(true).setDelay(2).setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(profile).setTemplate().build(p);;
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
	}
	
	
	/**
	 * Handles clicks in the profile, friends, friend request and friend settings inventories.
	 */
	@EventHandler
	public void FriendsInventory(InventoryClickEvent e) {
		// Only players are handled. What follows is a series of independent title checks rather
		// than an else-if chain, so every block below is tested for each click and the inventory
		// title decides which one acts.
		if(e.getWhoClicked() instanceof Player) {
			Player p = (Player) e.getWhoClicked();
			if(e.getInventory().getName().equalsIgnoreCase(Main.getProfileYML().getInventoryDisplayName())) {
				// Cancelling keeps items from being taken out of the profile menu.
				e.setCancelled(true);
				// A clicked item is tied to a config entry by display name, ignoring case, and the
				// entry key then picks the action. Only the keys Friends and settings act here; if
				// two entries share a display name, each of them is processed.
				if(e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName())
					for(String item : Main.getProfileYML().getItems()) {
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(Main.getProfileYML().getDisplayName(item))) {
							if(item.equalsIgnoreCase("Friends")) {
								// 36 slots: 0 to 17 hold up to 18 friend heads, 18 to 26 stay as
								// filler, and 27 to 35 form the control row. The friends click
								// block below compares against this title, and the extra pages
								// reuse it so they share that block.
								Inventory friends = Bukkit.getServer().createInventory(null, 36, "§8» §eFreunde §8«");
								friendmenus.put(p, friends);
								
								// friendpages is emptied and restarted with one entry for page 1,
								// so its size later counts the pages of this build only.
								if(!friendpages.isEmpty())
									friendpages.clear();
								friendinvs.put(p, new ArrayList<Inventory>());
								
								friendpages.add(1);
								
								ArrayList<String> nextLore1 = new ArrayList<>();
								ArrayList<String> backLore1 = new ArrayList<>();
								
								// Page count is friends divided by 18, rounded up. For 40 friends
								// 40 / 18.0 = 2.22, the cast gives 2 and the non-zero remainder
								// raises it to 3. For 36 friends the division is exactly 2.0 and
								// max stays 2.
								double Dmax = MySQLPlayer.getFriends(p).size() / 18.0;
								int max = (int) Dmax;	
								
								if((Dmax - max) != 0)
									max++;
								
								// With no friends max is 0 and the label falls back to 1/1. The
								// lore is written as §a page §7/ §c max, and the arrow handlers
								// strip those colour codes and split on the slash, so this format
								// and that parsing must change together.
								if(max != 0) {
									nextLore1.add("§a" + friendpages.size() + "§7/§c" + max + "");
									backLore1.add("§a" + friendpages.size() + "§7/§c" + max + "");
								}else {
									nextLore1.add("§a" + friendpages.size() + "§7/§c1");
									backLore1.add("§a" + friendpages.size() + "§7/§c1");
								}
								
								
								// Every slot is first filled with filler panes; friend heads and
								// controls then overwrite the slots they need.
								for(int i = 0; i != friends.getSize(); i++)
									friends.setItem(i, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7))
											.setDisplayName("§f").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());

								// These four panes sit between the five controls at 27, 29, 31, 33
								// and 35.
								friends.setItem(34, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
										.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								friends.setItem(32, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
										.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								friends.setItem(30, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
										.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								friends.setItem(28, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
										.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								
								// The previous arrow on page 1 also carries 1/max; its handler
								// answers page 1 with a note sound instead of navigating.
								friends.setItem(27, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
										.setDisplayName("§eVorherige Seite §8«").setAmount(1).addRandomEnchantwithItemFlag().setLore(backLore1).setSkullOwner("MHF_ArrowLeft").buildSkull());
								// The display names of these three controls are the exact strings
								// the friends click block compares against; renaming one here
								// without the matching comparison leaves that button without
								// effect.
								friends.setItem(29, new ItemBuilder(Material.REDSTONE_COMPARATOR)
										.setDisplayName("§8» §eEinstellungen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								friends.setItem(31, new ItemBuilder(Material.MAGMA_CREAM)
										.setDisplayName("§8» §cZurück").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								friends.setItem(33, new ItemBuilder(Material.PAPER)
										.setDisplayName("§8» §eAnfragen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								friends.setItem(35, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
										.setDisplayName("§8» §eNächste Seite").setAmount(1).addRandomEnchantwithItemFlag().setLore(nextLore1).setSkullOwner("MHF_ArrowRight").buildSkull());
								
								
								// Each friend gets a head named §2 plus the player name. That
								// string is also how a click on a head is tied back to a friend
								// and how the friend action menu is later recognised by its title.
								if(MySQLPlayer.hasFriends(p)) {
									// The friend list is read again here, separately from the read
									// that sized the pages above.
									List<UUID> frienduuids = MySQLPlayer.getFriends(p);
									for(int i = 0; i < frienduuids.size(); i++) {
										UUID uuid = frienduuids.get(i);
										ArrayList<String> onlineLore = new ArrayList<>();
										
										OfflinePlayer friend = Bukkit.getOfflinePlayer(uuid);
										
										// The status line depends on the friend's own preference:
										// if they do not allow it, the hidden marker is shown
										// whether or not they are online; only otherwise is Online
										// or Offline shown.
										if(MySQLPlayer.allowFriendOnlineState(friend))
											if(friend.isOnline()) 
												onlineLore.add("§7» §aOnline");
											else
												onlineLore.add("§7» §cOffline");
										else
											onlineLore.add("§7» §c§l✖");
										
										// The first 18 friends go into slots 0 to 17 of page 1,
										// using the list index as the slot.
										if(i < 18)
											friends.setItem(i, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
													.setDisplayName("§2" + friend.getName())
													.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS)
													.setLore(onlineLore)
													.setSkullOwner(friend.getName().toLowerCase()).buildSkull());
										else {
											// Each index that is a multiple of 18, from 18 on,
											// starts a new page: 18 starts page 2 and 36 starts
											// page 3. The friend at that index takes slot 0, and
											// the next 17 friends fill slots 1 to 17 through the
											// else branch.
											if(i % 18 == 0) {
												slot = 0;
												// Adding one entry raises friendpages.size() to the
												// new page's number; only the size is read
												// afterwards, so the stored value plays no part.
												Integer page = friendpages.size();
												friendpages.add(page++);
												
												ArrayList<String> nextLore2 = new ArrayList<>();
												ArrayList<String> backLore2 = new ArrayList<>();

												// Read after the add, so the label shows this page
												// over the total worked out above, for example 2/3
												// on the second of three pages.
												nextLore2.add("§a" + friendpages.size() + "§7/§c" + max + "");
												backLore2.add("§a" + friendpages.size() + "§7/§c" + max + "");

												
												// Same title, size and layout as page 1, so the same
												// click block and the same arrows serve every page.
												Inventory inv = Bukkit.getServer().createInventory(null, 36, "§8» §eFreunde §8«");
												
												
												for(int j = 0; j != inv.getSize(); j++)
													inv.setItem(j, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7))
															.setDisplayName("§f").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
												
												inv.setItem(34, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
														.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
												inv.setItem(32, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
														.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
												inv.setItem(30, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
														.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
												inv.setItem(28, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
														.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
												
												inv.setItem(27, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
														.setDisplayName("§eVorherige Seite §8«").setAmount(1).addRandomEnchantwithItemFlag().setLore(backLore2).setSkullOwner("MHF_ArrowLeft").buildSkull());
												inv.setItem(29, new ItemBuilder(Material.REDSTONE_COMPARATOR)
														.setDisplayName("§8» §eEinstellungen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
												inv.setItem(31, new ItemBuilder(Material.MAGMA_CREAM)
														.setDisplayName("§8» §cZurück").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
												inv.setItem(33, new ItemBuilder(Material.PAPER)
														.setDisplayName("§8» §eAnfragen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
												inv.setItem(35, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
														.setDisplayName("§8» §eNächste Seite").setAmount(1).addRandomEnchantwithItemFlag().setLore(nextLore2).setSkullOwner("MHF_ArrowRight").buildSkull());
												// The friend that triggered the new page is placed
												// at slot, which was just reset to 0.
												inv.setItem(slot, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
														.setDisplayName("§2" + friend.getName())
														.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS)
														.setLore(onlineLore)
														.setSkullOwner(friend.getName().toLowerCase()).buildSkull());
												
												// Appended in page order, so page n lands at index n
												// - 2 of the player's list.
												friendinvs.get(p).add(inv);
											} else {
												// Incremented before use: the friend right after a
												// page start goes to slot 1, and the seventeenth
												// after it to slot 17, filling the head area
												// exactly.
												slot++;
												// friendpages.size() - 2 is the index of the newest
												// extra page, so the head lands on the page being
												// filled. With 40 friends, index 37 has size 3 and
												// goes to index 1, page 3, slot 1.
												Inventory inv = friendinvs.get(p).get(friendpages.size() - 2);
												inv.setItem(slot, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
														.setDisplayName("§2" + friend.getName())
														.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS)
														.setLore(onlineLore)
														.setSkullOwner(friend.getName().toLowerCase()).buildSkull());
											}
										}
									}
									// Pushes the inventory contents to the client; reached only
									// when the player has friends.
									p.updateInventory();
								}
								
								
								// Only page 1 is opened here with the second template; extra pages
								// are shown only through the arrow buttons.
								if(MySQLPlayer.isInventoryAnimation(p))
									new InventoryAnimation(friends)
									.setDelay(2)
									.setTemplate2()
									.setSound(WOOD_CLICK)
									.setDelayAnimation(true)
									.build(p);
								else {
									new InventoryAnimation(friends).setTemplate2().build(p);
									p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
								}
								
							}
							
							// Checked separately from the Friends key, but the two keys differ, so
							// a single entry triggers at most one of them.
							if(item.equalsIgnoreCase("settings")) {
								// This title uses §c while the friend settings title uses §e; that
								// colour code alone sends clicks to SettingsInventory rather than
								// to the friend settings block.
								Inventory settings = Bukkit.getServer().createInventory(null, 36, "§8» §cEinstellungen §8«");
								settingmenus.put(p, settings);
								
											
								// Feature labels fill slots 10 to 16 and their on and off toggles
								// sit one row lower in 19 to 25. SettingsInventory finds the
								// feature for a clicked toggle by subtracting 9 from its slot.
								settings.setItem(10, new ItemBuilder(Material.FEATHER)
										.setDisplayName("§8» §6Doppelsprung").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								
								settings.setItem(11, new ItemBuilder(Material.SIGN)
										.setDisplayName("§8» §6Scoreboard").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								
								settings.setItem(12, new ItemBuilder(Material.EYE_OF_ENDER)
										.setDisplayName("§8» §6Login Position").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								
								settings.setItem(13, new ItemBuilder(Material.GOLDEN_CARROT)
										.setDisplayName("§8» §6Inventar Animation").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								
								settings.setItem(14, new ItemBuilder(Material.PRISMARINE_CRYSTALS)
										.setDisplayName("§8» §6Sneak Inventar").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								
								settings.setItem(15, new ItemBuilder(Material.BLAZE_POWDER)
										.setDisplayName("§8» §6Scroll Sounds").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								
								settings.setItem(16, new ItemBuilder(Material.ENCHANTED_BOOK)
										.setDisplayName("§8» §6Scoreboard Animation").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								

								// This back arrow's name differs from the back button of the other
								// menus, and SettingsInventory matches this exact name.
								settings.setItem(35, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
										.setDisplayName("§eZurück §8«").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
								
								
								
								// Each toggle is item 351 in one of two variants, named Aktiviert
								// or Deaktiviert by the stored preference. The click handler reads
								// only that display name to decide which way to switch, so the
								// name and the stored value must start out in agreement.
								if(MySQLPlayer.isDoublejump(p))
									settings.setItem(19, new ItemBuilder(new ItemStack(Material.getMaterial(351), 1, (short) 2))
											.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								else
									settings.setItem(19, new ItemBuilder(new ItemStack(Material.getMaterial(351), 1, (short) 1))
											.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								
								if(MySQLPlayer.isScoreboard(p))
									settings.setItem(20, new ItemBuilder(new ItemStack(Material.getMaterial(351), 1, (short) 2))
											.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								else
									settings.setItem(20, new ItemBuilder(new ItemStack(Material.getMaterial(351), 1, (short) 1))
										.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								
								if(MySQLPlayer.isLoginPosition(p))
									settings.setItem(21, new ItemBuilder(new ItemStack(Material.getMaterial(351), 1, (short) 2))
											.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								else
									settings.setItem(21, new ItemBuilder(new ItemStack(Material.getMaterial(351), 1, (short) 1))
										.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								
								if(MySQLPlayer.isInventoryAnimation(p))
									settings.setItem(22, new ItemBuilder(new ItemStack(Material.getMaterial(351), 1, (short) 2))
											.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								else
									settings.setItem(22, new ItemBuilder(new ItemStack(Material.getMaterial(351), 1, (short) 1))
										.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								
								if(MySQLPlayer.isSneakInventory(p))
									settings.setItem(23, new ItemBuilder(new ItemStack(Material.getMaterial(351), 1, (short) 2))
											.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								else
									settings.setItem(23, new ItemBuilder(new ItemStack(Material.getMaterial(351), 1, (short) 1))
										.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								
								if(MySQLPlayer.isScrollSounds(p))
									settings.setItem(24, new ItemBuilder(new ItemStack(Material.getMaterial(351), 1, (short) 2))
											.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								else
									settings.setItem(24, new ItemBuilder(new ItemStack(Material.getMaterial(351), 1, (short) 1))
										.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								
								if(MySQLPlayer.isScoreboardAnimation(p))
									settings.setItem(25, new ItemBuilder(new ItemStack(Material.getMaterial(351), 1, (short) 2))
											.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								else
									settings.setItem(25, new ItemBuilder(new ItemStack(Material.getMaterial(351), 1, (short) 1))
										.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								
								
								
								// The settings page opens with delay 1 and the first template.
								if(MySQLPlayer.isInventoryAnimation(p)) {
									new InventoryAnimation(settings)
									.setDelayAnimation(true).setDelay(1).setTemplate()
									.setSound(WOOD_CLICK)
									.build(p);
								}else {
									new InventoryAnimation(settings).setTemplate().build(p);
									p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
								}
							}
						}
					}
			}
			// Matches page 1 and every extra friends page, since they share this title; the arrows
			// therefore read page numbers from their lore rather than from which inventory is
			// open.
			if(e.getInventory().getName().equalsIgnoreCase("§8» §eFreunde §8«")) {
				e.setCancelled(true);
				if(e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {
					// Returns to the player's stored profile menu with the same animation settings
					// as its first open.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cZurück")) {
						if(MySQLPlayer.isInventoryAnimation(p))
							new InventoryAnimation(profiles.get(p))
							.setGlassAnimation(true, 1)
							.setDelayAnimation(true).setDelay(2)
							.setTemplate()
							.setSound(WOOD_CLICK).build(p);
						else {
							new InventoryAnimation(profiles.get(p)).setTemplate().build(p);;
							p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
						}
						
					}
					
					// Builds request page 1 from the friend request list in the same way the
					// friends pages are built, tracking pages in pages and invs. The controls at
					// 29 and 33 accept or deny all requests instead of opening settings and
					// requests.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §eAnfragen")) {
						Inventory friend_requests = Bukkit.getServer().createInventory(null, 36, "§8» §eAnfragen §8«");
						requestmenus.put(p, friend_requests);
						
						// pages is emptied and restarted with one entry for page 1, and the
						// player's extra request pages are dropped by the fresh list below.
						if(!pages.isEmpty())
							pages.clear();
						invs.put(p, new ArrayList<Inventory>());
						
						pages.add(1);
						
						for(int i = 0; i != friend_requests.getSize(); i++)
							friend_requests.setItem(i, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7))
									.setDisplayName("§f").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						
						ArrayList<String> nextLore1 = new ArrayList<>();
						ArrayList<String> backLore1 = new ArrayList<>();
						
						// Same rounding up as for friends: 19 requests give 19 / 18.0 = 1.06, the
						// cast gives 1 and the remainder raises it to 2.
						double Dmax = MySQLPlayer.getFriendRequests(p).size() / 18.0;
						int max = (int) Dmax;	
						
						if((Dmax - max) != 0)
							max++;
						
						if(max != 0) {
							nextLore1.add("§a" + pages.size() + "§7/§c" + max + "");
							backLore1.add("§a" + pages.size() + "§7/§c" + max + "");
						}else {
							nextLore1.add("§a" + pages.size() + "§7/§c1");
							backLore1.add("§a" + pages.size() + "§7/§c1");
						}
						
						
						// Panes between the five controls, as on the friends pages.
						friend_requests.setItem(28, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
								.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						friend_requests.setItem(30, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
								.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						friend_requests.setItem(32, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
								.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						friend_requests.setItem(34, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
								.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						
						// The arrows here carry the same names as on the friends pages; only the
						// inventory title tells the two handlers apart, and the request handler
						// reads invs instead of friendinvs.
						friend_requests.setItem(27, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
								.setDisplayName("§eVorherige Seite §8«").setAmount(1).addRandomEnchantwithItemFlag().setLore(backLore1).setSkullOwner("MHF_ArrowLeft").buildSkull());
						// The accept all and deny all buttons use two variants of item 351, and
						// their display names are what the request click block matches.
						friend_requests.setItem(29, new ItemBuilder(new ItemStack(351, 1, (short) 2))
								.setDisplayName("§8» §7Alle §aannehmen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						friend_requests.setItem(31, new ItemBuilder(Material.MAGMA_CREAM)
								.setDisplayName("§8» §cZurück").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						friend_requests.setItem(33, new ItemBuilder(new ItemStack(351, 1, (short) 1))
								.setDisplayName("§8» §7Alle §cablehnen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						friend_requests.setItem(35, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
								.setDisplayName("§8» §eNächste Seite").setAmount(1).addRandomEnchantwithItemFlag().setLore(nextLore1).setSkullOwner("MHF_ArrowRight").buildSkull());
						
						
						
						
						// Heads are named §c plus the sender's name; the request click block and
						// the title of a single request's menu both depend on that string.
						if(MySQLPlayer.hasFriendRequests(p)) {
							List<UUID> requests = MySQLPlayer.getFriendRequests(p);
							// This local slot shadows the field, so building request pages leaves
							// the friends slot counter untouched.
							Integer slot = 0;
							for(int i = 0; i < requests.size(); i++) {
								UUID	uuid = requests.get(i);
								
								ArrayList<String> onlineLore = new ArrayList<>();
								OfflinePlayer	friend = Bukkit.getOfflinePlayer(uuid);
								
								if(MySQLPlayer.allowFriendOnlineState(friend))
									if(friend.isOnline())
										onlineLore.add("§7» §aOnline");
									else
										onlineLore.add("§7» §cOffline");
								else
									onlineLore.add("§7» §c§l✖");
								
								// Same placement rule as the friends pages: indices 0 to 17 go
								// straight into page 1.
								if(i < 18)
									friend_requests.setItem(i, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
											.setDisplayName("§c" + friend.getName())
											.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS)
											.setLore(onlineLore)
											.setSkullOwner(friend.getName().toLowerCase()).buildSkull());
								else
									if(i % 18 == 0) {
										slot = 0;
										Integer page = pages.size();
										// Grows pages to the new page number, so on the second
										// page the labels below read 2/max.
										pages.add(page++);
										Inventory inv = Bukkit.getServer().createInventory(null, 36, "§8» §eAnfragen §8«");
										
										ArrayList<String> nextLore2 = new ArrayList<>();
										ArrayList<String> backLore2 = new ArrayList<>();
										
										nextLore2.add("§a" + pages.size() + "§7/§c" + max + "");
										backLore2.add("§a" + pages.size() + "§7/§c" + max + "");
										
										for(int j = 0; j != inv.getSize(); j++)
											inv.setItem(j, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7))
													.setDisplayName("§f").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
										
										inv.setItem(28, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
												.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
										inv.setItem(30, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
												.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
										inv.setItem(32, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
												.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
										inv.setItem(34, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15))
												.setDisplayName("§e").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
										
										// The request that starts this page takes slot 0; the next
										// 17 go into slots 1 to 17 through the else branch.
										inv.setItem(slot, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
												.setDisplayName("§c" + friend.getName())
												.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS)
												.setLore(onlineLore)
												.setSkullOwner(friend.getName().toLowerCase()).buildSkull());
										
										inv.setItem(27, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
												.setDisplayName("§eVorherige Seite §8«").setAmount(1).addRandomEnchantwithItemFlag().setLore(backLore2).setSkullOwner("MHF_ArrowLeft").buildSkull());
										inv.setItem(29, new ItemBuilder(new ItemStack(351, 1, (short) 2))
												.setDisplayName("§8» §7Alle §aannehmen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
										inv.setItem(31, new ItemBuilder(Material.MAGMA_CREAM)
												.setDisplayName("§8» §cZurück").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
										inv.setItem(33, new ItemBuilder(new ItemStack(351, 1, (short) 1))
												.setDisplayName("§8» §7Alle §cablehnen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
										inv.setItem(35, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
												.setDisplayName("§8» §eNächste Seite").setAmount(1).addRandomEnchantwithItemFlag().setLore(nextLore2).setSkullOwner("MHF_ArrowRight").buildSkull());

										// Appended in order, so page n sits at index n - 2 of the
										// player's invs list.
										invs.get(p).add(inv);
									}else {
										slot++;
										// Same index rule as the friend pages: page n sits at
										// invs.get(p).get(n - 2).
										Inventory inv = invs.get(p).get(pages.size() - 2);
										inv.setItem(slot, new ItemBuilder(new ItemStack(SKULL_ITEM, 1, (short) 3))
												.setDisplayName("§c" + friend.getName())
												.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS)
												.setLore(onlineLore)
												.setSkullOwner(friend.getName().toLowerCase()).buildSkull());
									}
							}
						}
						// Request page 1 opens with delay 0, against 2 for friends page 1.
						if(MySQLPlayer.isInventoryAnimation(p))
							new InventoryAnimation(friend_requests)
							.setDelayAnimation(true).setDelay(0)
							.setTemplate2()
							.setSound(WOOD_CLICK)
							.build(p);
						else {
							new InventoryAnimation(friend_requests).setTemplate2().build(p);
							p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
						}
							
					}
					
					// Page and total are read back from the arrow's lore: removing the colour
					// codes from §a2§7/§c3 leaves 2/3, giving page 2 and max 3. Going forward
					// opens index page - 1 of friendinvs, here index 1, which is page 3.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §eNächste Seite")) {
						String pageString = e.getCurrentItem().getItemMeta().getLore().get(0).replace("§a", "").replace("§7", "").replace("§c", "");
						String[] paths = pageString.split("/");
						int page = Integer.parseInt(paths[0]);
						int max = Integer.parseInt(paths[1]);
						
						// On the last page, or on a single page labelled 1/1, only the note sound
						// plays.
						if(page < max) {
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(friendinvs.get(p).get(page - 1))
								.setDelayAnimation(true).setDelay(0)
								.setTemplate2()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(friendinvs.get(p).get(page - 1)).setTemplate2().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							} 
						}else
							p.playSound(p.getLocation(), NOTE_PLING.bukkitSound(), 1, 1);
					}
					
					// Only the current page is read from the lore. Page 2 goes back to the stored
					// page 1 in friendmenus; from page 3 on, index page - 3 of friendinvs is the
					// page before, so page 3 opens index 0, page 2.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eVorherige Seite §8«")) {
						String pageString = e.getCurrentItem().getItemMeta().getLore().get(0).replace("§a", "").replace("§7", "").replace("§c", "");
						String[] paths = pageString.split("/");
						int page = Integer.parseInt(paths[0]);
						
						if(page > 1) {
							if(page == 2)
								if(MySQLPlayer.isInventoryAnimation(p))
									new InventoryAnimation(friendmenus.get(p))
									.setDelayAnimation(true).setDelay(0)
									.setTemplate2()
									.setSound(WOOD_CLICK)
									.build(p);
								else {
									new InventoryAnimation(friendmenus.get(p)).setTemplate2().build(p);
									p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
								}
							else 
								if(MySQLPlayer.isInventoryAnimation(p))
									new InventoryAnimation(friendinvs.get(p).get(page - 3))
									.setDelayAnimation(true).setDelay(0)
									.setTemplate2()
									.setSound(WOOD_CLICK)
									.build(p);
								else {
									new InventoryAnimation(friendinvs.get(p).get(page - 3)).setTemplate2().build(p);
									p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
								}
						}else
							p.playSound(p.getLocation(), NOTE_PLING.bukkitSound(), 1, 1);
					}
					
					// Built anew each time: labels at 10, 12, 14 and 16 with toggles one row lower
					// at 19, 21, 23 and 25, so the friend settings block maps a clicked toggle
					// back to its feature by subtracting 9.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §eEinstellungen")) {
						Inventory friend_settings = Bukkit.getServer().createInventory(null, 36, "§8» §eEinstellungen §8«");
						friendsettingmenus.put(p, friend_settings);
						
						friend_settings.setItem(10, new ItemBuilder(Material.GOLDEN_CARROT)
								.setDisplayName("§8» §dFreundschafts§7-Anfragen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						
						friend_settings.setItem(12, new ItemBuilder(Material.ENDER_PEARL)
								.setDisplayName("§8» §eFreunde§7-Teleporter").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						
						friend_settings.setItem(14, new ItemBuilder(Material.CAKE)
								.setDisplayName("§8» §5Party§7-Anfragen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						
						friend_settings.setItem(16, new ItemBuilder(new ItemStack(Material.POTION, 1, (short) 11))
								.setDisplayName("§8» §aOnline §7Status").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_POTION_EFFECTS).buildItem());

						friend_settings.setItem(35, new ItemBuilder(Material.MAGMA_CREAM)
								.setDisplayName("§8» §cZurück").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());

						// Each toggle state is read from the player's own stored friend
						// preferences.
						if(MySQLPlayer.allowFriendRequest(p))
							friend_settings.setItem(19, new ItemBuilder(new ItemStack(351, 1, (short) 2))
									.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						else
							friend_settings.setItem(19, new ItemBuilder(new ItemStack(351, 1, (short) 1))
									.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						
						if(MySQLPlayer.allowFriendTeleport(p))
							friend_settings.setItem(21, new ItemBuilder(new ItemStack(351, 1, (short) 2))
									.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						else
							friend_settings.setItem(21, new ItemBuilder(new ItemStack(351, 1, (short) 1))
									.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						
						if(MySQLPlayer.allowPartyRequests(p))
							friend_settings.setItem(23, new ItemBuilder(new ItemStack(351, 1, (short) 2))
									.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						else
							friend_settings.setItem(23, new ItemBuilder(new ItemStack(351, 1, (short) 1))
									.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						
						if(MySQLPlayer.allowFriendOnlineState(p))
							friend_settings.setItem(25, new ItemBuilder(new ItemStack(351, 1, (short) 2))
									.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						else
							friend_settings.setItem(25, new ItemBuilder(new ItemStack(351, 1, (short) 1))
									.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
						
						if(MySQLPlayer.isInventoryAnimation(p))
							new InventoryAnimation(friend_settings)
							.setDelayAnimation(true).setDelay(1)
							.setTemplate()
							.setSound(WOOD_CLICK)
							.build(p);
						else {
							new InventoryAnimation(friend_settings).setTemplate().build(p);
							p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
						}
					}
					// Runs for every named item clicked on a friends page, controls included; it
					// compares the clicked name with §2 plus each friend's name and opens a 9-slot
					// action menu for the match.
					List<UUID> friends = MySQLPlayer.getFriends(p);
					for	(UUID uuid : friends) {
						OfflinePlayer friend = Bukkit.getOfflinePlayer(uuid);
						
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§2" + friend.getName())) {
							// The title equals the head's name, which is how the friend action
							// block at the end of the method recognises this menu.
							Inventory inv = Bukkit.getServer().createInventory(null, 9, "§2" + friend.getName());
							// Teleport, party, remove and back sit at slots 2, 4, 6 and 8.
							inv.setItem(2, new ItemBuilder(Material.ENDER_PEARL)
									.setDisplayName("§8» §eTeleportieren").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							inv.setItem(4, new ItemBuilder(Material.CAKE)
									.setDisplayName("§8» §5Party").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							inv.setItem(6, new ItemBuilder(Material.BARRIER)
									.setDisplayName("§8» §4Entfernen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							inv.setItem(8, new ItemBuilder(Material.MAGMA_CREAM)
									.setDisplayName("§8» §cZurück").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(inv)
								.setDelayAnimation(true).setDelay(2)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(inv).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
					}
				}
			}
			
			if(e.getInventory().getName().equalsIgnoreCase("§8» §eEinstellungen §8«")) {
				// Cancelling here also covers clicks in the player's own inventory area while this
				// page is open.
				e.setCancelled(true);
				// Fetched before the item check; the toggle branches write into this stored
				// instance and reopen it.
				Inventory friend_settings = friendsettingmenus.get(p);
				if(e.getCurrentItem() != null && e.getCurrentItem().getItemMeta() != null && e.getCurrentItem().getItemMeta().hasDisplayName()) {	
					// Back returns to the stored friends page 1.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cZurück"))
						if(MySQLPlayer.isInventoryAnimation(p))
							new InventoryAnimation(friendmenus.get(p))
							.setDelayAnimation(true).setDelay(0)
							.setTemplate2()
							.setSound(WOOD_CLICK)
							.build(p);
						else {
							new InventoryAnimation(friendmenus.get(p)).setTemplate2().build(p);
							p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
						}
												
					// The clicked name gives the toggle's current state and the slot gives the
					// feature: 19 - 9 = 10 is friend requests, 21 maps to 12 teleport, 23 to 14
					// party requests, 25 to 16 online status. An Aktiviert toggle is switched off
					// here, a Deaktiviert one in the branch below.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aAktiviert")) {
						if((e.getSlot() - 9) == 10) {
							// The item is swapped, the anvil sound plays, the preference is saved,
							// and the page is reopened so the new item shows.
							friend_settings.setItem(19, new ItemBuilder(new ItemStack(351, 1, (short) 1))
									.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), ANVIL_USE.bukkitSound(), 1, 1);
							MySQLPlayer.setAllowFriendFriendRequests(p, false);

							
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(friend_settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(friend_settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 12) {
							friend_settings.setItem(21, new ItemBuilder(new ItemStack(351, 1, (short) 1))
									.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), ANVIL_USE.bukkitSound(), 1, 1);
							MySQLPlayer.setAllowFriendTeleport(p, false);

							
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(friend_settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(friend_settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 14) {
							friend_settings.setItem(23, new ItemBuilder(new ItemStack(351, 1, (short) 1))
									.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), ANVIL_USE.bukkitSound(), 1, 1);
							MySQLPlayer.setAllowFriendPartyRequests(p, false);

							
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(friend_settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(friend_settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 16) {
							friend_settings.setItem(25, new ItemBuilder(new ItemStack(351, 1, (short) 1))
									.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), ANVIL_USE.bukkitSound(), 1, 1);
							MySQLPlayer.setAllowFriendOnlineState(p, false);

							
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(friend_settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(friend_settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
					}else if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cDeaktiviert")) {
						// Mirror of the branch above: the same slot mapping switches the feature
						// back on, with the level-up sound.
						if((e.getSlot() - 9) == 10) {
							friend_settings.setItem(19, new ItemBuilder(new ItemStack(351, 1, (short) 2))
									.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), LEVEL_UP.bukkitSound(), 1, 1);
							MySQLPlayer.setAllowFriendFriendRequests(p, true);

							
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(friend_settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(friend_settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 12) {
							friend_settings.setItem(21, new ItemBuilder(new ItemStack(351, 1, (short) 2))
									.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), LEVEL_UP.bukkitSound(), 1, 1);
							MySQLPlayer.setAllowFriendTeleport(p, true);

							
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(friend_settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(friend_settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 14) {
							friend_settings.setItem(23, new ItemBuilder(new ItemStack(351, 1, (short) 2))
									.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), LEVEL_UP.bukkitSound(), 1, 1);
							MySQLPlayer.setAllowFriendPartyRequests(p, true);

							
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(friend_settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(friend_settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 16) {
							friend_settings.setItem(25, new ItemBuilder(new ItemStack(351, 1, (short) 2))
									.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), LEVEL_UP.bukkitSound(), 1, 1);
							MySQLPlayer.setAllowFriendOnlineState(p, true);
							
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(friend_settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(friend_settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
					} 	
				}
			}
			
			// Matches request page 1 and every extra request page.
			if(e.getInventory().getName().equalsIgnoreCase("§8» §eAnfragen §8«")) {
				e.setCancelled(true);
				if(e.getCurrentItem() != null && e.getCurrentItem().getItemMeta() != null && e.getCurrentItem().getItemMeta().hasDisplayName()) {	
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cZurück"))
						if(MySQLPlayer.isInventoryAnimation(p))
							new InventoryAnimation(friendmenus.get(p))
							.setDelayAnimation(true).setDelay(0)
							.setTemplate2()
							.setSound(WOOD_CLICK)
							.build(p);
						else {
							new InventoryAnimation(friendmenus.get(p)).setTemplate2().build(p);
							p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
						}
					
					// Accepts every request in the list read here, passing the sender first and
					// this player second, and notifies each sender who is online. The menu then
					// closes with a single confirmation; with no requests only a message and a
					// note sound follow.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §7Alle §aannehmen"))
						if(MySQLPlayer.hasFriendRequests(p)) {
							List<UUID> requests = MySQLPlayer.getFriendRequests(p);
							for(int i = 0; i < requests.size(); i++) {
								UUID uuid = requests.get(i);
								
								OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);
								
								
								MySQLPlayer.acceptFriendRequest(player, p);
									if(player.isOnline()) {
										player.getPlayer().sendMessage(Main.getFriendPrefix() + "§6" + p.getName() + " §ahat deine Freundschafts-Anfrage angenommen.");	
										player.getPlayer().playSound(player.getPlayer().getLocation(), LEVEL_UP.bukkitSound(), 2, 3);
									}
							}	
							p.closeInventory();
							p.sendMessage(Main.getFriendPrefix() + "§aDu hast alle Freundschafts-Anfragen angenommen.");
							p.playSound(p.getLocation(), LEVEL_UP.bukkitSound(), 2, 3);
						}else {
							p.sendMessage(Main.getFriendPrefix() + "§cDu hast keine Freundschafts-Anfragen.");
							p.playSound(p.getLocation(), NOTE_PLING.bukkitSound(), 1, 1);
						}
					
					// Same flow as accept all, but each request is denied and online senders hear
					// the blaze sound with the refusal message.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §7Alle §cablehnen"))
						if(MySQLPlayer.hasFriendRequests(p)) {
							List<UUID> requests = MySQLPlayer.getFriendRequests(p);
							for(int i = 0; i < requests.size(); i++) {
								UUID uuid = requests.get(i);
								
								OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);
								
								
								MySQLPlayer.denyFriendRequest(player, p);

								if(player.isOnline()) {
									player.getPlayer().sendMessage(Main.getFriendPrefix() + "§6" + p.getName() + " §7hat deine Freundschafts-Anfrage §cabgelehnt§7.");	
									player.getPlayer().playSound(player.getPlayer().getLocation(), BLAZE_HIT.bukkitSound(), 1, 1);			
								}
							}
							
							p.closeInventory();
							p.sendMessage(Main.getFriendPrefix() + "Du hast alle Freundschafts-Anfragen §cabgelehnt§7.");
							p.playSound(p.getLocation(), BLAZE_HIT.bukkitSound(), 1, 1);
						}else {
							p.sendMessage(Main.getFriendPrefix() + "§cDu hast keine Freundschafts-Anfragen.");
							p.playSound(p.getLocation(), NOTE_PLING.bukkitSound(), 1, 1);
						}
					
					
					// Same lore parsing as on the friends pages, but pages come from invs: from
					// page 2 of 3, index 1 opens page 3.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §eNächste Seite")) {
						String pageString = e.getCurrentItem().getItemMeta().getLore().get(0).replace("§a", "").replace("§7", "").replace("§c", "");
						String[] paths = pageString.split("/");
						int page = Integer.parseInt(paths[0]);
						int max = Integer.parseInt(paths[1]);
						
						if(page < max) {
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(invs.get(p).get(page - 1))
								.setDelayAnimation(true).setDelay(0)
								.setTemplate2()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(invs.get(p).get(page - 1)).setTemplate2().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							} 
						}else
							p.playSound(p.getLocation(), NOTE_PLING.bukkitSound(), 1, 1);
					}
					
					// Page 2 returns to the stored request page 1 in requestmenus; later pages
					// open index page - 3 of invs, the page before.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eVorherige Seite §8«")) {
						String pageString = e.getCurrentItem().getItemMeta().getLore().get(0).replace("§a", "").replace("§7", "").replace("§c", "");
						String[] paths = pageString.split("/");
						int page = Integer.parseInt(paths[0]);
						
						if(page > 1) {
							if(page == 2)
								if(MySQLPlayer.isInventoryAnimation(p))
									new InventoryAnimation(requestmenus.get(p))
									.setDelayAnimation(true).setDelay(0)
									.setTemplate()
									.setSound(WOOD_CLICK)
									.build(p);
								else {
									new InventoryAnimation(requestmenus.get(p)).setTemplate().build(p);
									p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
								}
							else 
								if(MySQLPlayer.isInventoryAnimation(p))
									new InventoryAnimation(invs.get(p).get(page - 3))
									.setDelayAnimation(true).setDelay(0)
									.setTemplate2()
									.setSound(WOOD_CLICK)
									.build(p);
								else {
									new InventoryAnimation(invs.get(p).get(page - 3)).setTemplate2().build(p);
									p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
								}
						}else
							p.playSound(p.getLocation(), NOTE_PLING.bukkitSound(), 1, 1);
					}
					
					
					// Compares the clicked name with §c plus each sender's name and opens a 9-slot
					// menu for that request, with accept at 3, deny at 5 and back at 8.
					List<UUID> uuids = MySQLPlayer.getFriendRequests(p);
					for(UUID uuid : uuids) {
						OfflinePlayer sender = Bukkit.getOfflinePlayer(uuid);
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§c" + sender.getName())) {
							Inventory inv = Bukkit.getServer().createInventory(null, 9, "§c" + sender.getName());
							inv.setItem(3, new ItemBuilder(new ItemStack(159, 1, (short) 5))
									.setDisplayName("§8» §aAnnehmen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							inv.setItem(5, new ItemBuilder(new ItemStack(159, 1, (short) 14))
									.setDisplayName("§8» §cAblehnen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							inv.setItem(8, new ItemBuilder(Material.MAGMA_CREAM)
									.setDisplayName("§8» §cZurück").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(inv)
								.setDelayAnimation(true).setDelay(2)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(inv).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}					
					}	
				}
			}
			
			// Tested on every click: an inventory titled §c plus the name of one of this player's
			// current request senders is that sender's request menu.
			List<UUID> uuids = MySQLPlayer.getFriendRequests(p);			
			for(UUID uuid : uuids) {
				OfflinePlayer sender = Bukkit.getOfflinePlayer(uuid);
				if(e.getInventory().getName().equalsIgnoreCase("§c" + sender.getName())) {
					e.setCancelled(true);
					if(e.getCurrentItem() != null && e.getCurrentItem().getItemMeta() != null && e.getCurrentItem().getItemMeta().hasDisplayName()) {	

						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aAnnehmen")) {
							// Sender first and this player second, the same order as accept all.
							// The confirmation to this player is the same in both branches; only
							// the sender's message and sound depend on them being online.
							MySQLPlayer.acceptFriendRequest(sender, p);
							if(sender.isOnline()) {
								sender.getPlayer().sendMessage(Main.getFriendPrefix() + "§6" + p.getName() + " §ahat deine Freundschafts-Anfrage angenommen.");
								sender.getPlayer().playSound(sender.getPlayer().getLocation(), NOTE_PLING.bukkitSound(), 2, 3);
								p.sendMessage(Main.getFriendPrefix() + "§aDu hast die Freundschafts-Anfrage von §6" + sender.getName() + " §aangenommen.");
							}else
								p.sendMessage(Main.getFriendPrefix() + "§aDu hast die Freundschafts-Anfrage von §6" + sender.getName() + " §aangenommen.");
							
							p.closeInventory();
							p.playSound(p.getLocation(), LEVEL_UP.bukkitSound(), 2, 3);
						}
						
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cAblehnen")) {
							// Denies, confirms to this player and closes the menu before telling
							// the sender if they are online.
							MySQLPlayer.denyFriendRequest(sender, p);
							p.sendMessage(Main.getFriendPrefix() + "Du hast die Freundschafts-Anfrage von §6" + sender.getName() + " §cabgelehnt§7.");
							p.closeInventory();
							p.playSound(p.getLocation(), BLAZE_HIT.bukkitSound(), 1, 1);
							
							if(sender.isOnline()) {
								sender.getPlayer().sendMessage(Main.getFriendPrefix() + "§6" + p.getName() + " §7hat deine Freundschafts-Anfrage §cabgelehnt§7.");
								sender.getPlayer().playSound(sender.getPlayer().getLocation(), BLAZE_HIT.bukkitSound(), 1, 1);
							}
						}
						// Back returns to the stored request page 1.
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cZurück"))
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(requestmenus.get(p))
								.setDelayAnimation(true).setDelay(0)
								.setTemplate2()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(requestmenus.get(p)).setTemplate2().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
					}
				}
			}
			
			// Tested on every click like the request menus: an inventory titled §2 plus a friend's
			// name is that friend's action menu.
			List<UUID> frienduuids = MySQLPlayer.getFriends(p);
			for(UUID uuid : frienduuids) {
				OfflinePlayer friend = Bukkit.getOfflinePlayer(uuid);
				if(e.getInventory().getName().equalsIgnoreCase("§2" + friend.getName())) {
					e.setCancelled(true);		
					if(e.getCurrentItem() != null && e.getCurrentItem().getItemMeta() != null && e.getCurrentItem().getItemMeta().hasDisplayName()) {
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §eTeleportieren")) {				
							// The friend's teleport preference is checked before whether they are
							// online, so an offline friend who disallows teleport gets the offline
							// message from the else branch.
							if(MySQLPlayer.allowFriendTeleport(friend))
								if(friend.isOnline()) {
									p.teleport(friend.getPlayer().getLocation());
									p.playSound(p.getLocation(), ENDERMAN_TELEPORT.bukkitSound(), 3, 2);
								}else {
									p.sendMessage(Main.getFriendPrefix() + "§6" + friend.getName() + " §7ist §cOffline§7!");
									p.playSound(p.getLocation(), NOTE_PLING.bukkitSound(), 1, 1);
								}
							else {
								if(friend.isOnline())
									p.sendMessage(Main.getFriendPrefix() + "§6" + friend.getName() + " §cmöchte nicht,dass man sich zu ihm teleportiert.");
								else
									p.sendMessage(Main.getFriendPrefix() + "§6" + friend.getName() + " §7ist §cOffline§7!");
								p.playSound(p.getLocation(), NOTE_PLING.bukkitSound(), 1, 1);
							}
						}
						
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §5Party"))
							if(friend.isOnline())
								p.performCommand("party invite " + friend.getName());
							else {
								p.sendMessage(Main.getPartyPrefix() + "§6" + friend.getName() + " §7ist §cOffline§7!");
								p.playSound(p.getLocation(), NOTE_PLING.bukkitSound(), 1, 1);
							}
						
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §4Entfernen")) {
							// This player is passed first and the friend second; the menu closes
							// afterwards.
							MySQLPlayer.removeFriend(p, friend);
							p.sendMessage(Main.getFriendPrefix() + "Du hast die Freundschaft mit §6" + friend.getName() + " §caufgelöst§7.");
							p.playSound(p.getLocation(), BLAZE_HIT.bukkitSound(), 1, 1);
							p.closeInventory();

						}
						
						// Back returns to the stored friends page 1.
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cZurück"))
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(friendmenus.get(p))
								.setDelayAnimation(true).setDelay(0)
								.setTemplate2()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(friendmenus.get(p)).setTemplate2().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
					
					}
				}		
			}		
		}
	}
	
	
	/**
	 * Handles clicks in the settings inventory.
	 */
	@EventHandler
	public void SettingsInventory(InventoryClickEvent e) {
		// Handles only the general settings page, whose title uses §c. Toggles follow the slot
		// minus 9 rule: 19 maps to 10 double jump, 20 to 11 scoreboard, 21 to 12 login position,
		// 22 to 13 inventory animation, 23 to 14 sneak inventory, 24 to 15 scroll sounds, 25 to 16
		// scoreboard animation.
		if(e.getWhoClicked() instanceof Player) {
			Player p = (Player) e.getWhoClicked();
			if(e.getInventory().getName().equalsIgnoreCase("§8» §cEinstellungen §8«")) {
				e.setCancelled(true);
				// Fetched before the item check; every toggle branch writes into this stored
				// instance and reopens it.
				Inventory settings = settingmenus.get(p);
				if(e.getCurrentItem() != null && e.getCurrentItem().getItemMeta() != null && e.getCurrentItem().getItemMeta().hasDisplayName()) {	
					// Reopens this player's last built profile inventory with the same animation as
					// the first open.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«"))
						if(MySQLPlayer.isInventoryAnimation(p))
							new InventoryAnimation(profiles.get(p)).setGlassAnimation(true, 1)
							.setDelayAnimation(true).setDelay(2)
							.setTemplate()
							.setSound(WOOD_CLICK)
							.build(p);
						else {
							new InventoryAnimation(profiles.get(p)).setTemplate().build(p);
							p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
						}
					
					// An Aktiviert toggle is switched off in this branch; the matching Deaktiviert
					// branch below switches it on.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§aAktiviert")) {
						if((e.getSlot() - 9) == 10) {
							// The item is swapped, the anvil sound plays and the preference is
							// saved before the page is reopened.
							settings.setItem(19, new ItemBuilder(new ItemStack(351, 1, (short) 1))
									.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), ANVIL_USE.bukkitSound(), 1, 1);
							MySQLPlayer.setDoublejump(p, false);

							
							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 11) {
							settings.setItem(20, new ItemBuilder(new ItemStack(351, 1, (short) 1))
									.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), ANVIL_USE.bukkitSound(), 1, 1);
							MySQLPlayer.setScoreboard(p, false);


							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
							
							// Turning the scoreboard off also unregisters any sidebar objective,
							// so the sidebar disappears at once.
							if(p.getScoreboard().getObjective(DisplaySlot.SIDEBAR) != null)
								p.getScoreboard().getObjective(DisplaySlot.SIDEBAR).unregister();
						}
						
						if((e.getSlot() - 9) == 12) {
							settings.setItem(21, new ItemBuilder(new ItemStack(351, 1, (short) 1))
									.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), ANVIL_USE.bukkitSound(), 1, 1);
							MySQLPlayer.setLoginPosition(p, false);


							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 13) {
							settings.setItem(22, new ItemBuilder(new ItemStack(351, 1, (short) 1))
									.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), ANVIL_USE.bukkitSound(), 1, 1);
							// Saved before the reopen check, so the reopen already follows the new
							// value: switching animation off reopens this page without animation.
							MySQLPlayer.setInventoryAnimation(p, false);


							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 14) {
							settings.setItem(23, new ItemBuilder(new ItemStack(351, 1, (short) 1))
									.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), ANVIL_USE.bukkitSound(), 1, 1);
							MySQLPlayer.setSneakInventory(p, false);


							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 15) {
							settings.setItem(24, new ItemBuilder(new ItemStack(351, 1, (short) 1))
									.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), ANVIL_USE.bukkitSound(), 1, 1);
							MySQLPlayer.setScrollSounds(p, false);


							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 16) {
							// Scoreboard animation changes only while the scoreboard itself is on;
							// the scoreboard is then rebuilt so the change applies. With the
							// scoreboard off a message and a note sound replace the toggle, and
							// the preference stays as it was.
							if(MySQLPlayer.isScoreboard(p)) {
								settings.setItem(25, new ItemBuilder(new ItemStack(351, 1, (short) 1))
										.setDisplayName("§cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								p.playSound(p.getLocation(), ANVIL_USE.bukkitSound(), 1, 1);
								MySQLPlayer.setScoreboardAnimation(p, false);


								if(MySQLPlayer.isInventoryAnimation(p))
									new InventoryAnimation(settings)
									.setDelayAnimation(true).setDelay(1)
									.setTemplate()
									.setSound(WOOD_CLICK)
									.build(p);
								else {
									new InventoryAnimation(settings).setTemplate().build(p);
									p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
								}
								ScoreboardManager.createScoreboard(p);
							}else {
								p.sendMessage(Main.getPrefix() + "Das Scoreboard ist deaktiviert!");
								p.playSound(p.getLocation(), NOTE_PLING.bukkitSound(), 1, 1);
							}
						}
					}else if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cDeaktiviert")) {
						if((e.getSlot() - 9) == 10) {
							settings.setItem(19, new ItemBuilder(new ItemStack(351, 1, (short) 2))
									.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), LEVEL_UP.bukkitSound(), 1, 1);
							MySQLPlayer.setDoublejump(p, true);


							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 11) {
							settings.setItem(20, new ItemBuilder(new ItemStack(351, 1, (short) 2))
									.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), LEVEL_UP.bukkitSound(), 1, 1);
							MySQLPlayer.setScoreboard(p, true);


							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
							// Turning the scoreboard on rebuilds it through ScoreboardManager
							// after the page has been reopened.
							ScoreboardManager.createScoreboard(p);
						}
						
						if((e.getSlot() - 9) == 12) {
							settings.setItem(21, new ItemBuilder(new ItemStack(351, 1, (short) 2))
									.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), LEVEL_UP.bukkitSound(), 1, 1);
							MySQLPlayer.setLoginPosition(p, true);


							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 13) {
							settings.setItem(22, new ItemBuilder(new ItemStack(351, 1, (short) 2))
									.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), LEVEL_UP.bukkitSound(), 1, 1);
							// Saved before the check, so switching animation on already reopens
							// this page with the delayed animation.
							MySQLPlayer.setInventoryAnimation(p, true);


							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 14) {
							settings.setItem(23, new ItemBuilder(new ItemStack(351, 1, (short) 2))
									.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), LEVEL_UP.bukkitSound(), 1, 1);
							MySQLPlayer.setSneakInventory(p, true);


							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 15) {
							settings.setItem(24, new ItemBuilder(new ItemStack(351, 1, (short) 2))
									.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
							p.playSound(p.getLocation(), LEVEL_UP.bukkitSound(), 1, 1);
							MySQLPlayer.setScrollSounds(p, true);


							if(MySQLPlayer.isInventoryAnimation(p))
								new InventoryAnimation(settings)
								.setDelayAnimation(true).setDelay(1)
								.setTemplate()
								.setSound(WOOD_CLICK)
								.build(p);
							else {
								new InventoryAnimation(settings).setTemplate().build(p);
								p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
							}
						}
						
						if((e.getSlot() - 9) == 16) {
							// Same guard as in the branch above: switching scoreboard animation on
							// needs the scoreboard itself to be on.
							if(MySQLPlayer.isScoreboard(p)) {
								settings.setItem(25, new ItemBuilder(new ItemStack(351, 1, (short) 2))
										.setDisplayName("§aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
								p.playSound(p.getLocation(), LEVEL_UP.bukkitSound(), 1, 1);
								MySQLPlayer.setScoreboardAnimation(p, true);


								if(MySQLPlayer.isInventoryAnimation(p))
									new InventoryAnimation(settings)
									.setDelayAnimation(true).setDelay(1)
									.setTemplate()
									.setSound(WOOD_CLICK)
									.build(p);
								else {
									new InventoryAnimation(settings).setTemplate().build(p);
									p.playSound(p.getLocation(), WOOD_CLICK.bukkitSound(), 1, 1);
								}
								ScoreboardManager.createScoreboard(p);
							}else {
								p.sendMessage(Main.getPrefix() + "Das Scoreboard ist deaktiviert!");
								p.playSound(p.getLocation(), NOTE_PLING.bukkitSound(), 1, 1);
							}
						}
						
					} 	
				}
			}
		}
	}
}
