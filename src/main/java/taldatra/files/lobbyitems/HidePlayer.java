/*
 * Toggles whether a lobby player sees the other players in their world: right-clicking the
 * configured visible item hides them, and the invisible item shows them again. The static list
 * records who is hiding, is read by other classes through the getters, and loses a player when
 * they quit. Each toggle changes the list before LobbyInventory is built for the player.
 */
package taldatra.files.lobbyitems;

import java.util.ArrayList;

import taldatra.files.Main;
import taldatra.files.utils.inventory.LobbyInventory;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class HidePlayer implements Listener {
	
	private Main main;
	
	public HidePlayer(Main plugin) {
		this.main = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * Holds Player objects; entries leave only through removeHideMode, the quit handler or the
	 * show branch below.
	 */
	private static ArrayList<Player> hide = new ArrayList<Player>();
	public static ArrayList<Player> getHide() {
		return hide;
	}
	
	public static Boolean isInHideMode(Player p) {
		return hide.contains(p);
	}
	
	public static void removeHideMode(Player p) {
		if(isInHideMode(p)) {
			hide.remove(p);
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		removeHideMode(e.getPlayer());
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(LobbyManager.isInLobby(p)) {
			if(e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
				if(e.getItem() != null) {
					if(e.getItem().hasItemMeta()) {
						if(e.getItem().getItemMeta().hasDisplayName()) {
							// Hiding affects only players whose world name equals the user's at
							// that moment; players in other worlds or joining later are not hidden
							// by this loop.
							if(e.getItem().getType().equals(Main.getHidePlayerYML().getItemStack("Visible").getType()) && e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(Main.getHidePlayerYML().getDisplayName("Visible"))) {
								hide.add(p);
								new LobbyInventory(p).build();
								p.sendMessage(Main.getHidePlayerYML().getMessage("UnVisible"));
								// Blindness for 21 ticks, about one second at 20 ticks per second,
								// at amplifier 5, ambient and without particles.
								p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 21, 5, true, false));
								p.playSound(p.getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound(), 1, 1);
								for(Player all : Bukkit.getOnlinePlayers()) {
									if(all != p) {
										if(all.getWorld().getName().equals(p.getWorld().getName())) {
											p.hidePlayer(all);
											p.playEffect(all.getLocation(), Effect.EXPLOSION_HUGE, 3);
										}
									}
								}
							}
							// This check runs after the hide branch on the same held item, and
							// showing requires the player to be in the list; otherwise only an
							// error message and a note sound follow.
							if(e.getItem().getType().equals(Main.getHidePlayerYML().getItemStack("UnVisible").getType()) && e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(Main.getHidePlayerYML().getDisplayName("UnVisible"))) {
								if(hide.contains(p)) {
									hide.remove(p);
									new LobbyInventory(p).build();
									p.sendMessage(Main.getHidePlayerYML().getMessage("Visible"));
									p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 21, 5, true, false));
									p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
									for(Player all : Bukkit.getOnlinePlayers()) {
										if(all != p) {
											if(all.getWorld().getName().equals(p.getWorld().getName())) {
												p.showPlayer(all);
												p.playEffect(all.getLocation(), Effect.EXPLOSION_HUGE, 3);
												// Disguised players are undisguised and disguised
												// again after being shown, using the second
												// underscore-separated part of their stored
												// transform, e.g. "a_b_c" gives "b".
												if(Main.getMobDisguise().isDisguised(all)) {
													Main.getMobDisguise().undisguise(all);
													Main.getMobDisguise().disguise(all, MySQLPlayer.getTransform(all).split("_")[1]);
												}
											}
										}
									}
								}else {
									p.sendMessage(Main.getPrefix()+"§cEs ist ein Fehler aufgetreten!");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
								}
							}
						}
					}
				}
			}
		}
	}

}
