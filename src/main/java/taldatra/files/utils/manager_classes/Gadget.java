/*
 * Runs the lobby gadget shop. A click on the gadgets entry of the features menu builds two 18-slot
 * pages that mark each gadget as owned or show its price. Later clicks on those pages open a
 * use/sell menu for an owned gadget or a buy confirmation otherwise, and ownership, coins and the
 * active gadget are read and written through MySQLPlayer. Every menu and button is recognised only
 * by inventory title and item display name, so the texts set by the builders and those compared by
 * the handlers must stay identical. Separately, a per-player map of scheduled tasks is cancelled
 * on quit, world change and death.
 */
package taldatra.files.utils.manager_classes;

import java.util.HashMap;

import taldatra.files.Main;
import taldatra.files.gadgets.JetPackGadget;
import taldatra.files.gadgets.ShieldGadget;
import taldatra.files.lobbyitems.Features;
import taldatra.files.utils.animations.InventoryAnimation;
import taldatra.files.utils.inventory.LobbyInventory;
import taldatra.files.utils.manager.ItemBuilder;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Gadget implements Listener {

	private Main main;
	
	/**
	 * Registration happens on construction, so the quit, world change and death handlers become
	 * live as soon as an instance exists.
	 */
	public Gadget(Main plugin) {
		this.main = plugin;
		
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	//STATISCHE VARIABLEN
	private static HashMap<Player, BukkitRunnable> delay = new HashMap<>();
	/**
	 * Both pages are static and shared by every player. They stay null until someone opens the
	 * gadget menu, and each opening rebuilds them from that player's owned features. The page
	 * click handlers below compare titles against them; back, next and cancel reopen the pages
	 * last built for the clicking player, kept in the two maps.
	 */
	private static Inventory gadgets1, gadgets2;
	/**
	 * Pages keyed by player, filled each time that player opens the gadget menu. A page reopened
	 * later through these maps shows the owned or price markings from that moment, not a fresh
	 * lookup.
	 */
	private static HashMap<Player, Inventory> gadgets1Of = new HashMap<>(), gadgets2Of = new HashMap<>();
	
	//DELAY FUNKTIONEN
	public static void setDelay(Player p, BukkitRunnable delay) {
		// Any task already stored for the player is replaced without being cancelled, so a caller
		// that wants the old task stopped must call removeDelay first.
		Gadget.delay.put(p, delay);
	}
	
	public static HashMap<Player, BukkitRunnable> getDelay() {
		// Returns the live shared map, not a copy, so changes made through it affect every caller.
		return delay;
	}
	
	public static void removeDelay(Player p) {
		// The key check makes this a no-op for players with no task; the task is cancelled before
		// its entry is dropped so it cannot keep running after it is forgotten.
		if (getDelay().containsKey(p)) {
			getDelay().get(p).cancel();
			getDelay().remove(p);
		}
	}
	
	//SETZE WARTEslot
	public static void setWaitGadget(Player p) {
		// Puts a placeholder item into the gadget slot configured in the features file, marking
		// that the gadget cannot be used yet.
		p.getInventory().setItem(Main.getFeaturesYML().getGadgetSlot(), new ItemBuilder(Material.FIREWORK_CHARGE).setAmount(1).setDisplayName("§7Gadget §8§l× §cBitte warten").addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
		// Sends the changed slot to the client at once.
		p.updateInventory();
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		
		// A quitting player must not keep a scheduled task that still refers to them.
		Gadget.removeDelay(p);
	}
	
	@EventHandler
	public void onWorldChange(PlayerChangedWorldEvent e) {
		Player p = e.getPlayer();
		
		// Leaving the world also ends any pending cooldown task.
		Gadget.removeDelay(p);
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		Player p = e.getEntity();
		
		// Death clears the task the same way, so a respawned player starts with no pending delay.
		Gadget.removeDelay(p);
	}
	
	/**
	 * Holds several independent checks in sequence: opening the pages, clicks on page 1, clicks on
	 * page 2, the buy confirmation, and finally the use/sell menus. Each check filters by
	 * inventory title and clicked item name, so usually only one of them acts on a given click.
	 */
	public static void buildGadgetInventory(InventoryClickEvent e) {
		if (e.getWhoClicked() instanceof Player) {
			Player p = (Player) e.getWhoClicked();
			
			// Only a click in the features menu (title from config) on the item named as the
			// gadgets entry builds the pages; the null and meta checks skip empty slots and
			// unnamed items.
			if (e.getInventory().getName().equalsIgnoreCase(Main.getFeaturesYML().getInventoryDisplayname()) && e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName() && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §6Gadgets")) {
				//ERSTELLE DAS GADGETS INVENTAR
				gadgets1 = Bukkit.getServer().createInventory(null, 18, "§8» §6Gadgets §8«");
				
				//Enderperle
				if (MySQLPlayer.hasFeature(p, "enderpearl")) {
					// Slots 0 to 8 of page 1 hold nine gadgets, each showing "Im Besitz" when the
					// player owns its feature and its list price otherwise; the same price later
					// appears in the buy confirmation.
					gadgets1.setItem(0, new ItemBuilder(Material.ENDER_PEARL).setDisplayName("§8» §9Enderperle").setAmount(1).addLore("§8➥ §7Teleportiere dich", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
				} else gadgets1.setItem(0, new ItemBuilder(Material.ENDER_PEARL).setDisplayName("§8» §9Enderperle").setAmount(1).addLore("§8➥ §7Teleportiere dich!", "§0", "§8Preis: §a4.000 §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
				
				//Jumpboost
				if (MySQLPlayer.hasFeature(p, "jumpboost")) {
					gadgets1.setItem(1, new ItemBuilder(Material.FEATHER).setDisplayName("§8» §3JumpBoost").setAmount(1).addLore("§8➥ §7Über den Wolken.. ♫♬", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
				} else gadgets1.setItem(1, new ItemBuilder(Material.FEATHER).setDisplayName("§8» §3JumpBoost").setAmount(1).addLore("§8➥ §7Über den Wolken.. ♫♬", "§0", "§8Preis: §a2.500 §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
			
				//TNT
				if (MySQLPlayer.hasFeature(p, "tnt")) {
					gadgets1.setItem(2, new ItemBuilder(Material.TNT).setDisplayName("§8» §eTnT").setAmount(1).addLore("§8➥ §7Achtung TNT!", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
				} else gadgets1.setItem(2, new ItemBuilder(Material.TNT).setDisplayName("§8» §eTnT").setAmount(1).addLore("§8➥ §7Achtung TNT!", "§0", "§8Preis: §a5.000 §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
			
				//GUN
				if (MySQLPlayer.hasFeature(p, "gun")) {
					gadgets1.setItem(3, new ItemBuilder(Material.BLAZE_ROD).setDisplayName("§8» §aGun").setAmount(1).addLore("§8➥ §7Hände hoch!", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
				} else gadgets1.setItem(3, new ItemBuilder(Material.BLAZE_ROD).setDisplayName("§8» §aGun").setAmount(1).addLore("§8➥ §7Hände hoch!", "§0", "§8Preis: §a10.000 §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
			
				//FEUERWERK
				if (MySQLPlayer.hasFeature(p, "firework")) {
					gadgets1.setItem(4, new ItemBuilder(Material.FIREWORK).setDisplayName("§8» §6Feuerwerk").setAmount(1).addLore("§8➥ §aP§cA§dR§6T§eY§7!", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
				} else gadgets1.setItem(4, new ItemBuilder(Material.FIREWORK).setDisplayName("§8» §6Feuerwerk").setAmount(1).addLore("§8➥ §aP§cA§dR§6T§eY§7!", "§0", "§8Preis: §a2.000 §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
			
				//TRAMPOLIN
				if (MySQLPlayer.hasFeature(p, "trampolin")) {
					gadgets1.setItem(5, new ItemBuilder(Material.SLIME_BLOCK).setDisplayName("§8» §dTrampolin").setAmount(1).addLore("§8➥ §7Springe so hoch du kannst", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
				} else gadgets1.setItem(5, new ItemBuilder(Material.SLIME_BLOCK).setDisplayName("§8» §dTrampolin").setAmount(1).addLore("§8➥ §7Springe so hoch du kannst", "§0", "§8Preis: §a7.000 §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
			
				//BOGEN
				if (MySQLPlayer.hasFeature(p, "bow")) {
					gadgets1.setItem(6, new ItemBuilder(Material.BOW).setDisplayName("§8» §2Bogen").setAmount(1).addLore("§8➥ §4M§2A§bG§eI§5E§7Bogen", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
				} else gadgets1.setItem(6, new ItemBuilder(Material.BOW).setDisplayName("§8» §2Bogen").setAmount(1).addLore("§8➥ §4M§2A§bG§eI§5E§7Bogen", "§0", "§8Preis: §a5.500 §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
			
				//ENTERHAKEN
				if (MySQLPlayer.hasFeature(p, "enterhaken")) {
					gadgets1.setItem(7, new ItemBuilder(Material.FISHING_ROD).setDisplayName("§8» §cEnterhaken").setAmount(1).addLore("§8➥ §7Ziehe dich durch die Lobby", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
				} else gadgets1.setItem(7, new ItemBuilder(Material.FISHING_ROD).setDisplayName("§8» §cEnterhaken").setAmount(1).addLore("§8➥ §7Ziehe dich durch die Lobby", "§0", "§8Preis: §a3.000 §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
			
				//SHIELD
				if (MySQLPlayer.hasFeature(p, "shield")) {
					gadgets1.setItem(8, new ItemBuilder(Material.EYE_OF_ENDER).setDisplayName("§8» §5Schutzschild").setAmount(1).addLore("§8➥ §7Schütze dich mit einer unsichtbaren Blase", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
				} else gadgets1.setItem(8, new ItemBuilder(Material.EYE_OF_ENDER).setDisplayName("§8» §5Schutzschild").setAmount(1).addLore("§8➥ §7Schütze dich mit einer unsichtbaren Blase", "§0", "§8Preis: §a20.000 §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
			
				//Zurück
				gadgets1.setItem(9, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
			
				//Nächste
				gadgets1.setItem(17, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §eNächste").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowRight").buildSkull());
			
				// The player's animation setting picks between an animated open with glass effect
				// and a plain open; the plain chain sets no sound, so the click sound is played
				// directly. Page 1 is opened before page 2 is built.
				if (MySQLPlayer.isInventoryAnimation(p)) new InventoryAnimation(gadgets1).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p); else {
					new InventoryAnimation(gadgets1).setTemplate().build(p);
					p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0F, 1.0F);
				}
			
				//////////////////////////////////////////GADGETS SEITE2
				gadgets2 = Bukkit.getServer().createInventory(null, 18, "§8» §cGadgets §8«");
			
				//FEUERBALL
				if (MySQLPlayer.hasFeature(p, "fireball")) {
					// Page 2 holds three gadgets in slots 0 to 2, a back skull in slot 9 and the
					// remove button in slot 17 instead of a next arrow.
					gadgets2.setItem(0, new ItemBuilder(Material.FIREBALL).setDisplayName("§8» §cFeuerball").setAmount(1).addLore("§8➥ §7Magischer Feuerball", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
				} else gadgets2.setItem(0, new ItemBuilder(Material.FIREBALL).setDisplayName("§8» §cFeuerball").setAmount(1).addLore("§8➥ §7Magischer Feuerball", "§0", "§8Preis: §a4.000 §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
			
				//Paintball MG
				if (MySQLPlayer.hasFeature(p, "paintballmg")) {
					gadgets2.setItem(1, new ItemBuilder(Material.IRON_HOE).setDisplayName("§8» §7Paintball §cMG").setAmount(1).addLore("§8➥ §aB§cu§en§dt§6e §7Farbenbombe", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
				} else gadgets2.setItem(1, new ItemBuilder(Material.IRON_HOE).setDisplayName("§8» §7Paintball §cMG").setAmount(1).addLore("§8➥ §aB§cu§en§dt§6e §7Farbenbombe", "§0", "§8Preis: §a6.500 §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
			
				//JETPACK
				if (MySQLPlayer.hasFeature(p, "jetpack")) {
					gadgets2.setItem(2, new ItemBuilder(Material.FLINT_AND_STEEL).setDisplayName("§8» §6JetPack").setAmount(1).addLore("§8➥ §7Fliege durch die Lobby", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
				} else gadgets2.setItem(2, new ItemBuilder(Material.FLINT_AND_STEEL).setDisplayName("§8» §6JetPack").setAmount(1).addLore("§8➥ §7Fliege durch die Lobby", "§0", "§8Preis: §a8.000 §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
			
				//Zurück
				gadgets2.setItem(9, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
		
				//Gadget entferenn
				gadgets2.setItem(17, new ItemBuilder(Material.BARRIER).setDisplayName("§8» §4Entfernen").setAmount(1).addRandomEnchantwithItemFlag().buildItem());
				// Stored per player so back, next and cancel reopen this player's own pages even
				// after another player has rebuilt the shared static ones.
				gadgets1Of.put(p, gadgets1);
				gadgets2Of.put(p, gadgets2);
			}
		
			//In der ERSTEN SEITE KLICKEN
			if (gadgets1 != null && e.getInventory().getName().equalsIgnoreCase(gadgets1.getName()) && e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {
				//ZURÜCK
				if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
					// Back on page 1 returns to the features menu; its glass animation is given 1
					// where the gadget pages use 3.
					if (MySQLPlayer.isInventoryAnimation(p)) new InventoryAnimation(Features.getFeatureInventory()).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 1).build(p); else {
						new InventoryAnimation(Features.getFeatureInventory()).setTemplate().build(p);
						p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0F, 1.0F);
					}
				}
				
				//NÄCHSTE
				if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §eNächste")) {
					// Next opens the page 2 stored for this player, not the shared static one.
					if (MySQLPlayer.isInventoryAnimation(p)) new InventoryAnimation(gadgets2Of.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p); else {
						new InventoryAnimation(gadgets2Of.get(p)).setTemplate().build(p);
						p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0F, 1.0F);
					}
				}
				
				//Enderperle BUY
				setGadgetBuy(e, p, "enderpearl", "§8» §9Enderperle", "4.000", "2.000", Material.ENDER_PEARL);
				
				//JumpBoost BUY
				setGadgetBuy(e, p, "jumpboost", "§8» §3JumpBoost", "2.500", "1.250", Material.FEATHER);
				
				//TNT BUY
				setGadgetBuy(e, p, "tnt", "§8» §eTnT", "5.000", "2.500", Material.TNT);
				
				//GUN BUY
				setGadgetBuy(e, p, "gun", "§8» §aGun", "10.000", "5.000", Material.BLAZE_ROD);
				
				//Feuerwerk BUY
				setGadgetBuy(e, p, "firework", "§8» §6Feuerwerk", "2.000", "1.000", Material.FIREWORK);
				
				//TRAMPOLIN BUY
				setGadgetBuy(e, p, "trampolin", "§8» §dTrampolin", "7.000", "3.500", Material.SLIME_BLOCK);
				
				//BOGEN BUY
				setGadgetBuy(e, p, "bow", "§8» §2Bogen", "5.500", "2.750", Material.BOW);
				
				//ENTERHAKEN BUY
				setGadgetBuy(e, p, "enterhaken", "§8» §cEnterhaken", "3.000", "1.500", Material.FISHING_ROD);
				
				//SHIELD BUY
				setGadgetBuy(e, p, "shield", "§8» §5Schutzschild", "20.000", "10.000", Material.EYE_OF_ENDER);
			}
		
			//In der ZWEITEN SEITE KLICKEN
			if (gadgets2 != null && e.getInventory().getName().equalsIgnoreCase(gadgets2.getName()) && e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {
				//ZURÜCK
				if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
					if (MySQLPlayer.isInventoryAnimation(p)) new InventoryAnimation(gadgets1Of.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p); else {
						new InventoryAnimation(gadgets1Of.get(p)).setTemplate().build(p);
						p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0F, 1.0F);
					}
				}
				
				//GADGET ENTFERNEN
				if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §4Entfernen")) {
					// Removing clears the active gadget and any shield or jetpack effect, then
					// closes the menu and rebuilds the lobby inventory; with no active gadget only
					// an error message is sent and the menu stays open.
					if (MySQLPlayer.hasGadget(p)) {
						MySQLPlayer.setActiveGadget(p, null);
						ShieldGadget.removeShield(p);
						JetPackGadget.removeJetPack(p);
						
						p.sendMessage("§8§l▌ §3§lShop §8» §7Du hast dein Gadget §centfernt§7.");
						p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1.0F, 1.0F);
						p.closeInventory();
						new LobbyInventory(p).build();
					} else {
						p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast kein Gadget ausgewählt.");
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2.0F, 3.0F);
					}
				}
				
				//Feuerball BUY
				setGadgetBuy(e, p, "fireball", "§8» §cFeuerball", "4.000", "2.000", Material.FIREBALL);
				
				//Paintball MG BUY
				setGadgetBuy(e, p, "paintballmg", "§8» §7Paintball §cMG", "6.500", "3.250", Material.IRON_HOE);
				
				//JETPACK BUY
				setGadgetBuy(e, p, "jetpack", "§8» §6JetPack", "8.000", "4.000", Material.FLINT_AND_STEEL);
			}
	
			//Gadget kaufen/abbrechen
			if (e.getInventory().getName().equalsIgnoreCase("§8» §7Kaufen? §8«")) {
				// The confirmation title is the same for every gadget, so the gadget in question
				// is known only from the display name of the item in slot 4, which setGadgetBuy
				// places there.
				if (e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {
					if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cAbbrechen")) {
						// Cancel returns to page 2 when slot 4 holds one of the three page-2
						// gadgets and to page 1 for every other name.
						if (!e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cFeuerball") && !e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §7Paintball §cMG") && !e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §6JetPack")) {
							if (MySQLPlayer.isInventoryAnimation(p)) new InventoryAnimation(gadgets1Of.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p); else {
								new InventoryAnimation(gadgets1Of.get(p)).setTemplate().build(p);
								p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0F, 1.0F);
							}
						} else {
							if (MySQLPlayer.isInventoryAnimation(p)) new InventoryAnimation(gadgets2Of.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p); else {
								new InventoryAnimation(gadgets2Of.get(p)).setTemplate().build(p);
								p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0F, 1.0F);
							}
						}
					}
				
					// All twelve onGadgetBuy calls run, but each compares slot 4's name with its
					// own gadget, so only one charges. Example: slot 4 named TnT with 6000 coins
					// matches only the tnt call; 6000 >= 5000, so the feature is added and 5000
					// coins are removed, leaving 1000.
					if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aKaufen")) {
						onGadgetBuy(e, p, "enderpearl", "§8» §9Enderperle", 4000, "§9Enderperle");
						onGadgetBuy(e, p, "jumpboost", "§8» §3JumpBoost", 2500, "§3JumpBoost");
						onGadgetBuy(e, p, "tnt", "§8» §eTnT", 5000, "§eTnT");
						onGadgetBuy(e, p, "gun", "§8» §aGun", 10000, "§a§oGun");
						onGadgetBuy(e, p, "firework", "§8» §6Feuerwerk", 2000, "§6Feuerwerk");
						onGadgetBuy(e, p, "trampolin", "§8» §dTrampolin", 7000, "§dTrampolin");
						onGadgetBuy(e, p, "bow", "§8» §2Bogen", 5500, "§2Bogen");
						onGadgetBuy(e, p, "enterhaken", "§8» §cEnterhaken", 3000, "§cEnterhaken");
						onGadgetBuy(e, p, "shield", "§8» §5Schutzschild", 20000, "§5Schutzschild");
						
						onGadgetBuy(e, p, "fireball", "§8» §cFeuerball", 4000, "§cFeuerball");
						onGadgetBuy(e, p, "paintballmg", "§8» §7Paintball §cMG", 6500, "§7Paintball §cMG");
						onGadgetBuy(e, p, "jetpack", "§8» §6JetPack", 8000, "§6JetPack");
					}
				}
			}

			// These calls run on every click handled here, whatever menu is open; each acts only
			// when the inventory title equals its gadget name plus " §8«". The Jumpboost spelling
			// still matches the JumpBoost title because the comparison ignores case.
			onGadgetSellUse(e, p, "§8» §9Enderperle", "enderpearl", "§9Enderperle", "2.000", 4000);
			onGadgetSellUse(e, p, "§8» §3Jumpboost", "jumpboost", "§3JumpBoost", "1.250", 2500);
			onGadgetSellUse(e, p, "§8» §eTnT", "tnt", "§eTnT", "2.500", 5000);
			onGadgetSellUse(e, p, "§8» §aGun", "gun", "§a§oGun", "5.000", 10000);
			onGadgetSellUse(e, p, "§8» §6Feuerwerk", "firework", "§6Feuerwerk", "1.000", 2000);
			onGadgetSellUse(e, p, "§8» §dTrampolin", "trampolin", "§dTrampolin", "3.500", 7000);
			onGadgetSellUse(e, p, "§8» §2Bogen", "bow", "§2Bogen", "2.750", 5500);
			onGadgetSellUse(e, p, "§8» §cEnterhaken", "enterhaken", "§cEnterhaken", "1.500", 3000);
			onGadgetSellUse(e, p, "§8» §5Schutzschild", "shield", "§5Schutzschild", "10.000", 20000);
			
			onGadgetSellUse(e, p, "§8» §cFeuerball", "fireball", "§cFeuerball", "2.000", 4000);
			onGadgetSellUse(e, p, "§8» §7Paintball §cMG", "paintballmg", "§7Paintball §cMG", "3.250", 6500);
			onGadgetSellUse(e, p, "§8» §6JetPack", "jetpack", "§6JetPack", "4.000", 8000);
		}
	}
	
	/**
	 * Drives the use/sell menu opened by setGadgetBuy for an owned gadget. The gadget parameter is
	 * the display name that forms the title, MySQLGadgetName is the stored feature key, sellprice
	 * is text for the chat message only, and priceamount is the full price whose half is credited.
	 */
	private static void onGadgetSellUse(InventoryClickEvent e, Player p, String gadget, String MySQLGadgetName, String gadgettext, String sellprice, int priceamount) {
		if (e.getInventory().getName().equalsIgnoreCase(gadget + " §8«")) {
			if (e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {
				// The back skull sits in slot 0 or 13 depending on the animation setting, but it
				// is found by name, so either position works.
				if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
					// Slot 4 holds the gadget item, and the same three page-2 names as in the
					// cancel handler decide which page back returns to.
					if (!e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cFeuerball") && !e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §7Paintball §cMG") && !e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase("§8» §6JetPack")) {
						if (MySQLPlayer.isInventoryAnimation(p)) new InventoryAnimation(gadgets1Of.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p); else {
							new InventoryAnimation(gadgets1Of.get(p)).setTemplate().build(p);
							p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0F, 1.0F);
						}
					} else {
						if (MySQLPlayer.isInventoryAnimation(p)) new InventoryAnimation(gadgets2Of.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p); else {
							new InventoryAnimation(gadgets2Of.get(p)).setTemplate().build(p);
							p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0F, 1.0F);
						}
					}
				}
				
				if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cVerkaufen")) {
					//Verkaufe gadget
					MySQLPlayer.removeFeature(p, MySQLGadgetName);
					// The credit is priceamount / 2 in integer division; with the listed prices
					// all even it is exact, e.g. 6500 / 2 = 3250, matching the "3.250" shown.
					MySQLPlayer.addCoins(p, priceamount / 2);
					
					p.sendMessage("§8§l▌ §3§lShop §8» §7Du hast das Gadget " + gadgettext + " §7für §6" + sellprice + " §7Coins §cverkauft§7.");
					p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1.0F, 1.0F);
					p.closeInventory();
					
					// hasGadget is checked first so getGadget is only compared when an active
					// gadget is set; only a sold gadget that was active is cleared.
					if (MySQLPlayer.hasGadget(p) && MySQLPlayer.getGadget(p).equalsIgnoreCase(MySQLGadgetName)) {
						MySQLPlayer.setActiveGadget(p, null);
					}
					
					// Shield and jetpack effects are removed after any sale, not only when one of
					// those two gadgets is sold, and the lobby inventory is rebuilt afterwards.
					ShieldGadget.removeShield(p);
					JetPackGadget.removeJetPack(p);
					new LobbyInventory(p).build();
				}
				
				// Three cases: no active gadget sets this one; a different active gadget is
				// replaced; the same gadget only sends a message and the menu stays open.
				if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aBenutzen")) {
					if (MySQLPlayer.hasGadget(p)) {
						if (!MySQLPlayer.getGadget(p).equalsIgnoreCase(MySQLGadgetName)) {
							//Wechsel das Gadget
							ShieldGadget.removeShield(p);
							JetPackGadget.removeJetPack(p);
							MySQLPlayer.setActiveGadget(p, MySQLGadgetName);
							new LobbyInventory(p).build();
							p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast das Gadget " + gadgettext + " §aausgewählt.");
							p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2.0F, 3.0F);
							p.closeInventory();
						} else {
							p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast dieses Gadget bereits ausgewählt.");
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2.0F, 3.0F);
						}
					} else {
						// With no gadget active there are no effects to clear, so the choice is
						// stored and the lobby inventory rebuilt directly.
						MySQLPlayer.setActiveGadget(p, MySQLGadgetName);
						new LobbyInventory(p).build();
						p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast das Gadget " + gadgettext + " §aausgewählt.");
						p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2.0F, 3.0F);
						p.closeInventory();
					}
				}
			}
		}
	}
	
	/**
	 * Buys the gadget when slot 4 of the confirmation carries its display name. Having exactly the
	 * price is enough, e.g. 2500 coins buys the jumpboost and leaves 0. Ownership is not checked
	 * here because the confirmation opens only for gadgets the player lacks. With too few coins a
	 * message is sent and the menu stays open.
	 */
	private static void onGadgetBuy(InventoryClickEvent e, Player p, String MySQLGadgetName, String gadget, int price, String textname) {
		if (e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase(gadget)) {
			if (MySQLPlayer.getCoins(p) >= price) {
				//Kaufe gadget
				MySQLPlayer.addFeature(p, MySQLGadgetName);
				MySQLPlayer.removeCoins(p, price);
					
				p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast das Gadget " + textname + " §agekauft.");
				p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1.0F, 1.0F);
				p.closeInventory();
			} else {
				p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast nicht genügend Coins!");
				p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1.0F, 1.0F);
			}
		}
	}
	
	/**
	 * Opens the follow-up menu for the clicked gadget: a use/sell menu titled with its name when
	 * owned, otherwise the shared buy confirmation. Callers have already checked that the clicked
	 * item has a display name, which the first line relies on.
	 */
	private static void setGadgetBuy(InventoryClickEvent e, Player p, String MySQLGadgetName, String gadget, String price, String sellprice, Material item) {
		if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(gadget)) {
			if (MySQLPlayer.hasFeature(p, MySQLGadgetName)) {
				//Inv
				Inventory inv = Bukkit.getServer().createInventory(null, 18, gadget + " §8«");
				
				//Item im Inv
				inv.setItem(4, new ItemBuilder(item).setDisplayName(gadget).addRandomEnchantwithItemFlag().buildItem());
				
				//Benutzen
				inv.setItem(9, new ItemBuilder(Material.EMERALD_BLOCK).setDisplayName("§8» §aBenutzen").addRandomEnchantwithItemFlag().buildItem());
				
				//Verkaufen
				inv.setItem(17, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §cVerkaufen").addLore("§8", "§8➥ §7Verkaufspreis: §6" + sellprice + " §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
				
				// With animation the back skull goes to slot 0 and the menu opens animated;
				// without it the skull goes to slot 13 and the click sound is played directly.
				if (MySQLPlayer.isInventoryAnimation(p)) {
					//Zurück
					inv.setItem(0, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
					
					new InventoryAnimation(inv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
				} else {
					//Zurück
					inv.setItem(13, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
					
					new InventoryAnimation(inv).setTemplate().build(p);
					p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0F, 1.0F);
				}
			} else {
				//Inv
				Inventory inv = Bukkit.getServer().createInventory(null, 18, "§8» §7Kaufen? §8«");
				
				// The gadget keeps its exact display name in slot 4 because the buy and cancel
				// handlers identify it only through this slot; the price here is the list price,
				// while the sell price passed in goes unused in this branch.
				inv.setItem(4, new ItemBuilder(item).setDisplayName(gadget).addLore("§8", "§8➥ §7Preis: §a" + price + " §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
				
				//Kaufen/Abbrechen Items
				inv.setItem(9, new ItemBuilder(Material.EMERALD_BLOCK).setDisplayName("§8» §aKaufen").addRandomEnchantwithItemFlag().buildItem());
				// Kaufen and Abbrechen are matched by name in buildGadgetInventory, so these texts
				// must match the ones compared there.
				inv.setItem(17, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §cAbbrechen").addRandomEnchantwithItemFlag().buildItem());
				
				if (MySQLPlayer.isInventoryAnimation(p)) {
					new InventoryAnimation(inv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
				} else {
					new InventoryAnimation(inv).setTemplate().build(p);
					p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1.0F, 1.0F);
				}
			}
		}
	}
}
