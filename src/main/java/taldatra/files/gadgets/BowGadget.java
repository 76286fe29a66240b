/*
 * Turns an arrow shot by a lobby player who is not in build mode into a blast. When the arrow
 * lands, nearby players in its world are flung upward, and an explosion, sounds, a lightning
 * effect and flame particles play at the impact point before the arrow is removed. The hit handler
 * reacts to any arrow from such a player, not to one particular bow. After the blast, a task that
 * rebuilds the player's lobby inventory is stored through Gadget and run 200 ticks later, which is
 * ten seconds at the normal 20 ticks per second.
 */
package taldatra.files.gadgets;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.utils.inventory.LobbyInventory;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.manager_classes.Gadget;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BowGadget implements Listener {

    private Main main;

    public BowGadget(Main plugin) {
        this.main = plugin;
        // Registering in the constructor means creating the object is enough to start receiving
        // hits, so creating it twice would handle each hit twice.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onBowShoot(final ProjectileHitEvent e) {
        if (e.getEntity().getShooter() instanceof Player) {
            final Player p = (Player) e.getEntity().getShooter();

            if (LobbyManager.isInLobby(p)) {
                if (!BuildCommand.isInBuildMode(p)) {
                    if (e.getEntity() instanceof Arrow) {
                        Arrow arrow = (Arrow) e.getEntity();
                        arrow.setFireTicks(3);
                        Bukkit.getOnlinePlayers().forEach(players -> {
                            // Worlds are compared first because Location.distance throws when the
                            // two locations are in different worlds.
                            if (players.getWorld().getName().equals(arrow.getWorld().getName())) {
                                // The shooter is included when within 5 blocks. The new velocity
                                // replaces any momentum, so a player beside the impact goes
                                // straight up.
                                if ((arrow.getLocation().distance(players.getLocation()) <= 5)) {
                                    Vector vec = new Vector(0, 2, 0);
                                    players.setVelocity(vec);
                                }
                            }
                        });
                        Gadget.setWaitGadget(p);
                        // Power 4 with both flags false gives the blast effect without setting
                        // fires or breaking blocks.
                        arrow.getWorld().createExplosion(arrow.getLocation().getX(), arrow.getLocation().getY(), arrow.getLocation().getZ(), 4.0F, false, false);
                        arrow.getWorld().playSound(arrow.getLocation(), SoundManager.AMBIENCE_THUNDER.bukkitSound(), 3.0F, 1);
                        arrow.getWorld().playSound(arrow.getLocation(), SoundManager.AMBIENCE_CAVE.bukkitSound(), 1.0F, 1);
                        arrow.getWorld().strikeLightningEffect(arrow.getLocation());
                        for (int i = 0; i < 1000; i++) {
                            arrow.getWorld().playEffect(arrow.getLocation(), Effect.FLAME, 10);
                        }
                        arrow.remove();
                        // Restore the lobby inventory once the cooldown has passed
                        Gadget.setDelay(p, new BukkitRunnable() {
                            @Override
                            public void run() {
                                new LobbyInventory(p).build();
                            }
                        });
                        // The task must be stored by setDelay before this lookup, since getDelay()
                        // is read back by the same player key.
                        Gadget.getDelay().get(p).runTaskLater(main, 200L);
                    }
                }
            }
        }
    }
}
