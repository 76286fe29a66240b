/*
 * Treats the worlds named under the Lobbys section of the lobbies config as lobbies and enforces
 * each lobby's rules by cancelling or adjusting Bukkit events. An instance built with the plugin
 * registers itself as the listener; instances built with a lobby name only add, check or delete
 * that config entry. The static helpers read the config on each call, and the listeners use them
 * to decide whether a player stands in a lobby and which lobby's settings apply. Build mode from
 * BuildCommand exempts players from the item, block, hit and inventory restrictions.
 */
package taldatra.files.utils.manager;

import java.util.ArrayList;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.utils.inventory.LobbyInventory;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

public class LobbyManager implements Listener {

    private Main main;

    /**
     * Set only by the name constructor and null in the listener instance.
     */
    String lobby;

    public LobbyManager(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public LobbyManager(String lobby) {
        this.lobby = lobby;
    }

    public void create() {
        Main.getLobbysYML().addLobby(lobby);
    }

    public Boolean exists() {
        // A lobby name is a world name: isInLobby matches these same keys against world names.
        return Main.getLobbysYML().getConfig().contains("Lobbys." + lobby);
    }

    public void delete() {
        Main.getLobbysYML().deleteLobby(lobby);
    }

    public static Boolean existsLobbys() {
        // False when the section is missing or has no keys. Checking contains first keeps getKeys
        // off the null that getConfigurationSection returns for a missing path.
        if (Main.getLobbysYML().getConfig().contains("Lobbys")) {
            if (!Main.getLobbysYML().getConfig().getConfigurationSection("Lobbys").getKeys(false).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static Boolean isInLobby(Entity entity) {
        if (existsLobbys()) {
            // Matches the world name against the top-level keys only; a player in world lobby1
            // with a key Lobbys.lobby1 gives true.
            if (Main.getLobbysYML().getConfig().getConfigurationSection("Lobbys").getKeys(false).contains(entity.getWorld().getName())) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<String> getLobbys() {
        ArrayList<String> lobbys = new ArrayList<>();
        if (existsLobbys()) {
            // toArray fills a new array of the right size, because the empty one is too small.
            String[] lbs = new String[]{};
            lbs = Main.getLobbysYML().getConfig().getConfigurationSection("Lobbys").getKeys(false).toArray(lbs);
            for (String name : lbs) {
                lobbys.add(name);
            }
        }
        return lobbys;
    }

    /**
     * Returns the key equal to the player's world name, or null when the player is not in a lobby.
     */
    public String getLobby(Player p) {
        if (isInLobby(p)) {
            ArrayList<String> lobbys = getLobbys();
            for (String lobby : lobbys) {
                if (p.getWorld().getName().equals(lobby)) {
                    return lobby;
                }
            }
        }
        return null;
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent e) {
        if (e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();
            if (isInLobby(p)) {
                // Cancels damage to players when that lobby's damage setting is off; build mode
                // doesn't exempt anyone here.
                if (!Main.getLobbysYML().getPlayerDamage(getLobby(p))) {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onDropItems(PlayerDropItemEvent e){
        Player p = e.getPlayer();
        if (isInLobby(p)){
            if (!Main.getLobbysYML().getDropItems(getLobby(p))) {
                if (!BuildCommand.isInBuildMode(p)) {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onPickupItems(PlayerPickupItemEvent e) {
        Player p = e.getPlayer();
        if (isInLobby(p)) {
            if (!Main.getLobbysYML().getPickupItems(getLobby(p))) {
                if (!BuildCommand.isInBuildMode(p)) {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onEntityHit(EntityDamageByEntityEvent e){
        // Any hit dealt by a lobby player outside build mode is cancelled, whatever the lobby
        // settings say.
        if (e.getDamager() instanceof Player) {
            Player p = (Player) e.getDamager();
            if (isInLobby(p)) {
                if (!BuildCommand.isInBuildMode(p)) {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();
        if (isInLobby(p)) {
            if (!Main.getLobbysYML().getBlockBreak(getLobby(p))) {
                if (!BuildCommand.isInBuildMode(p)) {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        Player p = e.getPlayer();
        if (isInLobby(p)) {
            if (!Main.getLobbysYML().getBlockPlace(getLobby(p))) {
                if (!BuildCommand.isInBuildMode(p)) {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onWeatherChange(WeatherChangeEvent e) {
        // Weather events aren't tied to a player, so the change is cancelled if any online player
        // is in a lobby whose weather setting is off, whichever world's weather is changing.
        Bukkit.getOnlinePlayers().forEach(all -> {
            if (isInLobby(all)) {
                if (!Main.getLobbysYML().getWeatherChange(getLobby(all))) {
                    e.setCancelled(true);
                }
            }
        });
    }

    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent e) {
        if(e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();
            if (isInLobby(p)) {
                if (!Main.getLobbysYML().getFoodLevelChange(getLobby(p))) {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onExpLevelChange(PlayerExpChangeEvent e) {
        Player p = e.getPlayer();
        if (isInLobby(p)) {
            if (!Main.getLobbysYML().getExpLevelChange(getLobby(p))) {
                // Experience isn't blocked by cancelling; the gained amount is set to 0 instead.
                e.setAmount(0);
            }
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        Player p = e.getEntity();
        if (isInLobby(p)){
            // Lobby deaths keep the inventory, show no death message, reset the game mode and
            // rebuild the lobby inventory.
            e.setKeepInventory(true);
            e.setDeathMessage(null);
            p.setGameMode(GameMode.SURVIVAL);
            new LobbyInventory(p).build();
        }
    }

    @EventHandler
    public void onInvClick(InventoryClickEvent e) {
        if (e.getWhoClicked() instanceof Player) {
            Player p = (Player) e.getWhoClicked();
            if (isInLobby(p)) {
                if (!BuildCommand.isInBuildMode(p)) {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent e) {
        Player p = e.getPlayer();
        if (existsLobbys()) {
            // Entering a lobby gives the lobby inventory, caps health at 6 (three hearts), fills
            // food and clears experience.
            if (isInLobby(p)) {
                new LobbyInventory(p).build();
                p.setMaxHealth(6);
                p.setHealth(6);
                p.setFoodLevel(20);
                p.setExp(0);
                p.setGameMode(GameMode.SURVIVAL);
            } else if (getLobbys().contains(e.getFrom().getName())) {
                p.setMaxHealth(20);
                p.setHealth(20);
                // Leaving a lobby clears inventory and armour, so lobby items don't carry over.
                // Moves between two other worlds keep them, and the health and game mode too.
                p.getInventory().clear();
                p.getInventory().setArmorContents(null);
                p.setGameMode(GameMode.SURVIVAL);
            }
        } else {
            // With no lobbies configured, every world change resets max and current health to 20.
            p.setMaxHealth(20);
            p.setHealth(20);
        }
    }
}
