/*
 * Opens a lobby teleporter menu when a player in a lobby right-clicks the configured item, and
 * moves the player to a warp when one of the menu's entries is clicked. onInteract builds the menu
 * from the teleporter config for the player's current world. It puts each enabled warp's styled
 * item into its slot and records the warp's target in the two static maps. onInvClick later looks
 * up the clicked item's display name, under the player's world, in those same maps. The click
 * handler can therefore only teleport to warps that some earlier menu opening has recorded.
 */
package taldatra.files.lobbyitems;

import java.util.HashMap;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.utils.animations.InventoryAnimation;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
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
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Teleporter implements Listener {

    private Main main;

    /**
     * Each constructed instance registers itself with the plugin manager, so building it twice
     * would make both handlers run twice per event.
     */
    public Teleporter(Main plugin) {
        main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    // Lobby and warp display name ("lobby.displayname") mapped to the warp's target location
    private static HashMap<String, Location> TeleporterLocs = new HashMap<String, Location>();
    // Worlds whose warps have been put into the teleporter menu
    private static HashMap<String, String> TeleporterLocsWorld = new HashMap<String, String>();

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        Player p = e.getPlayer();

        // The null check on the held item comes first because every later condition reads its
        // meta.
        if (LobbyManager.isInLobby(p) && e.getItem() != null) {
            // Only right-clicks, on air or on a block, with an item that carries a display name go
            // on.
            if (e.getItem().hasItemMeta() && e.getItem().getItemMeta().hasDisplayName() && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
                // The item is matched by material plus a case-insensitive display name, and
                // players in build mode never get the menu.
                if (e.getItem().getType().equals(Main.getTeleporterYML().getItemStack().getType()) && e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(Main.getTeleporterYML().getDisplayName()) && !BuildCommand.isInBuildMode(p)) {
                    // The title set here is also how onInvClick recognises the menu, so the
                    // config's inventory display name ties both handlers together.
                    Inventory teleporter = Bukkit.getServer().createInventory(null, Main.getTeleporterYML().getInventorySize(), Main.getTeleporterYML().getInventoryDisplayName());
                    // When the config has no section for this world, the player hears a click, but
                    // the empty menu is still opened further down.
                    if (Main.getTeleporterYML().containsEntry("Teleporter.Locations." + p.getWorld().getName())) {
                        if(!Main.getTeleporterYML().getLobbys().isEmpty()) {
                            // Every configured lobby is walked, but only the one whose name equals
                            // the player's world, ignoring case, gets items placed.
                            for (String lobby : Main.getTeleporterYML().getLobbys()) {
                                if (!Main.getTeleporterYML().getLocations(lobby).isEmpty()) {
                                    for (String location : Main.getTeleporterYML().getLocations(lobby)) {
                                        if (Main.getTeleporterYML().isEnable(lobby, location)) {
                                            if (p.getWorld().getName().equalsIgnoreCase(lobby)) {
                                                // Two enabled warps with the same slot overwrite
                                                // each other, and the one iterated last stays
                                                // visible.
                                                int slot = Main.getTeleporterYML().getSlot(lobby, location);
                                                Location loc = Main.getTeleporterYML().getLocation(lobby, location);
                                                ItemStack itemStack = Main.getTeleporterYML().getItemStack(lobby, location);
                                                String displayname = Main.getTeleporterYML().getDisplayName(lobby, location);
                                                // Both maps are static and shared by all players;
                                                // a warp is keyed by its lobby and display name, so
                                                // same-named warps of two lobbies keep their own
                                                // targets. Entries are only ever added
                                                // here, so clicks can teleport only after someone
                                                // has opened the menu in that world.
                                                TeleporterLocs.put(lobby + "." + displayname, loc);
                                                TeleporterLocsWorld.put(lobby, "true");
                                                // All three styles set name and lore and add a
                                                // knockback enchantment hidden by HIDE_ENCHANTS, so
                                                // the item shows the enchanted glint without listing
                                                // it.
                                                if (Main.getTeleporterYML().isLeatherArmor(lobby, location)) {
                                                    // The cast assumes the configured item really is
                                                    // leather armor whenever isLeatherArmor says so;
                                                    // otherwise it throws a ClassCastException.
                                                    LeatherArmorMeta leatherArmorMeta = (LeatherArmorMeta) itemStack.getItemMeta();
                                                    leatherArmorMeta.setDisplayName(displayname);
                                                    leatherArmorMeta.setColor(Main.getTeleporterYML().getLeatherArmorColor(lobby, location));
                                                    leatherArmorMeta.addEnchant(Enchantment.KNOCKBACK, 10, true);
                                                    leatherArmorMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                                                    leatherArmorMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                                                    leatherArmorMeta.setLore(Main.getTeleporterYML().getLores(lobby, location));
                                                    itemStack.setItemMeta(leatherArmorMeta);
                                                }
                                                else if (Main.getTeleporterYML().isPlayerSkull(lobby, location)) {
                                                    SkullMeta skullMeta = (SkullMeta) itemStack.getItemMeta();
                                                    skullMeta.setDisplayName(displayname);
                                                    // The skull owner is resolved with the clicking
                                                    // player passed in, so the head shown can differ per
                                                    // viewer.
                                                    skullMeta.setOwner(Main.getTeleporterYML().getSkullOwner(lobby, location, p));
                                                    skullMeta.addEnchant(Enchantment.KNOCKBACK, 10, true);
                                                    skullMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                                                    skullMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                                                    skullMeta.setLore(Main.getTeleporterYML().getLores(lobby, location));
                                                    itemStack.setItemMeta(skullMeta);
                                                }
                                                else {
                                                    ItemMeta meta = itemStack.getItemMeta();
                                                    meta.setDisplayName(displayname);
                                                    meta.addEnchant(Enchantment.KNOCKBACK, 10, true);
                                                    meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                                                    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                                                    meta.setLore(Main.getTeleporterYML().getLores(lobby, location));
                                                    itemStack.setItemMeta(meta);
                                                }
                                                // The slot must lie inside the inventory size read
                                                // from the same config.
                                                teleporter.setItem(slot, itemStack);
                                            }
                                        }
                                    }
                                }
                                else {
                                    // Any lobby with no locations plays a click, even when it is
                                    // not the player's world, so several clicks can sound
                                    // together.
                                    p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
                                }
                            }
                        }
                        else {
                            p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
                        }
                    }
                    else {
                        p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
                    }
                    // The menu opens whether or not any warp was added; the per-player setting
                    // from the MySQL player data chooses the animated glass version.
                    if (MySQLPlayer.isInventoryAnimation(p)) {
                        new InventoryAnimation(teleporter).setGlassAnimation(true, 1).setDelayAnimation(true).setDelay(2).setTemplate().setSound(SoundManager.WOOD_CLICK).build(p);
                    }
                    else {
                        new InventoryAnimation(teleporter).setTemplate().build(p);
                        // The animated path gets its click sound through setSound, so only this
                        // plain path plays one directly.
                        p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onInvClick(InventoryClickEvent e) {
        if (e.getWhoClicked() instanceof Player) {
            Player p = (Player)e.getWhoClicked();
            // The menu is recognised only by comparing the inventory title, ignoring case. Empty
            // slots and unnamed items are ignored.
            if (e.getInventory().getName().equalsIgnoreCase(Main.getTeleporterYML().getInventoryDisplayName()) && e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {
                // The name still carries the colour formatting given to it in onInteract, and it
                // must match that exactly to find the stored key.
                String displayname = e.getCurrentItem().getItemMeta().getDisplayName();
                // The key uses the world name in its exact case, while onInteract stored it under
                // the config's lobby name. A lobby whose config name differs from the world name
                // only in case therefore never teleports.
                if (TeleporterLocsWorld.containsKey(p.getWorld().getName()) && TeleporterLocs.containsKey(p.getWorld().getName() + "." + displayname)) {
                    // The inventory is closed before the teleport.
                    p.closeInventory();
                    p.teleport(TeleporterLocs.get(p.getWorld().getName() + "." + displayname));
                    // The location is read after teleporting, so the effect and the sound play at
                    // the destination.
                    p.playEffect(p.getLocation(), Effect.ENDER_SIGNAL, 10);
                    p.playSound(p.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound(), 2, 3);
                }
            }
        }
    }
}
