/*
 * Provides a toggleable jetpack for lobby players. Right-clicking the named flint and steel
 * outside fly and build mode adds the player to or removes them from a static list, with a
 * different sound for on and off; otherwise a message is sent. When a listed player holding that
 * item toggles sneak, a task starts that pushes the player along the look direction every tick and
 * allows flight, for as long as the sneak, the list entry and the held item all remain. Quitting,
 * changing world or dying removes the player from the list, which ends a running boost on its next
 * tick.
 */
package taldatra.files.gadgets;

import java.util.ArrayList;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.commands.FlyCommand;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class JetPackGadget implements Listener {

    private Main main;

    public JetPackGadget(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Static and shared by all instances; other classes can read or change it through getJetPack.
     */
    private static ArrayList<Player> jetPack = new ArrayList<>();

    public static ArrayList<Player> getJetPack() {
        return jetPack;
    }

    /**
     * Returns a boxed Boolean that is never null.
     */
    public static Boolean hasJetPack(Player p) {
        if (jetPack.contains(p)) {
            return true;
        }
        return false;
    }

    /**
     * Because of the contains check, removing an absent player does nothing.
     */
    public static void removeJetPack(Player p) {
        if (hasJetPack(p)) {
            jetPack.remove(p);
        }
    }

    @EventHandler
    public void onJetPackClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();

        if (LobbyManager.isInLobby(p)) {
            if (e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR) {
                if (e.getItem() != null) {
                    if (e.getItem().getItemMeta() != null) {
                        if (e.getItem().getType() == Material.FLINT_AND_STEEL) {
                            if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§7Gadget §8§l× §6JetPack")) {
                                // Either mode blocks toggling, so the jetpack is not switched
                                // while those modes are on.
                                if (!FlyCommand.isinFlyMode(p) && !BuildCommand.isInBuildMode(p)) {
                                    // A second click turns the jetpack off again.
                                    if (hasJetPack(p)) {
                                        jetPack.remove(p);
                                        p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 2, 3);
                                    } else {
                                        jetPack.add(p);
                                        p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
                                    }
                                } else {
                                    p.sendMessage("§8§l▌ §b§lJetPack §8» §cBitte verlasse zuerst den Build/Fly-Mode.");
                                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onSneak(PlayerToggleSneakEvent e) {
        final Player p = e.getPlayer();

        if (LobbyManager.isInLobby(p)) {
            // The event fires both when sneaking starts and when it stops. In the stop case, the
            // task below finds the player not sneaking on its first run and ends at once.
            if (hasJetPack(p)) {
                if (p.getItemInHand() != null) {
                    if (p.getItemInHand().getItemMeta() != null) {
                        if (p.getItemInHand().getType() == Material.FLINT_AND_STEEL) {
                            // Once the item matches, a task is scheduled to start after one tick
                            // and repeat every tick. Each qualifying sneak event schedules a task
                            // of its own.
                            if (p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase("§7Gadget §8§l× §6JetPack")) {
                                // Boost every tick while the player keeps sneaking with the jetpack in hand
                                new BukkitRunnable() {


                                    @Override
                                    public void run() {
                                        // All four conditions are rechecked every tick. Letting go
                                        // of sneak, toggling off, being removed by the quit, world
                                        // or death handlers, or switching items stops the boost.
                                        if (p.isSneaking() && jetPack.contains(p) && p.getItemInHand().getType() == Material.FLINT_AND_STEEL && p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase("§7Gadget §8§l× §6JetPack")) {
                                            p.setAllowFlight(true);
                                            // The look direction is scaled to 0.7 and the height
                                            // then fixed at 0.3. Looking straight down gives (0,
                                            // -0.7, 0), which becomes (0, 0.3, 0): a slight rise
                                            // rather than a dive.
                                            p.setVelocity(p.getLocation().getDirection().multiply(0.7).setY(0.3));
                                            p.playEffect(p.getLocation(), Effect.LAVA_POP, 10);
                                            p.playSound(p.getLocation(), SoundManager.CAT_HISS.bukkitSound(), 0, 0);
                                        } else {
                                            // Flight is allowed only while boosting and is
                                            // switched off when the task ends.
                                            p.setAllowFlight(false);
                                            cancel();
                                        }
                                    }
                                }.runTaskTimer(main, 1L, 1L);
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // Clearing the entry on quit keeps the static list from holding players who have left.
        removeJetPack(p);
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent e) {
        Player p = e.getPlayer();
        // A world change ends the jetpack, so the player must switch it on again.
        removeJetPack(p);
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        final Player p = e.getEntity();
        // Death also ends the jetpack; any running task stops on its next tick.
        removeJetPack(p);
    }
}
