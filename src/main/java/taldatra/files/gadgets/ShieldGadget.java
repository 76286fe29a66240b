/*
 * Lets lobby players toggle a shield with a named eye of ender; while it is on, an ender-signal
 * effect follows them every tick and other players without the ls.mitglied permission are pushed
 * away. The static shield map is the only state: a key marks an active shield and its value is the
 * repeating task drawing the effect, so a key and its running task are added and removed together.
 * The move handler reads that map from both sides, whether the mover comes near a holder or a
 * holder moves near others. The quit, death and world-change handlers clear entries so no task
 * outlives its shield.
 */
package taldatra.files.gadgets;

import java.util.HashMap;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ShieldGadget implements Listener {

    private Main main;

    public ShieldGadget(Main plugin) {
        main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }


    /**
     * Static, so the map is shared by every instance and reachable from outside through getShield
     * and removeShield; entries stay until a handler or removeShield drops them.
     */
    private static HashMap<Player, BukkitRunnable> shield = new HashMap<>();

    public static HashMap<Player, BukkitRunnable> getShield() {
        return shield;
    }

    public static boolean hasShield(Player p) {
        if (shield.containsKey(p)) {
            return true;
        }
        return false;
    }

    public static void removeShield(Player p) {
        if (hasShield(p)) {
            // Cancels before removing, because once the entry is gone nothing holds the task and
            // it would keep drawing the effect.
            getShield().get(p).cancel();
            getShield().remove(p);
        }
    }


    @EventHandler
    public void onShieldClick(PlayerInteractEvent e) {

        Player p = e.getPlayer();
        if (LobbyManager.isInLobby(p)) {
            if (e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR) {
                if (e.getItem() != null) {
                    if (e.getItem().getItemMeta() != null) {
                        if (e.getItem().getItemMeta().getDisplayName() != null) {
                            if (e.getItem().getType() == Material.EYE_OF_ENDER) {
                                if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§7Gadget §8§l× §5Schutzschild")) {
                                    // The click is cancelled before the build-mode test, so the
                                    // eye of ender is never thrown, even when the player only gets
                                    // the message.
                                    e.setCancelled(true);

                                    if (!BuildCommand.isInBuildMode(p)) {
                                        if (!hasShield(p)) {
                                            BukkitRunnable bukkitRunnable = new BukkitRunnable() {

                                                @Override
                                                public void run() {
                                                    p.getWorld().playEffect(p.getLocation(), Effect.ENDER_SIGNAL, 10);
                                                }
                                            };
                                            // The task is stored before it is started and fetched
                                            // back from the map to start it; it runs from the next
                                            // tick on, once per tick, at the player's current
                                            // location.
                                            shield.put(p, bukkitRunnable);
                                            shield.get(p).runTaskTimer(main, 1, 1);

                                            p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
                                        } else {
                                            // A second click turns the shield off, with the same
                                            // cancel-then-remove order as removeShield.
                                            shield.get(p).cancel();
                                            shield.remove(p);

                                            p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 2, 3);
                                        }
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
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {

        Player p = e.getPlayer();

        // Push the moving player away from every shield holder nearby
        for (Player all : shield.keySet()) {

            // A holder is also a mover, so a holder within 5 blocks of another holder is pushed by
            // that one too.
            if (p != all) {
                // The same-world test comes first because Location.distance throws for locations
                // in different worlds; here 5 blocks is a spherical radius.
                if (p.getWorld() == all.getWorld() && p.getLocation().distance(all.getLocation()) <= 5.0D) {
                    // Players with ls.mitglied are never pushed, in this loop or the one below.
                    if (!p.hasPermission("ls.mitglied")) {

                        double x = p.getLocation().getX() - all.getLocation().getX();
                        double y = p.getLocation().getY() - all.getLocation().getY();
                        double z = p.getLocation().getZ() - all.getLocation().getZ();

                        // Points away from the holder with a fixed lift of 0.5. For example, an
                        // offset of (3, 0, 4) normalizes to (0.6, 0, 0.8) and becomes (0.6, 0.5,
                        // 0.8). A zero offset, which cannot be normalized, gives the lift alone.
                        Vector vec = (x == 0 && y == 0 && z == 0 ? new Vector() : new Vector(x, y, z).normalize()).multiply(1D).setY(0.5D);
                        p.setVelocity(vec);
                    }
                }
            }
        }



        // A moving shield holder pushes away the players around them
        if (hasShield(p)) {

            // getNearbyEntities takes half-extents of a box, so this reaches a cube of 5 blocks
            // each way, corners included, unlike the 5-block sphere of the first loop.
            for (Entity entity : p.getNearbyEntities(5D, 5D, 5D)) {

                if (entity instanceof Player) {

                    Player target = (Player) entity;
                    if (p != target) {
                        if (!target.hasPermission("ls.mitglied")) {

                            double x = target.getLocation().getX() - p.getLocation().getX();
                            double y = target.getLocation().getY() - p.getLocation().getY();
                            double z = target.getLocation().getZ() - p.getLocation().getZ();

                            // Same push as above, measured from the holder to the target instead
                            // of from the holder to the mover.
                            Vector vec = (x == 0 && y == 0 && z == 0 ? new Vector() : new Vector(x, y, z).normalize()).multiply(1D).setY(0.5D);
                            target.setVelocity(vec);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        removeShield(p);
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent e) {

        Player p = e.getPlayer();
        // The event fires after the switch, so isInLobby sees the new world; the shield is only
        // removed when the player is no longer in the lobby there.
        if (!LobbyManager.isInLobby(p)) {
            if (hasShield(p)) {
                shield.get(p).cancel();
                shield.remove(p);
            }
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        // Quit and death drop the shield unconditionally through removeShield, which does nothing
        // when the player has none.
        Player p = e.getEntity();
        removeShield(p);
    }
}
