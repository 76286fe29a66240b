/*
 * Runs the lobby switcher menu: a right click in a lobby, outside build mode, with the configured
 * switcher item opens a menu holding one configured button per enabled lobby, and a per-player
 * repeating task redraws those buttons every second while the menu stays open. Clicking a button
 * whose display name matches a lobby teleports the player to that lobby's location unless they are
 * already in its world. Both the refresh task and the click handler identify the menu by its
 * title, so the configured inventory title must differ from the titles of other menus.
 */
package taldatra.files.lobbyitems;

import java.util.HashMap;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.utils.animations.InventoryAnimation;
import taldatra.files.utils.manager.ItemBuilder;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class LobbySwitcher implements Listener {
	
	private Main main;
	
	public LobbySwitcher(Main plugin) {
		this.main = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * One entry per player. Opening again cancels the earlier task, and a task that stops through
	 * its own title check drops its entry.
	 */
	private HashMap<Player, BukkitRunnable> runnable = new HashMap<Player, BukkitRunnable>(); 
	
	/**
	 * The guards run in order: lobby, right click, named held item, not in build mode, then a
	 * material match plus a case-insensitive name match with the configured switcher item.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(LobbyManager.isInLobby(p)) {
			if(e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
				if(e.getItem() != null) {
					if(e.getItem().hasItemMeta()) {
						if(e.getItem().getItemMeta().hasDisplayName()) {
							if(!BuildCommand.isInBuildMode(p)) {
								if(e.getItem().getType().equals(Main.getLobbySwitcherYML().getItemStack().getType()) && e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(Main.getLobbySwitcherYML().getDisplayName())) {
								
									Inventory lobbyswitcher = Bukkit.getServer().createInventory(null, Main.getLobbySwitcherYML().getInventorySize(), Main.getLobbySwitcherYML().getInventoryDisplayName());
								
									// With no lobbies configured, an extra click sound plays and
									// the empty menu is still opened.
									if(!Main.getLobbySwitcherYML().getLobbys().isEmpty()) {
										for(String lobby : Main.getLobbySwitcherYML().getLobbys()) {
											if(Main.getLobbySwitcherYML().isEnable(lobby)) {
												// Each enabled lobby becomes one button at its
												// configured slot, built as a player head
												// (SKULL_ITEM with damage value 3) with the lobby's
												// skull owner, as dyed leather armor, or as the
												// configured plain item, in that order of
												// precedence.
												if(Main.getLobbySwitcherYML().isPlayerSkull(lobby)) {
													lobbyswitcher.setItem(Main.getLobbySwitcherYML().getSlot(lobby), new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName(Main.getLobbySwitcherYML().getDisplayName(lobby)).setLore(Main.getLobbySwitcherYML().getLores(lobby)).addRandomEnchantwithItemFlag().setSkullOwner(Main.getLobbySwitcherYML().getSkullOwner(lobby, p)).buildSkull());
												}else {
													if(Main.getLobbySwitcherYML().isLeatherArmor(lobby)) {
														lobbyswitcher.setItem(Main.getLobbySwitcherYML().getSlot(lobby), new ItemBuilder(Main.getLobbySwitcherYML().getItemStack(lobby)).setDisplayName(Main.getLobbySwitcherYML().getDisplayName(lobby)).setLore(Main.getLobbySwitcherYML().getLores(lobby)).addRandomEnchantwithItemFlag().setLeatherColor(Main.getLobbySwitcherYML().getLeatherArmorColor(lobby)).buildLeatherArmor());
													}else {
														lobbyswitcher.setItem(Main.getLobbySwitcherYML().getSlot(lobby), new ItemBuilder(Main.getLobbySwitcherYML().getItemStack(lobby)).setDisplayName(Main.getLobbySwitcherYML().getDisplayName(lobby)).setLore(Main.getLobbySwitcherYML().getLores(lobby)).addRandomEnchantwithItemFlag().buildItem());
													}
												}
											}
										}
									}else {
										p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
									}
								
									if(MySQLPlayer.isInventoryAnimation(p)) {
										new InventoryAnimation(lobbyswitcher).setSound(SoundManager.WOOD_CLICK).setTemplate().setDelayAnimation(true).setGlassAnimation(true, 2).setDelay(2).build(p);
									}else {
										// Without the animation the click sound is played here,
										// because only the animated path passes a sound to
										// InventoryAnimation.
										new InventoryAnimation(lobbyswitcher).setTemplate().build(p);
										p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
									}
								
									// Refreshes the lobby items every second while the switcher stays open
									if(runnable.containsKey(p)) {
										// Cancelling before put stops a second opening from
										// leaving two timers that write into the same player's
										// menu.
										runnable.get(p).cancel();
									}
									runnable.put(p, new BukkitRunnable() {
										
										@Override
										public void run() {
											// The task cancels itself once the open inventory's
											// title stops matching, e.g. after the player closes
											// the switcher. It writes into the player's open
											// switcher, not into the local lobbyswitcher.
											if(p.getOpenInventory().getTitle().equalsIgnoreCase(Main.getLobbySwitcherYML().getInventoryDisplayName())) {
												for(String lobby : Main.getLobbySwitcherYML().getLobbys()) {
													if(Main.getLobbySwitcherYML().isEnable(lobby)) {
														if(Main.getLobbySwitcherYML().isPlayerSkull(lobby)) {
															// Each run rebuilds the buttons from whatever the
															// config reader returns at that moment; disabled
															// lobbies are skipped and their slots are not
															// touched.
															p.getOpenInventory().getTopInventory().setItem(Main.getLobbySwitcherYML().getSlot(lobby), new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName(Main.getLobbySwitcherYML().getDisplayName(lobby)).setLore(Main.getLobbySwitcherYML().getLores(lobby)).addRandomEnchantwithItemFlag().setSkullOwner(Main.getLobbySwitcherYML().getSkullOwner(lobby, p)).buildSkull());
														}else {
															if(Main.getLobbySwitcherYML().isLeatherArmor(lobby)) {
																p.getOpenInventory().getTopInventory().setItem(Main.getLobbySwitcherYML().getSlot(lobby), new ItemBuilder(Main.getLobbySwitcherYML().getItemStack(lobby)).setDisplayName(Main.getLobbySwitcherYML().getDisplayName(lobby)).setLore(Main.getLobbySwitcherYML().getLores(lobby)).addRandomEnchantwithItemFlag().setLeatherColor(Main.getLobbySwitcherYML().getLeatherArmorColor(lobby)).buildLeatherArmor());
															}else {
																p.getOpenInventory().getTopInventory().setItem(Main.getLobbySwitcherYML().getSlot(lobby), new ItemBuilder(Main.getLobbySwitcherYML().getItemStack(lobby)).setDisplayName(Main.getLobbySwitcherYML().getDisplayName(lobby)).setLore(Main.getLobbySwitcherYML().getLores(lobby)).addRandomEnchantwithItemFlag().buildItem());
															}
														}
														// Called once per enabled lobby inside the loop, so
														// the client is resent its inventory several times
														// per run when several lobbies are enabled.
														p.updateInventory();
													}
												}
											}else {
												cancel();
												runnable.remove(p);
											}
										}
									});
									
									// The first run comes after 20 ticks and then every 20 ticks,
									// one second at the normal 20 ticks per second; get returns
									// the task that was just stored.
									runnable.get(p).runTaskTimer(Main.getInstance(), 20, 20);
								}
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onInvClick(InventoryClickEvent e) {
		if(e.getWhoClicked() instanceof Player) {
			Player p = (Player) e.getWhoClicked();
			// The menu is recognized only by its title (case ignored), and clicks without a named
			// current item are ignored.
			if(e.getInventory().getName().equalsIgnoreCase(Main.getLobbySwitcherYML().getInventoryDisplayName())) {
				if(e.getCurrentItem() == null)return;
				if(!e.getCurrentItem().hasItemMeta())return;
				if(!e.getCurrentItem().getItemMeta().hasDisplayName())return;
				// The clicked name is compared with every configured lobby, not only the enabled
				// ones; if several lobbies share a display name, each match is handled in turn.
				for(String lobby : Main.getLobbySwitcherYML().getLobbys()) {
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(Main.getLobbySwitcherYML().getDisplayName(lobby))) {
						// getLobby is compared with the player's current world; a match means the
						// player is already there, so they get a message instead of a teleport.
						if(!p.getWorld().equals(Main.getLobbySwitcherYML().getLobby(lobby))) {
							p.teleport(Main.getLobbySwitcherYML().getLocation(lobby));
							// The sound and the effect play at the player's location after the
							// teleport.
							p.playSound(p.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound(), 2, 3);
							p.playEffect(p.getLocation(), Effect.ENDER_SIGNAL, 10);
						}else {
							p.sendMessage(Main.getPrefix()+"§cDu bist bereits in dieser Lobby.");
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
						}
					}
				}
			}
		}
	}

}
