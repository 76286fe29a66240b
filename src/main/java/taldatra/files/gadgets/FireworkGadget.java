/*
 * Turns a named firework item into a lobby gadget: the constructor registers the listener, and
 * each right-click passes a chain of checks before anything happens. A valid click cancels the
 * normal item use and marks the player as waiting. It then spawns the fireworks and plays a sound.
 * Finally it stores a per-player task with Gadget, which rebuilds the lobby inventory once the
 * wait is over.
 */
package taldatra.files.gadgets;

import java.util.Random;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.utils.inventory.LobbyInventory;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.manager_classes.Gadget;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Firework gadget. Right-clicking with the named firework launches three fireworks at the
 * player, each with its own random colour and type, and the gadget slot waits 10 seconds.
 */
public class FireworkGadget implements Listener {

    /**
     * Only used as the owning plugin when the delayed task is scheduled.
     */
    private Main main;

    public FireworkGadget(Main plugin) {
        this.main = plugin;
        // Constructing the gadget is all it takes to make it listen; no separate registration call
        // is needed.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onFireworkClick(PlayerInteractEvent e) {
        final Player p = e.getPlayer();

        if (LobbyManager.isInLobby(p)) {
            if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                // The item is checked for null before its meta is read, because a click with an
                // empty hand has no item.
                if (e.getItem() != null) {
                    if (e.getItem().getItemMeta() != null) {
                        if (e.getItem().getType() == Material.FIREWORK) {
                            // The name must match including its colour codes, ignoring only case;
                            // any other firework, named or not, is left to its normal use.
                            if (e.getItem().getItemMeta().getDisplayName() != null && e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§7Gadget §8§l× §6Feuerwerk")) {
                                if (!BuildCommand.isInBuildMode(p)) {
                                    // Cancelling keeps the item's own use (a firework launched
                                    // from the clicked block and taken from the stack) from
                                    // happening as well.
                                    e.setCancelled(true);
                                    Gadget.setWaitGadget(p);

                                    Random r = new Random();
                                    FireworkEffect.Type[] type = FireworkEffect.Type.values();
                                    // Unlike the gun, every firework gets its own effect, so the
                                    // three usually differ in colour and shape.
                                    for (int i = 0; i < 3; i++) {
                                        FireworkEffect.Builder builder = FireworkEffect.builder();
                                        // nextInt(255) yields 0 to 254, so each channel ranges
                                        // from 0 to 254 and full 255 never occurs.
                                        builder.withColor(Color.fromRGB(r.nextInt(255), r.nextInt(255), r.nextInt(255)));
                                        // The index runs from 0 to type.length - 1, so every
                                        // firework type the server defines can come up.
                                        builder.with(type[r.nextInt(type.length)]);

                                        Firework firework = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
                                        FireworkMeta fireworkMeta = firework.getFireworkMeta();
                                        // The spawned firework's meta is emptied first so that it
                                        // carries exactly the one effect built above.
                                        fireworkMeta.clearEffects();
                                        fireworkMeta.addEffect(builder.build());
                                        // Power 1 is the shortest flight: it bursts a few blocks
                                        // above the player's head.
                                        fireworkMeta.setPower(1);
                                        firework.setFireworkMeta(fireworkMeta);
                                    }
                                    p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);

                                    // The task has to be stored before the next line reads it back
                                    // from Gadget.getDelay(); otherwise that lookup would find no
                                    // task for the player.
                                    Gadget.setDelay(p, new BukkitRunnable() {
                                        @Override
                                        public void run() {
                                            new LobbyInventory(p).build();
                                        }
                                    });
                                    // 200 ticks at 20 ticks per second is the 10-second wait,
                                    // after which the rebuilt lobby inventory gives the gadget
                                    // back.
                                    Gadget.getDelay().get(p).runTaskLater(main, 200L);
                                } else {
                                    // A player in build mode only gets this message and a sound;
                                    // no fireworks are launched and no wait is set.
                                    p.sendMessage(Main.getPrefix() + "§cBitte verlasse zuerst den Build-Mode.");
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
