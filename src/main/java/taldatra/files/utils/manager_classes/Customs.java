/*
 * Runs a lobby shop for cosmetic hats, player skulls and coloured leather boots as a chain of
 * chest menus that are told apart only by their titles. One static click handler compares the
 * clicked inventory's title and the clicked item's display name, then builds the next menu and
 * passes it to InventoryAnimation, or calls helpers that open detail and buy dialogs, charge or
 * refund coins and set the worn item through MySQLPlayer. Category menus are kept in static fields
 * and per-player maps so back and cancel buttons can reopen them. Category menus are built only
 * from a click in the hub, so the hub field is already set when any category's back button is
 * used.
 */
package taldatra.files.utils.manager_classes;

import java.util.HashMap;

import taldatra.files.Main;
import taldatra.files.lobbyitems.Features;
import taldatra.files.utils.animations.InventoryAnimation;
import taldatra.files.utils.inventory.LobbyInventory;
import taldatra.files.utils.manager.ItemBuilder;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Registers itself as a listener in the constructor, but all menu logic sits in static methods
 * that take the click event as an argument. Menu state is therefore shared by every instance and
 * every player.
 */
public class Customs implements Listener {
	
	/**
	 * Plugin handed in at construction. In this class it is used only to register the listener.
	 */
	private Main main;
	
	/**
	 * Registration needs the plugin instance, so it happens here as soon as the plugin hands
	 * itself in.
	 */
	public Customs(Main plugin) {
		this.main = plugin;
		Bukkit.getPluginManager().registerEvents(this, main);
	}
	
	/**
	 * These menus are held statically and rebuilt whenever their entry button is clicked, and each
	 * stays null until its menu has been built once. Back to the hub reopens the hub built last,
	 * the same for everyone; back, next and cancel to a category reopen the category menu last
	 * built for the clicking player, kept in the maps below.
	 */
	private static Inventory customs;
	private static Inventory heads1;
	private static Inventory heads2;
	private static Inventory boots;
	private static Inventory skulls;
	/**
	 * Keyed by the Player object. Each entry is overwritten whenever that player rebuilds the
	 * category menu, and a lookup for a player who has never built that menu yields null from the
	 * map.
	 */
	private static HashMap<Player, Inventory> heads1Of = new HashMap<>(), heads2Of = new HashMap<>(), bootsOf = new HashMap<>(), skullsOf = new HashMap<>();
	
