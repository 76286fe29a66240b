/*
 * Turns a right-click with a specially named iron hoe into a paintball shot for players in the
 * lobby, then decorates that shot. The click handler launches a snowball and starts a per-tick
 * task that trails coloured dust behind it until the snowball is gone. The hit handler bursts
 * smoke, dust, swirl and villager particles plus a pop sound where a snowball lands. The two
 * handlers share no state, so the hit handler reacts to any snowball whose shooter is a lobby
 * player, not only to those this gadget fired.
 */
package taldatra.files.gadgets;

import taldatra.files.Main;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PaintballGadget implements Listener {

    private Main main;

    public PaintballGadget(Main plugin) {

        // Registering in the constructor means creating one instance is enough for both handlers
        // to start receiving events.
        main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onPaintballMGClick(PlayerInteractEvent e) {

        Player p = e.getPlayer();
        if (LobbyManager.isInLobby(p)) {
            if (e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR) {
                if (e.getItem() != null) {
                    // The meta and display-name null checks come before the name comparison, so an
                    // unnamed item never reaches equalsIgnoreCase.
                    if (e.getItem().getItemMeta() != null) {
                        if (e.getItem().getItemMeta().getDisplayName() != null) {
                            if (e.getItem().getType() == Material.IRON_HOE) {
                                if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§7Gadget §8§l× §7Paintball §cMG")) {
                                    // Cancelling keeps the hoe's normal right-click use from
                                    // happening alongside the shot.
                                    e.setCancelled(true);
                                    p.playSound(p.getLocation(), SoundManager.CHICKEN_EGG_POP.bukkitSound(), 1, 1);

                                    Snowball snowball = p.launchProjectile(Snowball.class);
                                    snowball.setFallDistance(50);

                                    // Starts one tick after launch and repeats every tick, so each
                                    // tick of flight gets 50 dust effects at the snowball's
                                    // current position.
                                    new BukkitRunnable() {

                                        @Override
                                        public void run() {
                                            // Once the snowball has hit or despawned, isDead turns
                                            // true and the task cancels itself; without that
                                            // branch the timer would keep running every tick.
                                            if (!snowball.isDead()) {
                                                for (int i = 0; i < 50; i++) {
                                                    snowball.getWorld().playEffect(snowball.getLocation(), Effect.COLOURED_DUST, 10);
                                                }
                                            } else {
                                                cancel();
                                            }
                                        }
                                    }.runTaskTimer(main, 1, 1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPaintBallHit(ProjectileHitEvent e) {

        if (e.getEntity() instanceof Snowball) {

            Snowball snowball = (Snowball) e.getEntity();
            if (!(snowball.getShooter() instanceof Player)) {
                return;
            }
            Player p = (Player) snowball.getShooter();

            if (LobbyManager.isInLobby(p)) {
                // Each of the 100 rounds plays all four effects and the sound, so one hit produces
                // 100 of each at the same spot.
                for (int i = 0; i < 100; i++) {

                    snowball.getWorld().playEffect(snowball.getLocation(), Effect.LARGE_SMOKE, 10);
                    snowball.getWorld().playEffect(snowball.getLocation(), Effect.COLOURED_DUST, 10);
                    snowball.getWorld().playEffect(snowball.getLocation(), Effect.POTION_SWIRL, 10);
                    snowball.getWorld().playEffect(snowball.getLocation(), Effect.HAPPY_VILLAGER, 10);
                    snowball.getWorld().playSound(snowball.getLocation(), SoundManager.LAVA_POP.bukkitSound(), 1, 1);
                }
            }
        }
    }
}
