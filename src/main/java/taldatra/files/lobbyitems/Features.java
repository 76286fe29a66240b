/*
 * Opens the lobby features menu: a right click in the lobby with the configured features item
 * builds a fresh menu with four category buttons and shows it through InventoryAnimation, animated
 * or plain according to the player's stored setting. Every inventory click is handed to the four
 * category handlers, which decide for themselves whether the click concerns them.
 */
package taldatra.files.lobbyitems;

import taldatra.files.Main;
import taldatra.files.utils.animations.InventoryAnimation;
import taldatra.files.utils.manager.ItemBuilder;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.manager_classes.Customs;
import taldatra.files.utils.manager_classes.Gadget;
import taldatra.files.utils.manager_classes.Pets;
import taldatra.files.utils.manager_classes.Transform;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;

public class Features implements Listener {
	
	private Main main;
	
	public Features(Main plugin) {
		this.main = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * Shared by all players and replaced on every opening, so the getter returns the menu built
	 * most recently, whoever opened it.
	 */
	private static Inventory features;
	public static Inventory getFeatureInventory() {
		return features;
	}
	
	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(LobbyManager.isInLobby(p)) {
			// The non-short-circuit | evaluates both comparisons, which gives the same result as
			// || here.
			if(e.getAction() == Action.RIGHT_CLICK_AIR | e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if(e.getItem() != null) {
					if(e.getItem().getItemMeta() != null) {
						if(e.getItem().getItemMeta().hasDisplayName()) {
							// The held item matches only when both its material and its display
							// name (case ignored) equal those of the configured item.
							if(e.getItem().getType() == Main.getFeaturesYML().getItemStack().getType() && e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(Main.getFeaturesYML().getDisplayname())) {
								
								features = Bukkit.getServer().createInventory(null, Main.getFeaturesYML().getInventorySize(), Main.getFeaturesYML().getInventoryDisplayname());
								
								// The fixed slots 13, 20, 24 and 31 lie inside the menu only if
								// the configured size is larger than 31, e.g. a 36- or 45-slot
								// inventory.
								features.setItem(13, new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§8» §cCustoms").setAmount(1).addRandomEnchantwithItemFlag().setLeatherColor(Color.RED).buildLeatherArmor());
								features.setItem(20, new ItemBuilder(Material.BLAZE_POWDER).setDisplayName("§8» §6Gadgets").setAmount(1).addRandomEnchantwithItemFlag().buildItem());
								features.setItem(24, new ItemBuilder(Material.ENDER_CHEST).setDisplayName("§8» §eVerwandlungen").setAmount(1).addRandomEnchantwithItemFlag().buildItem());
								features.setItem(31, new ItemBuilder(Material.MONSTER_EGG).setDisplayName("§8» §aHaustiere").setAmount(1).addRandomEnchantwithItemFlag().buildItem());
								
								if(MySQLPlayer.isInventoryAnimation(p)) {
									new InventoryAnimation(features).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 1).build(p);
								}else {
									new InventoryAnimation(features).setTemplate().build(p);
								}
								
								p.playSound(p.getLocation(), SoundManager.CHEST_OPEN.bukkitSound(), 1, 1);
								
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// Called for every click in any inventory; the order of these four calls is the order in
		// which the handlers see the event.
		Gadget.buildGadgetInventory(e);
		Customs.buildCustomInventory(e);
		Transform.buildTransformInv(e);
		Pets.buildPetInventory(e);
	}

}
