/*
 * Lets a lobby player ride an ender pearl. Right-clicking the named pearl item cancels the normal
 * throw, launches a fresh pearl with the player as its passenger and records it in a static map
 * keyed by player. When that player leaves a vehicle, the recorded pearl is removed, so
 * dismounting ends the ride. A task that rebuilds the lobby inventory is stored through Gadget and
 * run after 200 ticks.
 */
package taldatra.files.gadgets;

import java.util.HashMap;

import taldatra.files.Main;
import taldatra.files.utils.inventory.LobbyInventory;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.manager_classes.Gadget;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class EnderpearlGadget implements Listener {

    private Main main;

    public EnderpearlGadget(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Static, so every instance shares it. A new launch by the same player replaces that player's
     * earlier pearl in the map.
     */
    private static HashMap<Player, EnderPearl> enderPearlHashMap = new HashMap<>();

    @EventHandler
    public void onEnderpearlClick(PlayerInteractEvent e) {
        final Player p = e.getPlayer();

        if (LobbyManager.isInLobby(p)) {
            if ((e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR)) {
                if (e.getItem() != null) {
                    if (e.getItem().getItemMeta() != null) {
                        // Items without a display name are skipped here, before the name is
                        // compared.
                        if (e.getItem().getItemMeta().hasDisplayName()) {
                            if (e.getItem().getType() == Material.ENDER_PEARL) {
                                if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(("§7Gadget §8§l× §9Enderperle"))) {
                                    // Cancelling stops the held pearl from being thrown as well,
                                    // so only the pearl launched below flies.
                                    e.setCancelled(true);
                                Gadget.setWaitGadget(p);
                                // The player rides the launched pearl
                                EnderPearl enderPearl = p.launchProjectile(EnderPearl.class);
                                // The pearl carries the player as it flies; without a passenger
                                // this would be an ordinary throw.
                                enderPearl.setPassenger(p);
                                enderPearlHashMap.put(p, enderPearl);
                                p.playEffect(p.getLocation(), Effect.ENDER_SIGNAL, 10);
                                p.playSound(p.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound(), 1, 1);
                                Gadget.setDelay(p, new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        new LobbyInventory(p).build();
                                    }
                                });
                                Gadget.getDelay().get(p).runTaskLater(main, 200L);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onVehicleEnderpearl(VehicleExitEvent e) {
        if (e.getExited() instanceof Player) {
            Player p = (Player) e.getExited();
            // Any vehicle exit by a player with an entry triggers removal, including the pearl's
            // own dismount. The entry itself stays in the map.
            if (enderPearlHashMap.containsKey(p)) {
                enderPearlHashMap.get(p).remove();
            }
        }
    }


}
