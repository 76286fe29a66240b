/*
 * Launches a lobby player upward when they right-click the named feather outside fly mode. The
 * event is cancelled, the vertical velocity is set while horizontal motion is kept, and a sound
 * and a flame effect play. A task that rebuilds the lobby inventory is stored through Gadget and
 * run after 60 ticks. That is three seconds at 20 ticks per second, shorter than the 200 ticks of
 * the bow, pearl and fireball gadgets. In fly mode the player gets a message and a sound instead.
 */
package taldatra.files.gadgets;

import taldatra.files.Main;
import taldatra.files.commands.FlyCommand;
import taldatra.files.utils.inventory.LobbyInventory;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.manager_classes.Gadget;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class JumpBoostGadget implements Listener {

    private Main main;

    public JumpBoostGadget(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onJumpBoostClick(PlayerInteractEvent e) {
        final Player p = e.getPlayer();

        if (LobbyManager.isInLobby(p)) {
            if ((e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR)) {
                if (e.getItem() != null) {
                    if (e.getItem().getItemMeta() != null) {
                        // Checked before the name is compared, so an item with meta but no name is
                        // skipped.
                        if (e.getItem().getItemMeta().getDisplayName() != null) {

                            if (e.getItem().getType() == Material.FEATHER) {
                                if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§7Gadget §8§l× §3JumpBoost")) {
                                    if (!FlyCommand.isinFlyMode(p)) {
                                        e.setCancelled(true);
                                        Gadget.setWaitGadget(p);
                                        // Starting from the current velocity keeps the player's X
                                        // and Z motion, so a running jump carries forward.
                                        Vector vec = p.getVelocity();
                                        // Only Y is replaced, so the launch height is the same
                                        // whether the player was rising or falling.
                                        vec.setY(2.1);
                                        p.setVelocity(vec);
                                        p.playSound(p.getLocation(), SoundManager.ENDERDRAGON_WINGS.bukkitSound(), 4, 1);
                                        p.playEffect(p.getLocation(), Effect.FLAME, 10);
                                        Gadget.setDelay(p, new BukkitRunnable() {
                                            @Override
                                            public void run() {
                                                new LobbyInventory(p).build();
                                            }
                                        });
                                        // setDelay must come first, since the task is read back
                                        // from getDelay() by player key.
                                        Gadget.getDelay().get(p).runTaskLater(main, 60L);
                                    } else {
                                        p.sendMessage(Main.getPrefix() + "§cBitte verlasse zuerst den Fly-Mode.");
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
}
