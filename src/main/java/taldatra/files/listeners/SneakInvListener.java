/*
 * Builds and handles the lobby hotbar items and menus, and each handler does nothing unless
 * LobbyManager reports that lobbies exist. Sneaking swaps in the sneak inventory, and a 2-tick
 * poll restores the normal one on release; sprinting with speed enabled grants a speed effect that
 * a similar poll removes. Using a held item is routed by its exact display name, ignoring case, to
 * toggle speed, fly or global mute, or to build the team-server or teleporter menu. onInvClick
 * recognises those menus by comparing titles against the server and teleporter fields, which hold
 * the most recently built menus. Each player's teleporter pages are kept in teleporters (first
 * page) and invs (later pages).
 */
package taldatra.files.listeners;

import java.util.ArrayList;
import java.util.HashMap;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.commands.FlyCommand;
import taldatra.files.commands.MuteCommand;
import taldatra.files.gadgets.JetPackGadget;
import taldatra.files.utils.animations.InventoryAnimation;
import taldatra.files.utils.inventory.LobbyInventory;
import taldatra.files.utils.manager.ItemBuilder;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class SneakInvListener implements Listener {

	private Main main;

	/**
	 * Constructing the listener registers it with the plugin manager, so its handlers are live as
	 * soon as it is built.
	 */
	public SneakInvListener(Main main) {
		this.main = main;
		Bukkit.getPluginManager().registerEvents(this, main);
	}

	/**
	 * Teleporter pages after the first, per player: index 0 is page 2, so page n sits at index n -
	 * 2.
	 */
	HashMap<Player, ArrayList<Inventory>> invs = new HashMap<Player, ArrayList<Inventory>>();

	/**
	 * Most recently built team-server menu; onInvClick only uses its title to recognise clicks in
	 * that menu.
	 */
	Inventory server;
	/**
	 * Most recently built first teleporter page; its title is shared by every teleporter page, so
	 * matching it covers all pages.
	 */
	Inventory teleporter;
	/**
	 * First teleporter page per player, reopened when "previous" is clicked on page 2.
	 */
	HashMap<Player, Inventory> teleporters = new HashMap<Player, Inventory>();

	/**
	 * Shows the sneak inventory while a lobby player holds sneak, provided they have no jetpack,
	 * are not in build mode and have the sneak inventory enabled.
	 */
	@EventHandler
	public void onSneakInv(PlayerToggleSneakEvent e) {
		if (LobbyManager.existsLobbys()) {
			Player p = e.getPlayer();
			if (JetPackGadget.hasJetPack(p) == false) {
				if (MySQLPlayer.isSneakInventory(p)) {
					if (LobbyManager.isInLobby(p)) {
						// e.isSneaking() is true only when sneak is pressed, so releasing it does
						// not rebuild the sneak inventory.
						if (BuildCommand.isInBuildMode(p) == false && e.isSneaking()) {
							new LobbyInventory(p).buildSneakInventory();
							p.playSound(p.getLocation(), SoundManager.CHICKEN_EGG_POP.bukkitSound(), 1, 1);
							// Polls every 2 ticks after a 2-tick delay, because the release is not
							// handled here; the task cancels itself once the player stops
							// sneaking.
							new BukkitRunnable() {

								@Override
								public void run() {
									if (p.isSneaking() == false) {
										this.cancel();
										// The normal lobby inventory is rebuilt only after the
										// task is cancelled, so it runs once per sneak press.
										new LobbyInventory(p).build();
										p.playSound(p.getLocation(), SoundManager.LAVA_POP.bukkitSound(), 1, 1);
									}
								}
							}.runTaskTimer(main, 2, 2);
						}
					}
				}
			}
		}
	}

	/**
	 * Dispatches on the display name of the used item; every branch is a separate if, so each name
	 * is compared in turn.
	 */
	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		if (LobbyManager.existsLobbys()) {
			Player p = e.getPlayer();
			if (LobbyManager.isInLobby(p)) {
				// Items without meta or a display name are ignored, which keeps the getDisplayName
				// calls below from running on null meta.
				if (e.getItem() != null && e.getItem().getItemMeta() != null
						&& e.getItem().getItemMeta().hasDisplayName()) {
					// Using the activated speed item turns speed off in MySQLPlayer and puts the
					// deactivated variant in the hand.
					if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eSpeed §8§l× §aAktiviert")) {
						MySQLPlayer.setSpeed(p, false);
						p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1, 1);
						// Holders of rank.mitglied get blaze powder and everyone else a feather,
						// with the same display name in both cases.
						if (p.hasPermission("rank.mitglied")) {
							p.setItemInHand(new ItemBuilder(Material.BLAZE_POWDER).setDisplayName("§eSpeed §8§l× §cDeaktiviert")
									.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS)
									.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
						} else {
							p.setItemInHand(new ItemBuilder(Material.FEATHER)
									.setDisplayName("§eSpeed §8§l× §cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10)
									.addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
						}
					}
					// The reverse toggle: speed is switched on and the activated item is put back,
					// again chosen by the rank.mitglied permission.
					if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eSpeed §8§l× §cDeaktiviert")) {
						MySQLPlayer.setSpeed(p, true);
						p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
						if (p.hasPermission("rank.mitglied")) {
							p.setItemInHand(new ItemBuilder(Material.BLAZE_POWDER).setDisplayName("§eSpeed §8§l× §aAktiviert")
									.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS)
									.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
						} else {
							p.setItemInHand(new ItemBuilder(Material.FEATHER)
									.setDisplayName("§eSpeed §8§l× §aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10)
									.addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
						}
					}
					// Turning fly off removes the player from fly mode and clears both allowFlight
					// and flying, so they drop at once.
					if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§dFly §8§l× §aAktiviert")) {
						FlyCommand.removeFlyMode(p);
						p.setAllowFlight(false);
						p.setFlying(false);
						p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1, 1);
						p.setItemInHand(new ItemBuilder(Material.FEATHER).setDisplayName("§dFly §8§l× §cDeaktiviert")
								.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS)
								.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
					}
					// Turning fly on is refused in CREATIVE: the player gets a message and a
					// pling, and the held item stays the deactivated one.
					if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§dFly §8§l× §cDeaktiviert")) {
						if (p.getGameMode().equals(GameMode.CREATIVE) == false) {
							FlyCommand.getFly().add(p);
							p.setAllowFlight(true);
							p.setFlying(true);
							p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
							p.setItemInHand(new ItemBuilder(Material.FEATHER).setDisplayName("§dFly §8§l× §aAktiviert")
									.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS)
									.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
						} else {
							p.sendMessage(Main.getPrefix() + "§cDu befindest dich im CREATIVE-Mode.");
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
						}
					}
					// Builds a brewing-stand inventory as the team-server menu, rebuilt on every
					// use and stored in the shared server field.
					if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cTeamServer")) {
						server = Bukkit.createInventory(null, InventoryType.BREWING,
								"§8» §cTeamServer §8«");
						// Slot 3 always holds a nether star named "§f"; clicking it matches no
						// server name, so onInvClick answers with a pling.
						server.setItem(3,
								new ItemBuilder(Material.NETHER_STAR).setDisplayName("§f")
										.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS)
										.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
						// Config keys are parsed as integers and key n goes to slot n - 1, so key
						// "1" lands in slot 0; a non-numeric key makes Integer.parseInt throw.
						for (String teamServername : Main.getConfigYML().getTeamServer()) {
							Integer teamServer = Integer.parseInt(teamServername);
							if (Main.getConfigYML().isTeamServerEnable(teamServer)) {
								String name = Main.getConfigYML().getTeamServerName(teamServer);
								ItemStack itemStack = Main.getConfigYML().getTeamServerItemStack(teamServer);
								// Leather armour is checked before player skulls, so an entry
								// flagged as both is built as dyed leather armour.
								if (Main.getConfigYML().isTeamServerLeatherArmor(teamServer)) {
									server.setItem(teamServer - 1, new ItemBuilder(new ItemStack(itemStack)).setDisplayName(name)
											.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS)
											.addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
											.setLore(Main.getConfigYML().getTeamServerLores(teamServer))
											.setLeatherColor(
													Main.getConfigYML().getTeamServerLeatherArmorColor(teamServer))
											.buildLeatherArmor());
								} else if (Main.getConfigYML().isTeamServerPlayerSkull(teamServer)) {
									server.setItem(teamServer - 1, new ItemBuilder(new ItemStack(itemStack)).setDisplayName(name)
											.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS)
											.addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
											.setLore(Main.getConfigYML().getTeamServerLores(teamServer))
											.setSkullOwner(
													Main.getConfigYML().getTeamServerSkullOwner(teamServer, p))
											.buildSkull());
								} else {
									server.setItem(teamServer - 1, new ItemBuilder(new ItemStack(itemStack)).setDisplayName(name)
											.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS)
											.addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
											.setLore(Main.getConfigYML().getTeamServerLores(teamServer)).buildItem());
								}
							} else {
								// Disabled entries get a barrier named "§cNicht verfügbar", the
								// name onInvClick checks to answer with a pling instead of
								// teleporting.
								server.setItem(teamServer - 1,
										new ItemBuilder(Material.BARRIER).setDisplayName("§cNicht verfügbar")
												.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS)
												.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
							}
						}
						// With animation enabled the menu is passed to InventoryAnimation with
						// delay 2 and the click sound; otherwise it is built without delay and the
						// sound is played here.
						if (MySQLPlayer.isInventoryAnimation(p)) {
							new InventoryAnimation(server).setDelayAnimation(true).setDelay(2)
									.setSound(SoundManager.WOOD_CLICK).setTemplate().build(p);
						} else {
							new InventoryAnimation(server).setTemplate().build(p);
							p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
						}
					}
					// Ends the global mute, announces it to everyone with the player's custom name
					// and swaps in the deactivated book.
					if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§6Globalmute §8§l× §aAktiviert")) {
						MuteCommand.setGlobalmute(false, p);
						Bukkit.broadcastMessage(
								Main.getPrefix() + "Der §6Globalmute §7wurde von " + p.getCustomName() + " §cdeaktiviert§7.");
						p.setItemInHand(new ItemBuilder(Material.ENCHANTED_BOOK).setDisplayName("§6Globalmute §8§l× §cDeaktiviert")
								.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS)
								.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
						p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
						MuteCommand.playSound();
					}
					// Starts the global mute with the opposite broadcast and the activated book.
					if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§6Globalmute §8§l× §cDeaktiviert")) {
						MuteCommand.setGlobalmute(true, p);
						Bukkit.broadcastMessage(
								Main.getPrefix() + "Der §6Globalmute §7wurde von " + p.getCustomName() + " §aaktiviert§7.");
						p.setItemInHand(new ItemBuilder(Material.ENCHANTED_BOOK).setDisplayName("§6Globalmute §8§l× §aAktiviert")
								.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS)
								.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
						p.playSound(p.getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound(), 1, 1);
						MuteCommand.playSound();
					}
					// Builds the teleporter: 18 player heads per page in slots 0-17, with
					// previous, close and next in slots 27, 31 and 35.
					if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §bTeleporter")) {
						teleporter = Bukkit.getServer().createInventory(null, 36,
								"§8» §bTeleporter §8«");
						// each player pages through his own pages; an earlier opening's are replaced
						invs.put(p, new ArrayList<Inventory>());
						teleporters.put(p, teleporter);
						// The page counter is the shared field, reset here before any heads are
						// placed.
						page = 1;
						ArrayList<String> nextLore = new ArrayList<String>();
						ArrayList<String> backLore = new ArrayList<String>();
						int max;
						double Dmax;
						// Pages = ceiling of other players / 18. With 40 online: 39 / 18 = 2.166,
						// truncated to 2, and the nonzero remainder raises it to 3.
						Dmax = (Bukkit.getOnlinePlayers().size() - 1) / 18d;
						max = (int) Dmax;
						if (Dmax - max != 0d) {
							max++;
						}
						// max is 0 only when the opener is alone online, and the lore then reads
						// 1/1 so "next" on that page answers with a pling.
						if (max != 0) {
							nextLore.add("§a" + page + "§7/§c" + max);
							backLore.add("§a" + page + "§7/§c" + max);
						} else {
							nextLore.add("§a" + page + "§7/§c1");
							backLore.add("§a" + page + "§7/§c1");

						}
						// The lore "§a<page>§7/§c<max>" on both arrows is the only page state
						// onInvClick reads back when an arrow is clicked.
						teleporter.setItem(27,
								new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eVorherige Seite §8«")
										.setAmount(1).addRandomEnchantwithItemFlag().setLore(backLore)
										.setSkullOwner("MHF_ArrowLeft").buildSkull());
						teleporter.setItem(31,
								new ItemBuilder(Material.BARRIER).setDisplayName("§8» §cSchließen").addEnchantment(Enchantment.KNOCKBACK, 10)
										.addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
						teleporter.setItem(35,
								new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §eNächste Seite")
										.setAmount(1).addRandomEnchantwithItemFlag().setLore(nextLore)
										.setSkullOwner("MHF_ArrowRight").buildSkull());
						// i counts only other players, so the opener never appears as a head; slot
						// is the position within the current extra page.
						int i = 0;
						slot = 0;
						for (Player all : Bukkit.getOnlinePlayers()) {
							if (p != all) {
								// The first 18 other players (i = 0 to 17) go straight into the
								// first page at slot i.
								if (i < 18) {
									page = 1;
									teleporter.setItem(i, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3))
											.setDisplayName("§2" + all.getName()).addEnchantment(Enchantment.KNOCKBACK, 10)
											.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS)
											.setSkullOwner(all.getName().toLowerCase()).buildSkull());
								} else {
									// Every 18th player from i = 18 on starts a new page: i = 18
									// opens page 2 at slot 0 and i = 36 opens page 3.
									if (i % 18 == 0) {
										page++;
										slot = 0;
										ArrayList<String> nextLore2 = new ArrayList<String>();
										ArrayList<String> backLore2 = new ArrayList<String>();
										// The extra pages use max from the first page, so every
										// arrow shows the same total.
										nextLore2.add("§a" + page + "§7/§c" + max);
										backLore2.add("§a" + page + "§7/§c" + max);
										Inventory inv = Bukkit.getServer().createInventory(null, 36,
												"§8» §bTeleporter §8«");
										inv.setItem(27,
												new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3))
														.setDisplayName("§eVorherige Seite §8«").setAmount(1).addRandomEnchantwithItemFlag()
														.setLore(backLore2).setSkullOwner("MHF_ArrowLeft").buildSkull());
										inv.setItem(31,
												new ItemBuilder(Material.BARRIER).setDisplayName("§8» §cSchließen")
														.addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS)
														.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
										inv.setItem(35,
												new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3))
														.setDisplayName("§8» §eNächste Seite").setAmount(1).addRandomEnchantwithItemFlag()
														.setLore(nextLore2).setSkullOwner("MHF_ArrowRight").buildSkull());
										inv.setItem(slot, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3))
												.setDisplayName("§2" + all.getName()).addEnchantment(Enchantment.KNOCKBACK, 10)
												.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS)
												.setSkullOwner(all.getName().toLowerCase()).buildSkull());
										// Appended in order, so page 2 ends up at index 0 and page
										// p at index p - 2.
										invs.get(p).add(inv);
									} else {
										// Increments before placing, so the players after a page's
										// first fill slots 1 to 17.
										slot++;
										// Looks up the current page by the same index rule, page -
										// 2.
										Inventory inv = invs.get(p).get(page - 2);
										inv.setItem(slot, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3))
												.setDisplayName("§2" + all.getName()).addEnchantment(Enchantment.KNOCKBACK, 10)
												.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).addItemFlag(ItemFlag.HIDE_ENCHANTS)
												.setSkullOwner(all.getName().toLowerCase()).buildSkull());
									}
								}
								i++;
							}
						}
						// Only the first page is opened; the later pages are shown from onInvClick
						// through the arrows.
						if (MySQLPlayer.isInventoryAnimation(p)) {
							new InventoryAnimation(teleporter).setDelayAnimation(true).setDelay(2)
									.setSound(SoundManager.WOOD_CLICK).setTemplate2().build(p);
						} else {
							new InventoryAnimation(teleporter).setTemplate2().build(p);
							p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
						}
					}
				}
			}
		}
	}

	/**
	 * Fill cursors for the teleporter build in onClick; onInvClick declares its own local page and
	 * does not read this one.
	 */
	Integer slot;
	Integer page;

	/**
	 * Handles clicks in the teleporter and team-server menus and cancels them, so items cannot be
	 * taken out.
	 */
	@EventHandler
	public void onInvClick(InventoryClickEvent e) {
		if (LobbyManager.existsLobbys()) {
			Player p = (Player) e.getWhoClicked();
			// Matching by title means a click on any teleporter page, including one built for
			// another player, enters this branch.
			if (teleporter != null && teleporter.getName() != null && e.getInventory().getName().equalsIgnoreCase(teleporter.getName())) {
				e.setCancelled(true);
				if (e.getCurrentItem() != null && e.getCurrentItem().getItemMeta() != null
						&& e.getCurrentItem().getItemMeta().hasDisplayName()) {
					// Teleports to each other online player whose "§2" + name equals the clicked
					// display name.
					Bukkit.getOnlinePlayers().forEach(all -> {
						if (p != all) {
							if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§2" + all.getName())) {
								p.teleport(all.getLocation());
								p.playSound(p.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound(), 2, 3);
							}
						}
					});
					// Reads the page from the arrow lore: "§a2§7/§c3" loses its colour codes to
					// become "2/3", giving page 2 and max 3.
					if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §eNächste Seite")) {
						String pageString = e.getCurrentItem().getItemMeta().getLore().get(0);
						pageString = pageString.replace("§a", "").replace("§7", "").replace("§c", "");
						String[] paths = pageString.split("/");
						int page = Integer.parseInt(paths[0]);
						int max = Integer.parseInt(paths[1]);
						if (page < max) {
							if (MySQLPlayer.isInventoryAnimation(p)) {
								// invs.get(p).get(page - 1) is page + 1 under the page - 2 index
								// rule, so the click on page 2 opens index 1, page 3.
								new InventoryAnimation(invs.get(p).get(page - 1)).setDelayAnimation(true).setDelay(0)
										.setSound(SoundManager.WOOD_CLICK).setTemplate().build(p);
							} else {
								new InventoryAnimation(invs.get(p).get(page - 1)).setTemplate().build(p);
								p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
							}
						} else {
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
						}
					}
					// From page 2 the first page comes from teleporters; from page n > 2 it opens
					// index n - 3, which is page n - 1. Page 1 only plays a pling.
					if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eVorherige Seite §8«")) {
						String pageString = e.getCurrentItem().getItemMeta().getLore().get(0);
						pageString = pageString.replace("§a", "").replace("§7", "").replace("§c", "");
						String[] paths = pageString.split("/");
						int page = Integer.parseInt(paths[0]);
						if (page > 1) {
							if (page == 2) {
								if (MySQLPlayer.isInventoryAnimation(p)) {
									new InventoryAnimation(teleporters.get(p)).setDelayAnimation(true).setDelay(0)
											.setSound(SoundManager.WOOD_CLICK).setTemplate().build(p);
								} else {
									new InventoryAnimation(teleporters.get(p)).setTemplate().build(p);
									p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
								}
							} else {
								if (MySQLPlayer.isInventoryAnimation(p)) {
									new InventoryAnimation(invs.get(p).get(page - 3)).setDelayAnimation(true).setDelay(0)
											.setSound(SoundManager.WOOD_CLICK).setTemplate().build(p);
								} else {
									new InventoryAnimation(invs.get(p).get(page - 3)).setTemplate().build(p);
									p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
								}
							}
						} else {
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
						}
					}
					// The close item shuts the inventory with a pling.
					if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cSchließen")) {
						p.closeInventory();
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
					}
				}
			}
			// Team-server menu clicks, recognised by title like the teleporter and cancelled the
			// same way.
			if (server != null && server.getName() != null && e.getInventory().getName().equalsIgnoreCase(server.getName())) {
				e.setCancelled(true);
				if (e.getCurrentItem() != null && e.getCurrentItem().getItemMeta() != null
						&& e.getCurrentItem().getItemMeta().hasDisplayName()) {
					if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cNicht verfügbar")) {
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
					} else {
						boolean found = false;
						// Scans the enabled servers for a configured name equal to the clicked
						// one; disabled servers are never matched here.
						for (String teamServername : Main.getConfigYML().getTeamServer()) {
							Integer teamServer = Integer.parseInt(teamServername);
							if (Main.getConfigYML().isTeamServerEnable(teamServer)) {
								String name = Main.getConfigYML().getTeamServerName(teamServer);
								if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(name)) {
									// A server whose configured name is the placeholder text is
									// skipped so it never teleports.
									if (name.equalsIgnoreCase("§cNicht verfügbar")) {
										continue;
									}
									found = true;
									// Both the world and the location must resolve before
									// teleporting; either one missing sends the not-found message
									// and a pling.
									if (Main.getConfigYML().getTeamServerWorld(teamServer) != null) {
										if (Main.getConfigYML().getTeamServerLocation(teamServer,
												Main.getConfigYML().getTeamServerWorld(teamServer)) != null) {
											p.teleport(Main.getConfigYML().getTeamServerLocation(teamServer,
													Main.getConfigYML().getTeamServerWorld(teamServer)));
											p.playSound(p.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound(), 2, 3);
											p.sendMessage("§8§l▌ §e§lTeamServer §8» §7Du hast den " + name + " §7betreten.");
										} else {
											p.sendMessage("§8§l▌ §e§lTeamServer §8» §cServer wurde nicht gefunden.");
											p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
										}
									} else {
										p.sendMessage("§8§l▌ §e§lTeamServer §8» §cServer wurde nicht gefunden.");
										p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
									}
								}
							}
						}
						// found stays false for items that match no enabled server name, such as
						// the nether star in slot 3, which then answer with a pling.
						if (!found) {
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
						}
					}
				}
			}
		}
	}

	/**
	 * Right-clicking another player while holding the friend or party item runs the friend add or
	 * party invite command as the clicking player, naming the clicked one.
	 */
	@EventHandler
	public void onPlayerInteractatOther(PlayerInteractAtEntityEvent e) {
		if (LobbyManager.existsLobbys()) {
			Player p = e.getPlayer();
			if (LobbyManager.isInLobby(p)) {
				if (e.getRightClicked() instanceof Player) {
					Player player = (Player) e.getRightClicked();
					if (p.getInventory().getItemInHand() != null && p.getInventory().getItemInHand().getItemMeta() != null
							&& p.getInventory().getItemInHand().getItemMeta().hasDisplayName()) {
						if (p.getInventory().getItemInHand().getItemMeta().getDisplayName()
								.equalsIgnoreCase("§8» §7Freunde §ahinzufügen")) {
							// The interaction is cancelled so only the command runs for the click.
							e.setCancelled(true);
							p.performCommand("friend add " + player.getName());
						}
						if (p.getInventory().getItemInHand().getItemMeta().getDisplayName()
								.equalsIgnoreCase("§8» §5Party §7einladen")) {
							e.setCancelled(true);
							p.performCommand("party invite " + player.getName());
						}
					}
				}
			}
		}
	}

	/**
	 * Gives a fast speed effect while a lobby player with speed enabled sprints.
	 */
	@EventHandler
	public void speed(PlayerToggleSprintEvent e) {
		if (LobbyManager.existsLobbys()) {
			Player p = e.getPlayer();
			if (MySQLPlayer.isSpeed(p)) {
				if (LobbyManager.isInLobby(p)) {
					// Only SURVIVAL and ADVENTURE are affected, and only the start of sprinting,
					// when e.isSprinting() is true.
					if ((p.getGameMode().equals(GameMode.SURVIVAL) || p.getGameMode().equals(GameMode.ADVENTURE)) && e.isSprinting()) {
						// SPEED for 1000 ticks (50 seconds at 20 ticks per second) at amplifier 5,
						// which is level 6, ambient and without particles.
						p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1000, 5, true, false));
						// Polls every 2 ticks and removes the effect as soon as sprinting stops,
						// so the 1000-tick duration only limits one long, unbroken sprint.
						new BukkitRunnable() {

							@Override
							public void run() {
								if (p.isSprinting() == false) {
									this.cancel();
									p.removePotionEffect(PotionEffectType.SPEED);
								}
							}
						}.runTaskTimer(main, 2, 2);
					}
				}
			}
		}
	}
}