	/**
	 * Handles one click for every menu in this shop. The blocks below run one after another, and
	 * each is gated on the clicked inventory's title. That title belongs to the inventory the
	 * click happened in and does not change during the call, so a branch that builds and shows a
	 * new menu does not make a later branch fire for the same click. At the end, the detail-view
	 * helpers run for every item; each returns at once unless the title is its own item's detail
	 * title.
	 */
	@SuppressWarnings("deprecation")
	public static void buildCustomInventory(InventoryClickEvent e) {
		// Clicks by any other kind of human entity fall through all branches without effect.
		if(e.getWhoClicked() instanceof Player) {
			Player p = (Player) e.getWhoClicked();
			// Entry point from the features menu. Its title comes from the features configuration,
			// not from a constant in this class, so a change there changes what is matched here.
			if(e.getInventory().getName().equalsIgnoreCase(Main.getFeaturesYML().getInventoryDisplayname())) {
				if(e.getCurrentItem() != null) {
					if(e.getCurrentItem().hasItemMeta()) {
						if(e.getCurrentItem().getItemMeta().hasDisplayName()) {
							// Only the Customs button in the features menu opens the hub. The hub
							// is rebuilt from scratch on every such click and stored in the static
							// field.
							if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cCustoms")) {
								// The hub has 27 slots, three rows. Its title is what the hub's
								// click branch below matches.
								customs = Bukkit.getServer().createInventory(null, 27, "§8» §cCustoms §8«");
								
								// Slots 11, 13 and 15 sit in the middle row as the skull, boots
								// and hat buttons, and slot 18 starts the bottom row with the back
								// button. The display names set here are the exact strings the
								// hub's click branch compares against, so a renamed button must be
								// renamed there too.
								customs.setItem(11, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §aKöpfe")
										.setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("rewinside").buildSkull());
								customs.setItem(13, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §6Schuhe")
										.setAmount(1).addRandomEnchantwithItemFlag().setLeatherColor(Color.RED).buildLeatherArmor());
								customs.setItem(15, new ItemBuilder(Material.GLASS).setDisplayName("§8» §eHüte")
										.setAmount(1).addRandomEnchantwithItemFlag().buildItem());
								customs.setItem(18, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«")
										.setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
								
								// Every menu in this class is shown one of two ways. With the
								// player's animation setting on, the builder gets the click sound,
								// a delay of 2 and delayed animation. With it off, only the
								// template is applied and the click sound is played directly here,
								// so the player hears it once either way.
								if(MySQLPlayer.isInventoryAnimation(p)) {
									InventoryAnimation inventoryAnimation = new InventoryAnimation(customs).setTemplate()
											.setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true);
									inventoryAnimation.build(p);
								} else {
									InventoryAnimation inventoryAnimation = new InventoryAnimation(customs).setTemplate();
									inventoryAnimation.build(p);
									p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
								}
								
							}
						}
					}
				}
			}
			
			// Clicks inside the hub. A button name chooses between going back to the features menu
			// and building one of the three category menus.
			if(e.getInventory().getName().equalsIgnoreCase("§8» §cCustoms §8«")) {
				if(e.getCurrentItem() != null) {
					if(e.getCurrentItem().hasItemMeta()) {
						if(e.getCurrentItem().getItemMeta().hasDisplayName()) {
							// Back from the hub reopens the features menu held by Features, not a
							// menu kept in this class.
							if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
								if(MySQLPlayer.isInventoryAnimation(p)) {
									InventoryAnimation it = new InventoryAnimation(Features.getFeatureInventory())
											.setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 1);
									it.build(p);
								} else {
									InventoryAnimation it = new InventoryAnimation(Features.getFeatureInventory()).setTemplate();
									it.build(p);
									p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
								}
							}
							
							// Builds the skull category. For each skull, hasFeature picks between
							// two versions of the same item: one with an owned line and one with a
							// price line. The prices shown here are display text only. What is
							// actually charged is the int passed to buy in the skull confirmation
							// branch.
							if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aKöpfe")) {
								// 18 slots give two rows. Skulls fill slots 0 to 7 in the first
								// row, with back at 9 and remove at 17 in the second.
								skulls = Bukkit.getServer().createInventory(null, 18, "§8» §aKöpfe §8«");
								
								// The feature key checked here must be the same one that buySkull,
								// buy and onSkullSellUse use for this skull. Otherwise the menu
								// shows it as unowned while the detail view treats it as owned, or
								// the reverse.
								if(MySQLPlayer.hasFeature(p, "skull_rewinside")) {
									skulls.setItem(0, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §eRewinside").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("rewinside").buildSkull());
								} else {
									skulls.setItem(0, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §eRewinside").setAmount(1)
											.addLore("§8", "§8Preis: §a2.800 §7Coins", null, null).addRandomEnchantwithItemFlag().setSkullOwner("rewinside").buildSkull());
								}
								
								if(MySQLPlayer.hasFeature(p, "skull_bastighg")) {
									skulls.setItem(1, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §5BastiGHG").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("bastighg").buildSkull());
								} else {
									skulls.setItem(1, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §5BastiGHG").setAmount(1)
											.addLore("§8", "§8Preis: §a2.200 §7Coins", null, null).addRandomEnchantwithItemFlag().setSkullOwner("bastighg").buildSkull());
								}
								
								if(MySQLPlayer.hasFeature(p, "skull_notch")) {
									skulls.setItem(2, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §cNotch").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("notch").buildSkull());
								} else {
									skulls.setItem(2, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §cNotch").setAmount(1)
											.addLore("§8", "§8Preis: §a2.500 §7Coins", null, null).addRandomEnchantwithItemFlag().setSkullOwner("notch").buildSkull());
								}
								
								if(MySQLPlayer.hasFeature(p, "skull_howtobedrush")) {
									skulls.setItem(3, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §aHowToBedRush").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("howtobedrush").buildSkull());
								} else {
									skulls.setItem(3, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §aHowToBedRush").setAmount(1)
											.addLore("§8", "§8Preis: §a2.000 §7Coins", null, null).addRandomEnchantwithItemFlag().setSkullOwner("howtobedrush").buildSkull());
								}
								
								if(MySQLPlayer.hasFeature(p, "skull_dner")) {
									skulls.setItem(4, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §dDner").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("dner").buildSkull());
								} else {
									skulls.setItem(4, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §dDner").setAmount(1)
											.addLore("§8", "§8Preis: §a2.400 §7Coins", null, null).addRandomEnchantwithItemFlag().setSkullOwner("dner").buildSkull());
								}
								
								if(MySQLPlayer.hasFeature(p, "skull_paluten")) {
									skulls.setItem(5, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §6Paluten").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("paluten").buildSkull());
								} else {
									skulls.setItem(5, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §6Paluten").setAmount(1)
											.addLore("§8", "§8Preis: §a3.000 §7Coins", null, null).addRandomEnchantwithItemFlag().setSkullOwner("paluten").buildSkull());
								}
								
								if(MySQLPlayer.hasFeature(p, "skull_howtobeatrush")) {
									skulls.setItem(6, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §9HowToBeatRush").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("howtobeatrush").buildSkull());
								} else {
									skulls.setItem(6, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §9HowToBeatRush").setAmount(1)
											.addLore("§8", "§8Preis: §a2.100 §7Coins", null, null).addRandomEnchantwithItemFlag().setSkullOwner("howtobeatrush").buildSkull());
								}
								
								if(MySQLPlayer.hasFeature(p, "skull_gommehd")) {
									skulls.setItem(7, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §2GommeHD").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("gommehd").buildSkull());
								} else {
									skulls.setItem(7, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §2GommeHD").setAmount(1)
											.addLore("§8", "§8Preis: §a2.800 §7Coins", null, null).addRandomEnchantwithItemFlag().setSkullOwner("gommehd").buildSkull());
								}
								
								// Back in a category menu is matched by name alone, so slot 9 is a
								// layout choice, not something the click code depends on.
								skulls.setItem(9, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«")
										.setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
								// Remove clears the active skull. It is handled in the skulls menu's click branch.
								skulls.setItem(17, new ItemBuilder(Material.BARRIER).setDisplayName("§8» §4Entfernen").setAmount(1).addRandomEnchantwithItemFlag().buildItem());
								// Stored before the menu is shown so that cancel in the skull
								// confirmation and back in a skull's detail view can reopen this
								// player's copy, including its owned and priced lore.
								skullsOf.put(p, skulls);
								
								// Glass animation with 3 here, as in the other category menus.
								// Back from the hub to the features menu uses 1.
								if(MySQLPlayer.isInventoryAnimation(p)) {
									InventoryAnimation inventoryAnimation = new InventoryAnimation(skulls).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true)
											.setGlassAnimation(true, 3);
									inventoryAnimation.build(p);
								} else {
									InventoryAnimation inventoryAnimation = new InventoryAnimation(skulls).setTemplate();
									inventoryAnimation.build(p);
									p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
								}
							}
							
							// The hat button builds both hat pages at once but shows only page
							// one. Page two is opened later from page one's Next button through
							// heads2Of, so it reflects ownership as of this click, not as of the
							// Next click.
							if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §eHüte")) {
								// Page one's title differs from page two's only in one formatting
								// code. That difference alone is what lets the page-one and
								// page-two click branches tell the pages apart.
								heads1 = Bukkit.getServer().createInventory(null, 18, "§8» §eHüte §8«");
								
								// Each hat's price appears in several places that must agree. For
								// the glass hat, the lore here shows 1.500, buyHeads gets "1.500"
								// and "750", buy charges 1500, and onHeadSellUse refunds 1500 / 2
								// = 750 while showing "750".
								if(MySQLPlayer.hasFeature(p, "head_glass")) {
									heads1.setItem(0, new ItemBuilder(Material.GLASS).setDisplayName("§8» §fGlas").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().buildItem());
								} else {
									heads1.setItem(0, new ItemBuilder(Material.GLASS).setDisplayName("§8» §fGlas").setAmount(1)
											.addLore("§8", "§8Preis: §a1.500 §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
								}
								
								// Slots 0 to 8 hold nine hats, which fills the first row. Any
								// further hat has to go on page two.
								if(MySQLPlayer.hasFeature(p, "head_bookshelf")) {
									heads1.setItem(1, new ItemBuilder(Material.BOOKSHELF).setDisplayName("§8» §3Bücherregal").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().buildItem());
								} else {
									heads1.setItem(1, new ItemBuilder(Material.BOOKSHELF).setDisplayName("§8» §3Bücherregal").setAmount(1)
											.addLore("§8", "§8Preis: §a1.900 §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
								}
								
								if(MySQLPlayer.hasFeature(p, "head_furnace")) {
									heads1.setItem(2, new ItemBuilder(Material.FURNACE).setDisplayName("§8» §8Ofen").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().buildItem());
								} else {
									heads1.setItem(2, new ItemBuilder(Material.FURNACE).setDisplayName("§8» §8Ofen").setAmount(1)
											.addLore("§8", "§8Preis: §a2.000 §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
								}
								
								if(MySQLPlayer.hasFeature(p, "head_redstone")) {
									heads1.setItem(3, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §4Redstone").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().buildItem());
								} else {
									heads1.setItem(3, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §4Redstone").setAmount(1)
											.addLore("§8", "§8Preis: §a2.000 §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
								}
								
								if(MySQLPlayer.hasFeature(p, "head_leaves")) {
									heads1.setItem(4, new ItemBuilder(Material.LEAVES).setDisplayName("§8» §2Busch").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().buildItem());
								} else {
									heads1.setItem(4, new ItemBuilder(Material.LEAVES).setDisplayName("§8» §2Busch").setAmount(1)
											.addLore("§8", "§8Preis: §a2.500 §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
								}
								
								if(MySQLPlayer.hasFeature(p, "head_workbench")) {
									heads1.setItem(5, new ItemBuilder(Material.WORKBENCH).setDisplayName("§8» §6Werkbank").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().buildItem());
								} else {
									heads1.setItem(5, new ItemBuilder(Material.WORKBENCH).setDisplayName("§8» §6Werkbank").setAmount(1)
											.addLore("§8", "§8Preis: §a2.200 §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
								}
								
								if(MySQLPlayer.hasFeature(p, "head_jukebox")) {
									heads1.setItem(6, new ItemBuilder(Material.JUKEBOX).setDisplayName("§8» §eNotenspieler").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().buildItem());
								} else {
									heads1.setItem(6, new ItemBuilder(Material.JUKEBOX).setDisplayName("§8» §eNotenspieler").setAmount(1)
											.addLore("§8", "§8Preis: §a2.100 §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
								}
								
								if(MySQLPlayer.hasFeature(p, "head_stone")) {
									heads1.setItem(7, new ItemBuilder(Material.STONE).setDisplayName("§8» §7Stein").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().buildItem());
								} else {
									heads1.setItem(7, new ItemBuilder(Material.STONE).setDisplayName("§8» §7Stein").setAmount(1)
											.addLore("§8", "§8Preis: §a1.600 §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
								}
								
								if(MySQLPlayer.hasFeature(p, "head_tnt")) {
									heads1.setItem(8, new ItemBuilder(Material.TNT).setDisplayName("§8» §cTnT").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().buildItem());
								} else {
									heads1.setItem(8, new ItemBuilder(Material.TNT).setDisplayName("§8» §cTnT").setAmount(1)
											.addLore("§8", "§8Preis: §a2.000 §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
								}
								
								// Back on page one leads to the hub. Back on page two leads to
								// page one. Both are matched by this same name in different
								// branches.
								heads1.setItem(9, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«")
										.setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
								// Next takes slot 17 on page one. Page two puts the remove button
								// in that slot instead, so hat removal is only reachable from page
								// two.
								heads1.setItem(17, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §eNächste")
										.setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowRight").buildSkull());
								
								
								// Page one is shown before page two is created. The remaining
								// steps only fill page two and the per-player maps, which are
								// first needed when the player clicks Next or back.
								if(MySQLPlayer.isInventoryAnimation(p)) {
									InventoryAnimation inventoryAnimation = new InventoryAnimation(heads1).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true)
											.setGlassAnimation(true, 3);
									inventoryAnimation.build(p);
								} else {
									InventoryAnimation inventoryAnimation = new InventoryAnimation(heads1).setTemplate();
									inventoryAnimation.build(p);
									p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
								}
								
								// Page two holds the five hats whose names are listed in the
								// cancel and back checks that decide which page to return to.
								heads2 = Bukkit.getServer().createInventory(null, 18, "§8» §6Hüte §8«");
								// Same owned-or-priced choice as on page one, against the same
								// kind of feature key.
								if(MySQLPlayer.hasFeature(p, "head_daylightsensor")) {
									heads2.setItem(0, new ItemBuilder(Material.DAYLIGHT_DETECTOR).setDisplayName("§8» §eTageslicht Sensor").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().buildItem());
								} else {
									heads2.setItem(0, new ItemBuilder(Material.DAYLIGHT_DETECTOR).setDisplayName("§8» §eTageslicht Sensor").setAmount(1)
											.addLore("§8", "§8Preis: §a3.000 §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
								}
								
								if(MySQLPlayer.hasFeature(p, "head_diamond")) {
									heads2.setItem(1, new ItemBuilder(Material.DIAMOND_BLOCK).setDisplayName("§8» §bDiamant").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().buildItem());
								} else {
									heads2.setItem(1, new ItemBuilder(Material.DIAMOND_BLOCK).setDisplayName("§8» §bDiamant").setAmount(1)
											.addLore("§8", "§8Preis: §a1.900 §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
								}
								
								if(MySQLPlayer.hasFeature(p, "head_pumpkin")) {
									heads2.setItem(2, new ItemBuilder(Material.PUMPKIN).setDisplayName("§8» §6Kürbis").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().buildItem());
								} else {
									heads2.setItem(2, new ItemBuilder(Material.PUMPKIN).setDisplayName("§8» §6Kürbis").setAmount(1)
											.addLore("§8", "§8Preis: §a2.300 §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
								}
								
								if(MySQLPlayer.hasFeature(p, "head_cactus")) {
									heads2.setItem(3, new ItemBuilder(Material.CACTUS).setDisplayName("§8» §2Kaktus").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().buildItem());
								} else {
									heads2.setItem(3, new ItemBuilder(Material.CACTUS).setDisplayName("§8» §2Kaktus").setAmount(1)
											.addLore("§8", "§8Preis: §a2.700 §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
								}
								
								if(MySQLPlayer.hasFeature(p, "head_chest")) {
									heads2.setItem(4, new ItemBuilder(Material.CHEST).setDisplayName("§8» §cTruhe").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().buildItem());
								} else {
									heads2.setItem(4, new ItemBuilder(Material.CHEST).setDisplayName("§8» §cTruhe").setAmount(1)
											.addLore("§8", "§8Preis: §a2.400 §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
								}
								
								heads2.setItem(9, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«")
										.setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
								// Hat removal lives only on page two. It is handled in page two's click branch.
								heads2.setItem(17, new ItemBuilder(Material.BARRIER).setDisplayName("§8» §4Entfernen").setAmount(1).addRandomEnchantwithItemFlag().buildItem());
								// Both pages are stored together, so a player who reaches page two
								// through Next always has a matching page one for back.
								heads1Of.put(p, heads1);
								heads2Of.put(p, heads2);
							}
							
							// Builds the boots category. It follows the skull pattern, but each
							// boots item is a leather boot dyed with the colour passed to
							// setLeatherColor.
							if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §6Schuhe")) {
								boots = Bukkit.getServer().createInventory(null, 18, "§8» §6Schuhe §8«");
								
								// The colour chosen here is passed again to buyBoots, which
								// colours the item in the detail and buy dialogs. Two boots share
								// red, so colour alone does not identify a pair; names do.
								if(MySQLPlayer.hasFeature(p, "boots_love")) {
									boots.setItem(0, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §cHerzSchuhe").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setLeatherColor(Color.RED).buildLeatherArmor());
								} else {
									boots.setItem(0, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §cHerzSchuhe").setAmount(1)
											.addLore("§8", "§8Preis: §a4.500 §7Coins", null, null).addRandomEnchantwithItemFlag().setLeatherColor(Color.RED).buildLeatherArmor());
								}
								
								if(MySQLPlayer.hasFeature(p, "boots_luck")) {
									boots.setItem(1, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §aGlücksSchuhe").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setLeatherColor(Color.GREEN).buildLeatherArmor());
								} else {
									boots.setItem(1, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §aGlücksSchuhe").setAmount(1)
											.addLore("§8", "§8Preis: §a4.000 §7Coins", null, null).addRandomEnchantwithItemFlag().setLeatherColor(Color.GREEN).buildLeatherArmor());
								}
								
								if(MySQLPlayer.hasFeature(p, "boots_fire")) {
									boots.setItem(2, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §6FeuerSchuhe").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setLeatherColor(Color.ORANGE).buildLeatherArmor());
								} else {
									boots.setItem(2, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §6FeuerSchuhe").setAmount(1)
											.addLore("§8", "§8Preis: §a4.400 §7Coins", null, null).addRandomEnchantwithItemFlag().setLeatherColor(Color.ORANGE).buildLeatherArmor());
								}
								
								if(MySQLPlayer.hasFeature(p, "boots_music")) {
									boots.setItem(3, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §eMusikSchuhe").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setLeatherColor(Color.YELLOW).buildLeatherArmor());
								} else {
									boots.setItem(3, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §eMusikSchuhe").setAmount(1)
											.addLore("§8", "§8Preis: §a5.000 §7Coins", null, null).addRandomEnchantwithItemFlag().setLeatherColor(Color.YELLOW).buildLeatherArmor());
								}
								
								if(MySQLPlayer.hasFeature(p, "boots_smoke")) {
									boots.setItem(4, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §7RauchSchuhe").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setLeatherColor(Color.GRAY).buildLeatherArmor());
								} else {
									boots.setItem(4, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §7RauchSchuhe").setAmount(1)
											.addLore("§8", "§8Preis: §a4.700 §7Coins", null, null).addRandomEnchantwithItemFlag().setLeatherColor(Color.GRAY).buildLeatherArmor());
								}
								
								if(MySQLPlayer.hasFeature(p, "boots_angry")) {
									boots.setItem(5, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §4WutSchuhe").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setLeatherColor(Color.RED).buildLeatherArmor());
								} else {
									boots.setItem(5, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §4WutSchuhe").setAmount(1)
											.addLore("§8", "§8Preis: §a4.300 §7Coins", null, null).addRandomEnchantwithItemFlag().setLeatherColor(Color.RED).buildLeatherArmor());
								}
								
								if(MySQLPlayer.hasFeature(p, "boots_potion")) {
									boots.setItem(6, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §bTrankSchuhe").setAmount(1)
											.addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setLeatherColor(Color.BLUE).buildLeatherArmor());
								} else {
									boots.setItem(6, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §bTrankSchuhe").setAmount(1)
											.addLore("§8", "§8Preis: §a3.900 §7Coins", null, null).addRandomEnchantwithItemFlag().setLeatherColor(Color.BLUE).buildLeatherArmor());
								}
								
								boots.setItem(9, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«")
										.setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
								boots.setItem(17, new ItemBuilder(Material.BARRIER).setDisplayName("§8» §4Entfernen").setAmount(1).addRandomEnchantwithItemFlag().buildItem());
								// Stored before showing, for cancel in the boots confirmation and
								// back in a boots detail view.
								bootsOf.put(p, boots);
								
								if(MySQLPlayer.isInventoryAnimation(p)) {
									InventoryAnimation inventoryAnimation = new InventoryAnimation(boots).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true)
											.setGlassAnimation(true, 3);
									inventoryAnimation.build(p);
								} else {
									InventoryAnimation inventoryAnimation = new InventoryAnimation(boots).setTemplate();
									inventoryAnimation.build(p);
									p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
								}
							}
						}
					}
				}
			}

			// Heads 1
			if(heads1 != null) {
				// Compared against the static page-one title. Every player's page one has that
				// same fixed title, so this branch matches no matter who built the field last;
				// only heads1Of is per player.
				if(e.getInventory().getName().equalsIgnoreCase(heads1.getName())) {
					if(e.getCurrentItem() != null) {
						if(e.getCurrentItem().hasItemMeta()) {
							if(e.getCurrentItem().getItemMeta().hasDisplayName()) {
								// Back reopens the static hub, which is whichever hub was built
								// last. All hubs hold the same buttons, so the result looks the
								// same for every player.
								if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
									if(MySQLPlayer.isInventoryAnimation(p)) {
										InventoryAnimation inventoryAnimation = new InventoryAnimation(customs).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true);
										inventoryAnimation.build(p);
									} else {
										InventoryAnimation inventoryAnimation = new InventoryAnimation(customs).setTemplate();
										inventoryAnimation.build(p);
										p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
									}
								}
								
								// Next opens page two, built alongside page one above.
								if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §eNächste")) {
									// Uses this player's page two from the map, built together
									// with the page one being clicked.
									if(MySQLPlayer.isInventoryAnimation(p)) {
										InventoryAnimation inventoryAnimation = new InventoryAnimation(heads2Of.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true)
												.setGlassAnimation(true, 3);
										inventoryAnimation.build(p);
									} else {
										InventoryAnimation inventoryAnimation = new InventoryAnimation(heads2Of.get(p)).setTemplate();
										inventoryAnimation.build(p);
										p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
									}
								}
								
								// Each call compares the clicked item's name with one hat and does
								// nothing unless they match. All nine names differ, so at most one
								// call acts on a click. The arguments are the display name, the
								// feature key, the price text, the sell-price text and the icon
								// material.
								buyHeads(e, p, "§8» §fGlas", "head_glass", "1.500", "750", Material.GLASS);
								buyHeads(e, p, "§8» §3Bücherregal", "head_bookshelf", "1.900", "950", Material.BOOKSHELF);
								buyHeads(e, p, "§8» §8Ofen", "head_furnace", "2.000", "1.000", Material.FURNACE);
								buyHeads(e, p, "§8» §4Redstone", "head_redstone", "2.000", "1.000", Material.REDSTONE_BLOCK);
								buyHeads(e, p, "§8» §2Busch", "head_leaves", "2.500", "1.250", Material.LEAVES);
								buyHeads(e, p, "§8» §6Werkbank", "head_workbench", "2.200", "1.100", Material.WORKBENCH);
								buyHeads(e, p, "§8» §eNotenspieler", "head_jukebox", "2.100", "1.050", Material.JUKEBOX);
								buyHeads(e, p, "§8» §7Stein", "head_stone", "1.600", "800", Material.STONE);
								buyHeads(e, p, "§8» §cTnT", "head_tnt", "2.000", "1.000", Material.TNT);
							}
						}
					}
				}
			}
			
			// Heads 2
			if(heads2 != null) {
				// Page two's branch matches by title just as page one's does, using the fixed
				// title of the static field.
				if(e.getInventory().getName().equalsIgnoreCase(heads2.getName())) {
					if(e.getCurrentItem() != null) {
						if(e.getCurrentItem().hasItemMeta()) {
							if(e.getCurrentItem().getItemMeta().hasDisplayName()) {
								// Back from page two reopens this player's page one, not the hub.
								if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
									if(MySQLPlayer.isInventoryAnimation(p)) {
										InventoryAnimation inventoryAnimation = new InventoryAnimation(heads1Of.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true)
												.setGlassAnimation(true, 3);
										inventoryAnimation.build(p);
									} else {
										InventoryAnimation inventoryAnimation = new InventoryAnimation(heads1Of.get(p)).setTemplate();
										inventoryAnimation.build(p);
										p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
										
									}
								}
								
								// Hats and skulls share one active-head slot in MySQLPlayer.
								// Remove on the hat page therefore clears it only when the stored
								// key contains the hat prefix; an active skull is left alone and
								// reported as no hat worn.
								if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §4Entfernen")) {
									if(MySQLPlayer.hasHead(p)) {
										if(MySQLPlayer.getHead(p).contains("head_")) {
											// Passing null clears the active head. The lobby
											// inventory is rebuilt only after the menu is closed.
											MySQLPlayer.setActiveHead(p, null);
											p.sendMessage("§8§l▌ §3§lShop §8» §7Du hast deinen Hut §centfernt§7.");
											p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1.0f, 1.0f);
											p.closeInventory();
											new LobbyInventory(p).build();
										} else {
											p.sendMessage("§8§l▌ §3§lShop §8» §cDu trägst keinen Hut!");
											p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2.0f, 3.0f);
										}
									} else {
										p.sendMessage("§8§l▌ §3§lShop §8» §cDu trägst keinen Hut!");
										p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2.0f, 3.0f);
									}
								}
								
								// Buy and detail dialogs for the five page-two hats. The hat
								// confirmation and onHeadSellUse later decide from the dialog's
								// slot 4 item that these came from page two.
								buyHeads(e, p, "§8» §eTageslicht Sensor", "head_daylightsensor", "3.000", "1.500", Material.DAYLIGHT_DETECTOR);
								buyHeads(e, p, "§8» §bDiamant", "head_diamond", "1.900", "950", Material.DIAMOND_BLOCK);
								buyHeads(e, p, "§8» §6Kürbis", "head_pumpkin", "2.300", "1.150", Material.PUMPKIN);
								buyHeads(e, p, "§8» §2Kaktus", "head_cactus", "2.700", "1.350", Material.CACTUS);
								buyHeads(e, p, "§8» §cTruhe", "head_chest", "2.400", "1.200", Material.CHEST);
							}
						}
					}
				}
			}
				
			// Köpfe
			if(skulls != null) {
				// Skull menu clicks. The title comes from the static field and is the same fixed
				// text for every player.
				if(e.getInventory().getName().equalsIgnoreCase(skulls.getName())) {
					if(e.getCurrentItem() != null) {
						if(e.getCurrentItem().hasItemMeta()) {
							if(e.getCurrentItem().getItemMeta().hasDisplayName()) {
								// Back from the skull menu goes straight to the hub, since skulls
								// have only one page.
								if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
									if(MySQLPlayer.isInventoryAnimation(p)) {
										InventoryAnimation inventoryAnimation = new InventoryAnimation(customs).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true);
										inventoryAnimation.build(p);
									} else {
										InventoryAnimation inventoryAnimation = new InventoryAnimation(customs).setTemplate();
										inventoryAnimation.build(p);
										p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
									}
								}
								
								// Mirror of hat removal: only a stored key containing the skull
								// prefix is cleared, so a worn hat survives a click on remove in
								// the skull menu.
								if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §4Entfernen")) {
									if(MySQLPlayer.hasHead(p)) {
										if(MySQLPlayer.getHead(p).contains("skull_")) {
											MySQLPlayer.setActiveHead(p, null);
											p.sendMessage("§8§l▌ §3§lShop §8» §7Du hast deinen Kopf §centfernt§7.");
											p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1.0f, 1.0f);
											p.closeInventory();
											new LobbyInventory(p).build();
										} else {
											p.sendMessage("§8§l▌ §3§lShop §8» §cDu trägst keinen Kopf!");
											p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2.0f, 3.0f);
										}
									} else {
										p.sendMessage("§8§l▌ §3§lShop §8» §cDu trägst keinen Kopf!");
										p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2.0f, 3.0f);
									}
								}
								
								// The last argument is the skull owner name given to setSkullOwner
								// for the dialog item, and it matches the owner used for that slot
								// in the skull menu. The two price strings are display text for
								// the buy and sell dialogs.
								buySkull(e, p, "§8» §eRewinside", "skull_rewinside", "2.800", "1.400", "rewinside");
								buySkull(e, p, "§8» §5BastiGHG", "skull_bastighg", "2.200", "1.100", "bastighg");
								buySkull(e, p, "§8» §cNotch", "skull_notch", "2.500", "1.250", "notch");
								buySkull(e, p, "§8» §aHowToBedRush", "skull_howtobedrush", "2.000", "1.000", "howtobedrush");
								buySkull(e, p, "§8» §dDner", "skull_dner", "2.400", "1.200", "dner");
								buySkull(e, p, "§8» §6Paluten", "skull_paluten", "3.000", "1.500", "paluten");
								buySkull(e, p, "§8» §9HowToBeatRush", "skull_howtobeatrush", "2.100", "1.050", "howtobeatrush");
								buySkull(e, p, "§8» §2GommeHD", "skull_gommehd", "2.800", "1.400", "gommehd");
							}
						}
					}
				}
			}
			// Schuhe
			if(boots != null) {
				// Boots menu clicks, matched against the fixed title of the static field.
				if(e.getInventory().getName().equalsIgnoreCase(boots.getName())) {
					if(e.getCurrentItem() != null) {
						if(e.getCurrentItem().hasItemMeta()) {
							if(e.getCurrentItem().getItemMeta().hasDisplayName()) {
								if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
									if(MySQLPlayer.isInventoryAnimation(p)) {
										InventoryAnimation inventoryAnimation = new InventoryAnimation(customs).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true);
										inventoryAnimation.build(p);
									} else {
										InventoryAnimation inventoryAnimation = new InventoryAnimation(customs).setTemplate();
										inventoryAnimation.build(p);
										p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
									}
								}
								
								// Boots have their own active slot in MySQLPlayer, so no prefix
								// check is needed. Any active boots are cleared.
								if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §4Entfernen")) {
									if(MySQLPlayer.hasBoots(p)) {
										MySQLPlayer.setActiveBoots(p, null);
										p.sendMessage("§8§l▌ §3§lShop §8» §7Du hast deine Schuhe §centfernt§7.");
										p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1.0f, 1.0f);
										p.closeInventory();
										new LobbyInventory(p).build();
									} else {
										p.sendMessage("§8§l▌ §3§lShop §8» §cDu trägst keine Schuhe!");
										p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2.0f, 3.0f);
									}
								}
								
								// Same pattern as the hat and skull buttons: name, feature key,
								// price text, sell-price text, and the dye colour for the dialog
								// item.
								buyBoots(e, p, "§8» §cHerzSchuhe", "boots_love", "4.500", "2.250", Color.RED);
								buyBoots(e, p, "§8» §aGlücksSchuhe", "boots_luck", "4.000", "2.000", Color.GREEN);
								buyBoots(e, p, "§8» §6FeuerSchuhe", "boots_fire", "4.400", "2.200", Color.ORANGE);
								buyBoots(e, p, "§8» §eMusikSchuhe", "boots_music", "5.000", "2.500", Color.YELLOW);
								buyBoots(e, p, "§8» §7RauchSchuhe", "boots_smoke", "4.700", "2.350", Color.GRAY);
								buyBoots(e, p, "§8» §4WutSchuhe", "boots_angry", "4.300", "2.150", Color.RED);
								buyBoots(e, p, "§8» §bTrankSchuhe", "boots_potion", "3.900", "1.950", Color.BLUE);
							}
						}
					}
				}
			}
				
			// Boots confirmation dialog. The three confirmation dialogs share their wording and
			// differ only in where a formatting code sits in the title. That placement is the only
			// thing that routes a Buy or Cancel click to the boots, skull or hat list.
			if(e.getInventory().getName().equalsIgnoreCase("§8» §7Kaufen§l§7? §8«")) {
				if(e.getCurrentItem() != null) {
					if(e.getCurrentItem().hasItemMeta()) {
						if(e.getCurrentItem().getItemMeta().hasDisplayName()) {
							// Cancel returns to this player's boots menu from the map rather than
							// building a new one, so the lore shows ownership as it was when the
							// menu was built.
							if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cAbbrechen")) {
								if(MySQLPlayer.isInventoryAnimation(p)) {
									InventoryAnimation it = new InventoryAnimation(bootsOf.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3);
									it.build(p);
								} else {
									InventoryAnimation it = new InventoryAnimation(bootsOf.get(p)).setTemplate();
									it.build(p);
									p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
								}
							}
							
							// Buy checks every boots name against the dialog's slot 4 item, which
							// buyBoots set to the chosen boots. Only the matching call charges.
							// The int here is the charged amount and must agree with the price
							// text shown in the menu.
							if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aKaufen")) {
								buy(e, p, "§8» §cHerzSchuhe", "boots_love", 4500, "§adie §cHerzSchuhe");
								buy(e, p, "§8» §aGlücksSchuhe", "boots_luck", 4000, "§adie §a§oGlücksSchuhe");
								buy(e, p, "§8» §6FeuerSchuhe", "boots_fire", 4400, "§adie §6FeuerSchuhe");
								buy(e, p, "§8» §eMusikSchuhe", "boots_music", 5000, "§adie §eMusikSchuhe");
								buy(e, p, "§8» §7RauchSchuhe", "boots_smoke", 4700, "§adie §7RauchSchuhe");
								buy(e, p, "§8» §4WutSchuhe", "boots_angry", 4300, "§adie §4WutSchuhe");
								buy(e, p, "§8» §bTrankSchuhe", "boots_potion", 3900, "§adie §bTrankSchuhe");
							}
						}
					}
				}
			}
			// Skull confirmation dialog, told apart from the other two by its title's
			// formatting-code placement.
			if(e.getInventory().getName().equalsIgnoreCase("§8»§l §7Kaufen? §8«")) {
				if(e.getCurrentItem() != null) {
					if(e.getCurrentItem().hasItemMeta()) {
						if(e.getCurrentItem().getItemMeta().hasDisplayName()) {
							if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cAbbrechen")) {
								if(MySQLPlayer.isInventoryAnimation(p)) {
									InventoryAnimation it = new InventoryAnimation(skullsOf.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3);
									it.build(p);
								} else {
									InventoryAnimation it = new InventoryAnimation(skullsOf.get(p)).setTemplate();
									it.build(p);
									p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
								}
							}
							
							// Same selection by slot 4 name as the boots list. The last argument
							// is only the purchase message text.
							if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aKaufen")) {
								buy(e, p, "§8» §eRewinside", "skull_rewinside", 2800, "§aden Kopf von §eRewinside");
								buy(e, p, "§8» §5BastiGHG", "skull_bastighg", 2200, "§aden Kopf von §5BastiGHG");
								buy(e, p, "§8» §cNotch", "skull_notch", 2500, "§aden Kopf von §cNotch");
								buy(e, p, "§8» §aHowToBedRush", "skull_howtobedrush", 2000, "§aden Kopf von §a§oHowToBedRush");
								buy(e, p, "§8» §dDner", "skull_dner", 2400, "§aden Kopf von §dDner");
								buy(e, p, "§8» §6Paluten", "skull_paluten", 3000, "§aden Kopf von §6Paluten");
								buy(e, p, "§8» §9HowToBeatRush", "skull_howtobeatrush", 2100, "§aden Kopf von §9HowToBeatRush");
								buy(e, p, "§8» §2GommeHD", "skull_gommehd", 2800, "§aden Kopf von §2GommeHD");
							}
						}
					}
				}
			}
			// Hat confirmation dialog, shared by both hat pages. Which page cancel returns to is
			// worked out from the item in slot 4.
			if(e.getInventory().getName().equalsIgnoreCase("§l§8» §7Kaufen? §8«")) {
				if(e.getCurrentItem() != null) {
					if(e.getCurrentItem().hasItemMeta()) {
						if(e.getCurrentItem().getItemMeta().hasDisplayName()) {
							if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cAbbrechen")) {
								// These five names are exactly the items on page two. A hat added
								// to or moved off page two must be changed here and in onHeadSellUse,
								// or cancel returns to the wrong page.
								if(!e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §eTageslicht Sensor")
										&& !e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §bDiamant")
										&& !e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §6Kürbis")
										&& !e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §2Kaktus")
										&& !e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cTruhe")) {
									if(MySQLPlayer.isInventoryAnimation(p)) {
										InventoryAnimation it = new InventoryAnimation(heads1Of.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3);
										it.build(p);
									} else {
										InventoryAnimation it = new InventoryAnimation(heads1Of.get(p)).setTemplate();
										it.build(p);
										p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
									}
								} else {
									if(MySQLPlayer.isInventoryAnimation(p)) {
										InventoryAnimation it = new InventoryAnimation(heads2Of.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3);
										it.build(p);
									} else {
										InventoryAnimation it = new InventoryAnimation(heads2Of.get(p)).setTemplate();
										it.build(p);
										p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
									}
								}
							}
							
							if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aKaufen")) {
								// Covers the hats of both pages in one list, since one dialog
								// title serves both. A hat added to either page needs a line here.
								buy(e, p, "§8» §fGlas", "head_glass", 1500, "§aden §fGlas§a-Hut");
								buy(e, p, "§8» §3Bücherregal", "head_bookshelf", 1900, "§aden §3Bücherregal§a-Hut");
								buy(e, p, "§8» §8Ofen", "head_furnace", 2000, "§aden §8Ofen§a-Hut");
								buy(e, p, "§8» §4Redstone", "head_redstone", 2000, "§aden §4Redstone§a-Hut");
								buy(e, p, "§8» §2Busch", "head_leaves", 2500, "§aden §2Busch§a-Hut");
								buy(e, p, "§8» §6Werkbank", "head_workbench", 2200, "§aden §6Werkbank§a-Hut");
								buy(e, p, "§8» §eNotenspieler", "head_jukebox", 2100, "§aden §eNotenspieler§a-Hut");
								buy(e, p, "§8» §7Stein", "head_stone", 1600, "§aden §7Stein§a-Hut");
								buy(e, p, "§8» §cTnT", "head_tnt", 2000, "§aden §cTnT§a-Hut");
								buy(e, p, "§8» §eTageslicht Sensor", "head_daylightsensor", 3000, "§aden §eTageslicht Sensor§a-Hut");
								buy(e, p, "§8» §bDiamant", "head_diamond", 1900, "§aden §bDiamant§a-Hut");
								buy(e, p, "§8» §6Kürbis", "head_pumpkin", 2300, "§aden §6Kürbis§a-Hut");
								buy(e, p, "§8» §2Kaktus", "head_cactus", 2700, "§aden §2Kaktus§a-Hut");
								buy(e, p, "§8» §cTruhe", "head_chest", 2400, "§aden §cTruhen§a-Hut");
							}
						}
					}
				}
			}
			
			
			// Detail-view handlers run on every click and return unless the clicked inventory's
			// title is the item's name followed by the closing marker that buyHeads appends. The
			// last two arguments are the refund text and the full price. The refund credited is
			// price / 2, so the text must match that half, as in 1500 and "750".
			onHeadSellUse(e, p, "§8» §fGlas", "head_glass", "§fGlas", "750", 1500);
			onHeadSellUse(e, p, "§8» §3Bücherregal", "head_bookshelf", "§3Bücherregal", "950", 1900);
			onHeadSellUse(e, p, "§8» §8Ofen", "head_furnace", "§8Ofen", "1.000", 2000);
			onHeadSellUse(e, p, "§8» §4Redstone", "head_redstone", "§eRedstone", "1.000", 2000);
			onHeadSellUse(e, p, "§8» §2Busch", "head_leaves", "§2Busch", "1.250", 2500);
			onHeadSellUse(e, p, "§8» §6Werkbank", "head_workbench", "§6Werkbank", "1.100", 2200);
			onHeadSellUse(e, p, "§8» §eNotenspieler", "head_jukebox", "§eNotenspieler", "1.050", 2100);
			onHeadSellUse(e, p, "§8» §7Stein", "head_stone", "§7Stein", "800", 1600);
			onHeadSellUse(e, p, "§8» §cTnT", "head_tnt", "§cTnT", "1.000", 2000);
			onHeadSellUse(e, p, "§8» §eTageslicht Sensor", "head_daylightsensor", "§eTageslicht Sensor", "1.500", 3000);
			onHeadSellUse(e, p, "§8» §bDiamant", "head_diamond", "§bDiamant", "950", 1900);
			onHeadSellUse(e, p, "§8» §6Kürbis", "head_pumpkin", "§6Kürbis", "1.150", 2300);
			onHeadSellUse(e, p, "§8» §2Kaktus", "head_cactus", "§2Kaktus", "1.350", 2700);
			onHeadSellUse(e, p, "§8» §cTruhe", "head_chest", "§cTruhen", "1.200", 2400);
			
			// Boots detail views. For example, the smoke boots refund 4700 / 2 = 2350 coins, shown
			// as "2.350".
			onBootsSellUse(e, p, "§8» §cHerzSchuhe", "boots_love", "§cHerzSchuhe", "2.250", 4500);
			onBootsSellUse(e, p, "§8» §aGlücksSchuhe", "boots_luck", "§a§oGlücksSchuhe", "2.000", 4000);
			onBootsSellUse(e, p, "§8» §6FeuerSchuhe", "boots_fire", "§6FeuerSchuhe", "2.200", 4400);
			onBootsSellUse(e, p, "§8» §eMusikSchuhe", "boots_music", "§eMusikSchuhe", "2.500", 5000);
			onBootsSellUse(e, p, "§8» §7RauchSchuhe", "boots_smoke", "§7RauchSchuhe", "2.350", 4700);
			onBootsSellUse(e, p, "§8» §4WutSchuhe", "boots_angry", "§4WutSchuhe", "2.150", 4300);
			onBootsSellUse(e, p, "§8» §bTrankSchuhe", "boots_potion", "§bTrankSchuhe", "1.950", 3900);
			
			// Skull detail views. The display text passed as the third argument is only used in
			// the sell and select messages.
			onSkullSellUse(e, p, "§8» §eRewinside", "skull_rewinside", "§eRewinside", "1.400", 2800);
			onSkullSellUse(e, p, "§8» §5BastiGHG", "skull_bastighg", "§5BastiGHG", "1.100", 2200);
			onSkullSellUse(e, p, "§8» §cNotch", "skull_notch", "§cNotch", "1.250", 2500);
			onSkullSellUse(e, p, "§8» §aHowToBedRush", "skull_howtobedrush", "§a§oHowToBedRush", "1.000", 2000);
			onSkullSellUse(e, p, "§8» §dDner", "skull_dner", "§dDner", "1.200", 2400);
			onSkullSellUse(e, p, "§8» §6Paluten", "skull_paluten", "§6Paluten", "1.500", 3000);
			onSkullSellUse(e, p, "§8» §9HowToBeatRush", "skull_howtobeatrush", "§9HowToBeatRush", "1.050", 2100);
			onSkullSellUse(e, p, "§8» §2GommeHD", "skull_gommehd", "§2GommeHD", "1.400", 2800);
		}
	}
	
	/**
	 * Handles the detail view that buySkull opens for an owned skull: back, sell and use. The
	 * title check uses the skull's display name plus the closing marker, which is exactly the
	 * title buySkull creates, so a rename must be made in both call lists.
	 */
	private static void onSkullSellUse(InventoryClickEvent e, Player p, String skull, String MySQLSkullName, String skulltext, String sellprice, int priceamount) {
		if(e.getInventory().getName().equalsIgnoreCase(skull + " §8«")) {
			if(e.getCurrentItem() != null) {
				if(e.getCurrentItem().hasItemMeta()) {
					if(e.getCurrentItem().getItemMeta().hasDisplayName()) {
						// Back returns to the skull menu last built for this player.
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
							if(MySQLPlayer.isInventoryAnimation(p)) {
								InventoryAnimation inventoryAnimation = new InventoryAnimation(skullsOf.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3);
								inventoryAnimation.build(p);
							} else {
								InventoryAnimation inventoryAnimation = new InventoryAnimation(skullsOf.get(p)).setTemplate();
								inventoryAnimation.build(p);
								p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
							}
						}
						
						// Selling removes the feature first, then credits coins, messages the
						// player and closes the menu. The worn skull is cleared only after that,
						// and only if it is the one sold, before the lobby inventory is rebuilt.
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cVerkaufen")) {
							MySQLPlayer.removeFeature(p, MySQLSkullName);
							// Integer division. Every price passed here is even, so the refund is
							// exact, for example 2800 / 2 = 1400.
							MySQLPlayer.addCoins(p, priceamount / 2);
							p.sendMessage("§8§l▌ §3§lShop §8» §7Du hast den Kopf von " + skulltext + " §7für §6" + sellprice + " §7Coins §cverkauft§7.");
							p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1.0f, 1.0f);
							p.closeInventory();
							
							// Compared case-insensitively against the stored key. Another worn
							// skull or a worn hat stays in place.
							if(MySQLPlayer.hasHead(p)) {
								if(MySQLPlayer.getHead(p).equalsIgnoreCase(MySQLSkullName)) {
									MySQLPlayer.setActiveHead(p, null);
								}
							}
							new LobbyInventory(p).build();
						}
						
						// Use sets this skull as the active head. Because hats share that slot,
						// selecting a skull replaces a worn hat.
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aBenutzen")) {
							if(MySQLPlayer.hasHead(p)) {
								// Selecting the skull already worn changes nothing and only plays
								// the error sound. The menu stays open.
								if(!MySQLPlayer.getHead(p).equalsIgnoreCase(MySQLSkullName)) {
									MySQLPlayer.setActiveHead(p, MySQLSkullName);
									new LobbyInventory(p).build();
									p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast den Kopf von " + skulltext + " §aausgewählt.");
									p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2.0f, 3.0f);
									p.closeInventory();
								} else {
									p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast diesen Kopf bereits ausgewählt.");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2.0f, 3.0f);
								}
							} else {
								// With no active head, the skull is set without a comparison.
								// getHead is not called here, which keeps it off the path where
								// hasHead is false.
								MySQLPlayer.setActiveHead(p, MySQLSkullName);
								new LobbyInventory(p).build();
								p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast den Kopf von " + skulltext + " §aausgewählt.");
								p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2.0f, 3.0f);
								p.closeInventory();
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Boots version of the detail-view handler. It uses the separate boots slot, so boots can be
	 * worn at the same time as a hat or skull.
	 */
	private static void onBootsSellUse(InventoryClickEvent e, Player p, String boot, String MySQLBootsName, String bootstext, String sellprice, int priceamount) {
		if(e.getInventory().getName().equalsIgnoreCase(boot + " §8«")) {
			if(e.getCurrentItem() != null) {
				if(e.getCurrentItem().hasItemMeta()) {
					if(e.getCurrentItem().getItemMeta().hasDisplayName()) {
						// Back returns to this player's boots menu from bootsOf.
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
							if(MySQLPlayer.isInventoryAnimation(p)) {
								InventoryAnimation inventoryAnimation = new InventoryAnimation(bootsOf.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3);
								inventoryAnimation.build(p);
							} else {
								InventoryAnimation inventoryAnimation = new InventoryAnimation(bootsOf.get(p)).setTemplate();
								inventoryAnimation.build(p);
								p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
							}
						}
						
						// Same order as the skull sell: remove the feature, credit half the price,
						// message, close, clear the worn boots if they were the ones sold, then
						// rebuild the lobby inventory.
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cVerkaufen")) {
							MySQLPlayer.removeFeature(p, MySQLBootsName);
							// For example, the heart boots at 4500 refund 2250, which matches the
							// "2.250" shown in their sell button's lore.
							MySQLPlayer.addCoins(p, priceamount / 2);
							p.sendMessage("§8§l▌ §3§lShop §8» §7Du hast die " + bootstext + " §7für §6" + sellprice + " §7Coins §cverkauft§7.");
							p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1.0f, 1.0f);
							p.closeInventory();
							
							// Only the pair being sold is taken off. Other worn boots are kept.
							if(MySQLPlayer.hasBoots(p)) {
								if(MySQLPlayer.getBoots(p).equalsIgnoreCase(MySQLBootsName)) {
									MySQLPlayer.setActiveBoots(p, null);
								}
							}
							new LobbyInventory(p).build();
						}
						
						// Selecting replaces any other worn boots. Selecting the pair already worn
						// only plays the error sound and leaves the menu open.
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aBenutzen")) {
							if(MySQLPlayer.hasBoots(p)) {
								if(!MySQLPlayer.getBoots(p).equalsIgnoreCase(MySQLBootsName)) {
									MySQLPlayer.setActiveBoots(p, MySQLBootsName);
									new LobbyInventory(p).build();
									p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast die " + bootstext + " §aausgewählt.");
									p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2.0f, 3.0f);
									p.closeInventory();
								} else {
									p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast diese Boots bereits ausgewählt.");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2.0f, 3.0f);
								}
							} else {
								MySQLPlayer.setActiveBoots(p, MySQLBootsName);
								new LobbyInventory(p).build();
								p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast die " + bootstext + " §aausgewählt.");
								p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2.0f, 3.0f);
								p.closeInventory();
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Hat version of the detail-view handler. Unlike the skull and boots versions, back must
	 * choose between two pages, which it does from the hat shown in slot 4.
	 */
	private static void onHeadSellUse(InventoryClickEvent e, Player p, String head, String MySQLHeadName, String headtext, String sellprice, int priceamount) {
		if(e.getInventory().getName().equalsIgnoreCase(head + " §8«")) {
			if(e.getCurrentItem() != null) {
				if(e.getCurrentItem().hasItemMeta()) {
					if(e.getCurrentItem().getItemMeta().hasDisplayName()) {
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
							// The item at slot 4 tells which page the hat came from. The name list
							// must match page two's items, as in the buy dialog's cancel branch.
							if(!e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §eTageslicht Sensor")
									&& !e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §bDiamant")
									&& !e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §6Kürbis")
									&& !e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §2Kaktus")
									&& !e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cTruhe")) {
								if(MySQLPlayer.isInventoryAnimation(p)) {
									InventoryAnimation it = new InventoryAnimation(heads1Of.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3);
									it.build(p);
								} else {
									InventoryAnimation it = new InventoryAnimation(heads1Of.get(p)).setTemplate();
									it.build(p);
									p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
								}
							} else {
								if(MySQLPlayer.isInventoryAnimation(p)) {
									InventoryAnimation it = new InventoryAnimation(heads2Of.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3);
									it.build(p);
								} else {
									InventoryAnimation it = new InventoryAnimation(heads2Of.get(p)).setTemplate();
									it.build(p);
									p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
								}
							}
						}
						
						// Selling clears the active head only if it holds this hat's key. A worn
						// skull or other hat is not affected.
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cVerkaufen")) {
							MySQLPlayer.removeFeature(p, MySQLHeadName);
							// Example: the bookshelf hat at 1900 refunds 950 coins, shown as
							// "950".
							MySQLPlayer.addCoins(p, priceamount / 2);
							p.sendMessage("§8§l▌ §3§lShop §8» §7Du hast den " + headtext + "§7-Hut für §6" + sellprice + " §7Coins §cverkauft§7.");
							p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1.0f, 1.0f);
							p.closeInventory();
							
							if(MySQLPlayer.hasHead(p)) {
								if(MySQLPlayer.getHead(p).equalsIgnoreCase(MySQLHeadName)) {
									MySQLPlayer.setActiveHead(p, null);
								}
							}
							new LobbyInventory(p).build();
						}
						
						// Selecting a hat replaces a worn skull too, since both use the
						// active-head slot.
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aBenutzen")) {
							if(MySQLPlayer.hasHead(p)) {
								if(!MySQLPlayer.getHead(p).equalsIgnoreCase(MySQLHeadName)) {
									MySQLPlayer.setActiveHead(p, MySQLHeadName);
									new LobbyInventory(p).build();
									p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast den " + headtext + "§a-Hut ausgewählt.");
									p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2.0f, 3.0f);
									p.closeInventory();
								} else {
									p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast diesen Hut bereits ausgewählt.");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2.0f, 3.0f);
								}
							} else {
								MySQLPlayer.setActiveHead(p, MySQLHeadName);
								new LobbyInventory(p).build();
								p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast den " + headtext + "§a-Hut ausgewählt.");
								p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2.0f, 3.0f);
								p.closeInventory();
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Completes a purchase from a confirmation dialog. It acts only when the dialog's slot 4 item
	 * has the given name, which is how one Buy click is matched against a whole list of calls. The
	 * coin check allows an exact balance: with a price of 1600 and 1600 coins the buy goes through
	 * and leaves 0, while 1599 coins is refused.
	 */
	private static void buy(InventoryClickEvent e, Player p, String custom, String MySQLCustomName, int price, String textname) {
		if(e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase(custom)) {
			if(MySQLPlayer.getCoins(p) >= price) {
				// The feature is added before coins are taken. The dialog closes, and the player
				// must reopen the category to see the item marked as owned.
				MySQLPlayer.addFeature(p, MySQLCustomName);
				MySQLPlayer.removeCoins(p, price);
				
				p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast " + textname + " §agekauft.");
				p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1.0f, 1.0f);
				p.closeInventory();
			} else {
				p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast nicht genügend Coins!");
				p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1.0f, 1.0f);
			}
		}
	}
	
	/**
	 * Opens the right dialog for a boots button. Its caller has already checked that the clicked
	 * item has a display name. Owned boots get a detail view with use, sell and back; unowned
	 * boots get the shared boots confirmation.
	 */
	private static void buyBoots(InventoryClickEvent e, Player p, String boots, String MySQLBootsName, String price, String sellprice, Color color) {
		if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(boots)) {
			if(MySQLPlayer.hasFeature(p, MySQLBootsName)) {
				// The title is the boots name plus the closing marker, which is exactly what
				// onBootsSellUse matches. The same name appears in both places through the call
				// lists.
				Inventory inv = Bukkit.getServer().createInventory(null, 18, boots + " §8«");
				inv.setItem(4, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName(boots).addRandomEnchantwithItemFlag().setLeatherColor(color).buildLeatherArmor());
				inv.setItem(9, new ItemBuilder(Material.EMERALD_BLOCK).setDisplayName("§8» §aBenutzen").addRandomEnchantwithItemFlag().buildItem());
				// The sell lore shows the refund text passed in. The amount actually credited is
				// computed later in onBootsSellUse from the int price.
				inv.setItem(17, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §cVerkaufen").addLore("§8", "§8➥ §7Verkaufspreis: §6" + sellprice + " §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
				
				// Back goes to slot 0 with animation on and to slot 13 without it. Handlers find
				// back by name, so either position works.
				if(MySQLPlayer.isInventoryAnimation(p)) {
					inv.setItem(0, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«")
							.setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
					InventoryAnimation inventoryAnimation = new InventoryAnimation(inv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3); 
					inventoryAnimation.build(p);
				} else {
					inv.setItem(13, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«")
							.setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
					InventoryAnimation inventoryAnimation = new InventoryAnimation(inv).setTemplate();
					inventoryAnimation.build(p);
					p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
				}
			} else {
				// Unowned boots get the buy confirmation. Its title must equal the one matched in
				// buildCustomInventory.
				Inventory inv = Bukkit.getServer().createInventory(null, 18, "§8» §7Kaufen§l§7? §8«");
				
				// The item in slot 4 carries the boots name that buy later reads to decide which
				// boots are being bought. Its lore shows the price text, while the charge comes
				// from the int in the Buy list.
				inv.setItem(4, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName(boots).setAmount(1)
						.addLore("§0", "§8➥ §7Preis: §a" + price + " §7Coins", null, null).addRandomEnchantwithItemFlag().setLeatherColor(color).buildLeatherArmor());
				inv.setItem(9, new ItemBuilder(Material.EMERALD_BLOCK).setDisplayName("§8» §aKaufen")
						.setAmount(1).addRandomEnchantwithItemFlag().buildItem());
				inv.setItem(17, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §cAbbrechen")
						.setAmount(1).addRandomEnchantwithItemFlag().buildItem());
				
				if(MySQLPlayer.isInventoryAnimation(p)) {
					InventoryAnimation it = new InventoryAnimation(inv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true)
							.setGlassAnimation(true, 3); 
					it.build(p);
				} else {
					InventoryAnimation it = new InventoryAnimation(inv).setTemplate();
					it.build(p);
					p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
				}
			}
		}
	}
	
	/**
	 * Skull counterpart of buyBoots. The skull owner name passed in is applied to the slot 4 item
	 * of both dialogs.
	 */
	private static void buySkull(InventoryClickEvent e, Player p, String skull, String MySQLSkullName, String price, String sellprice, String skullowner) {
		if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(skull)) {
			if(MySQLPlayer.hasFeature(p, MySQLSkullName)) {
				// The title matches what onSkullSellUse compares against: the skull name plus the
				// closing marker.
				Inventory inv = Bukkit.getServer().createInventory(null, 18, skull + " §8«");
				inv.setItem(4, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName(skull).addRandomEnchantwithItemFlag().setSkullOwner(skullowner).buildSkull());
				inv.setItem(9, new ItemBuilder(Material.EMERALD_BLOCK).setDisplayName("§8» §aBenutzen").addRandomEnchantwithItemFlag().buildItem());
				inv.setItem(17, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §cVerkaufen").addLore("§8", "§8➥ §7Verkaufspreis: §6" + sellprice + " §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
				
				// Back placement follows the same animation rule as in buyBoots.
				if(MySQLPlayer.isInventoryAnimation(p)) {
					inv.setItem(0, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«")
							.setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
					InventoryAnimation inventoryAnimation = new InventoryAnimation(inv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3); 
					inventoryAnimation.build(p);
				} else {
					inv.setItem(13, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«")
							.setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
					InventoryAnimation inventoryAnimation = new InventoryAnimation(inv).setTemplate();
					inventoryAnimation.build(p);
					p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
				}
			} else {
				// The title must equal the one matched in buildCustomInventory.
				Inventory inv = Bukkit.getServer().createInventory(null, 18, "§8»§l §7Kaufen? §8«");
				
				// buy reads this slot 4 name to find the skull being bought from the skull list.
				inv.setItem(4, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName(skull).setAmount(1)
						.addLore("§0", "§8➥ §7Preis: §a" + price + " §7Coins", null, null).addRandomEnchantwithItemFlag().setSkullOwner(skullowner).buildSkull());
				inv.setItem(9, new ItemBuilder(Material.EMERALD_BLOCK).setDisplayName("§8» §aKaufen")
						.setAmount(1).addRandomEnchantwithItemFlag().buildItem());
				inv.setItem(17, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §cAbbrechen")
						.setAmount(1).addRandomEnchantwithItemFlag().buildItem());
				
				if(MySQLPlayer.isInventoryAnimation(p)) {
					InventoryAnimation it = new InventoryAnimation(inv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true)
							.setGlassAnimation(true, 3); 
					it.build(p);
				} else {
					InventoryAnimation it = new InventoryAnimation(inv).setTemplate();
					it.build(p);
					p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
				}
			}
		}
	}
	
	
	/**
	 * Hat counterpart of buyBoots. The icon is the block material passed in. Hats from both pages
	 * come through here, and page is not passed, so the later back and cancel handlers work it out
	 * from the slot 4 item's name.
	 */
	private static void buyHeads(InventoryClickEvent e, Player p, String head, String MySQLHeadName, String price, String sellprice, Material material) {
		if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(head)) {
			if(MySQLPlayer.hasFeature(p, MySQLHeadName)) {
				// The detail title is the hat name plus the closing marker, matched by
				// onHeadSellUse.
				Inventory inv = Bukkit.getServer().createInventory(null, 18, head + " §8«");
				// Slot 4 holds the hat with its plain name, which onHeadSellUse's back check reads
				// to choose between the two pages.
				inv.setItem(4, new ItemBuilder(material).setDisplayName(head).addRandomEnchantwithItemFlag().buildItem());
				inv.setItem(9, new ItemBuilder(Material.EMERALD_BLOCK).setDisplayName("§8» §aBenutzen").addRandomEnchantwithItemFlag().buildItem());
				inv.setItem(17, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §cVerkaufen").addLore("§8", "§8➥ §7Verkaufspreis: §6" + sellprice + " §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
				
				// Back placement follows the same animation rule as in the other dialogs.
				if(MySQLPlayer.isInventoryAnimation(p)) {
					inv.setItem(0, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«")
							.setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
					InventoryAnimation inventoryAnimation = new InventoryAnimation(inv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true)
							.setGlassAnimation(true, 3);
					inventoryAnimation.build(p);
				} else {
					inv.setItem(13, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«")
							.setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
					InventoryAnimation inventoryAnimation = new InventoryAnimation(inv).setTemplate();
					inventoryAnimation.build(p);
					p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
				}
			} else {
				// The title must equal the one matched in buildCustomInventory. Hats from both pages share it.
				Inventory inv = Bukkit.getServer().createInventory(null, 18, "§l§8» §7Kaufen? §8«");
				
				// This slot 4 name does two jobs: buy uses it to pick the hat to charge for, and
				// the confirmation's cancel branch uses it to decide which page to reopen.
				inv.setItem(4, new ItemBuilder(material).setDisplayName(head).setAmount(1)
						.addLore("§0", "§8➥ §7Preis: §a" + price + " §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
				inv.setItem(9, new ItemBuilder(Material.EMERALD_BLOCK).setDisplayName("§8» §aKaufen")
						.setAmount(1).addRandomEnchantwithItemFlag().buildItem());
				inv.setItem(17, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §cAbbrechen")
						.setAmount(1).addRandomEnchantwithItemFlag().buildItem());
				
				if(MySQLPlayer.isInventoryAnimation(p)) {
					InventoryAnimation it = new InventoryAnimation(inv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true)
							.setGlassAnimation(true, 3); 
					it.build(p);
				} else {
					InventoryAnimation it = new InventoryAnimation(inv).setTemplate();
					it.build(p);
					p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0f, 1.0f);
				}
			}
		}
	}
}
