/*
 * Gives lobby players a fireball gadget. Right-clicking the named fire charge item outside build
 * mode cancels the normal use, launches a fireball from the player and stores a task through
 * Gadget that rebuilds the lobby inventory after 200 ticks; in build mode the player gets a
 * message instead. When a fireball shot by a lobby player hits, every player within 5 blocks in
 * the same world is flung upward, and an explosion of power 6 plays without fire or block damage.
 * The hit handler checks only the lobby and the projectile type, not build mode or the item.
 */
package taldatra.files.gadgets;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.utils.inventory.LobbyInventory;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.manager_classes.Gadget;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class FireballGadget implements Listener {

    private Main main;

    public FireballGadget(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onFireBallClick(PlayerInteractEvent e) {
        final Player p = e.getPlayer();

        if (LobbyManager.isInLobby(p)) {
            if ((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
                if (e.getItem() != null) {
                    if (e.getItem().getItemMeta() != null) {
                        // The type and name are matched before build mode is checked, so the
                        // build-mode message is only sent for this exact item.
                        if (e.getItem().getType() == Material.FIREBALL) {
                            if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(("§7Gadget §8§l× §cFeuerball"))) {
                                if (!BuildCommand.isInBuildMode(p)) {
                                    // Cancelling keeps the held item from being used normally,
                                    // while the launched fireball takes its place.
                                    e.setCancelled(true);
                                    Gadget.setWaitGadget(p);
                                    p.launchProjectile(Fireball.class);
                                    p.playSound(p.getLocation(), SoundManager.GHAST_FIREBALL.bukkitSound(), 1, 1);
                                    Gadget.setDelay(p, new BukkitRunnable() {
                                        @Override
                                        public void run() {
                                            new LobbyInventory(p).build();
                                        }
                                    });
                                    Gadget.getDelay().get(p).runTaskLater(main, 200L);
                                } else {
                                    p.sendMessage(Main.getPrefix() + "§cBitte verlasse zuerst den Build-Mode.");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onFireballHit(final ProjectileHitEvent e) {
        if (e.getEntity().getShooter() instanceof Player) {
            final Player p = (Player) e.getEntity().getShooter();

            if (LobbyManager.isInLobby(p)) {
                if (e.getEntity() instanceof Fireball) {
                    final Fireball fireball = (Fireball) e.getEntity();

                    Bukkit.getOnlinePlayers().forEach(players -> {
                        // The same-world check comes first, since distance between locations in
                        // different worlds throws.
                        if (players.getWorld().getName().equals(fireball.getWorld().getName())) {
                            if ((fireball.getLocation().distance(players.getLocation()) <= 5)) {
                                Vector vec = new Vector(0, 2, 0);
                                // The velocity (0, 2, 0) replaces the player's motion and drops
                                // any sideways movement.
                                players.setVelocity(vec);
                            }
                        }
                    });

                    // Power 6 is larger than the bow's 4. The two false flags mean no fire and no
                    // broken blocks.
                    fireball.getWorld().createExplosion(fireball.getLocation().getX(), fireball.getLocation().getY(), fireball.getLocation().getZ(), 6.0F, false, false);
                }
            }
        }
    }
}
