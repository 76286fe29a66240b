/*
 * Throws a dropped TNT item when a lobby player right-clicks air with a named TNT gadget, then
 * stages a timed show where it ends up. Three stages chain: 60 ticks after the throw an explosion
 * that neither burns nor breaks blocks launches a diamond falling block straight up. A per-tick
 * task then waits until that block is on the ground and marks its spot with an end portal frame
 * and a red firework. 60 ticks after the landing the frame is cleared, lightning and smoke play
 * and nearby players are flung upward. Apart from that chain, a delay task stored through Gadget
 * rebuilds the player's lobby inventory 200 ticks after the click.
 */
package taldatra.files.gadgets;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.utils.inventory.LobbyInventory;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.manager_classes.Gadget;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class TnTGadget implements Listener {

    private Main main;

    public TnTGadget(Main plugin) {

        main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onTnTClick(PlayerInteractEvent e) {

        Player p = e.getPlayer();
        if (LobbyManager.isInLobby(p)) {
            // Only RIGHT_CLICK_AIR counts, so clicking a block with the item does nothing here.
            if (e.getAction() == Action.RIGHT_CLICK_AIR) {
                if (e.getItem() != null) {
                    if (e.getItem().getItemMeta() != null) {
                        if (e.getItem().getType() == Material.TNT) {
                            if (e.getItem().getItemMeta().getDisplayName() != null && e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§7Gadget §8§l× §eTnT")) {
                                if (!BuildCommand.isInBuildMode(p)) {

                                    // Called before the throw, on every accepted click outside
                                    // build mode.
                                    Gadget.setWaitGadget(p);

                                    // The item spawns at eye height and moves along the view
                                    // direction scaled by 0.8, so a player looking level throws it
                                    // 0.8 blocks per tick horizontally at first.
                                    Item tnt = p.getWorld().dropItem(p.getEyeLocation(), new ItemStack(Material.TNT));
                                    tnt.setVelocity(p.getLocation().getDirection().multiply(0.8));

                                    // 60 ticks is 3 seconds; the explosion and everything after it
                                    // read the item's location at that moment, wherever it has
                                    // rolled.
                                    Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
                                        @Override
                                        public void run() {

                                            // Power 5 with setFire and breakBlocks both false, so
                                            // nothing catches fire and the lobby keeps its blocks.
                                            tnt.getWorld().createExplosion(tnt.getLocation().getX(), tnt.getLocation().getY(), tnt.getLocation().getZ(), 5F, false, false);

                                            FallingBlock fallingBlock = tnt.getWorld().spawnFallingBlock(tnt.getLocation().add(0D, 1D, 0D), Material.DIAMOND_BLOCK, (byte) 0);
                                            // (0, 1, 0) is already unit length, so normalize
                                            // leaves it as one block per tick straight up.
                                            fallingBlock.setVelocity(new Vector(0, 1, 0).normalize());

                                            new BukkitRunnable() {

                                                @Override
                                                public void run() {

                                                    // Checked every tick; cancel only stops later runs,
                                                    // so the landing steps below still finish in this
                                                    // run and happen once.
                                                    if (fallingBlock.isOnGround()) {
                                                        cancel();

                                                        // The frame replaces whatever block is at the
                                                        // landing spot; the later task sets the block at the
                                                        // falling block's location back to air.
                                                        fallingBlock.getLocation().getBlock().setType(Material.ENDER_PORTAL_FRAME);

                                                        Firework firework = fallingBlock.getLocation().getWorld().spawn(fallingBlock.getLocation(), Firework.class);
                                                        FireworkMeta fireworkMeta = firework.getFireworkMeta();

                                                        // Power 1 with one red effect; the meta is written
                                                        // back with setFireworkMeta, since changes to the
                                                        // fetched meta do not reach the firework by
                                                        // themselves.
                                                        fireworkMeta.setPower(1);
                                                        fireworkMeta.addEffect(FireworkEffect.builder().withColor(Color.RED).build());
                                                        firework.setFireworkMeta(fireworkMeta);

                                                        // 60 ticks, 3 seconds, after the landing, not after
                                                        // the click.
                                                        Bukkit.getScheduler().runTaskLater(main, new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                fallingBlock.getLocation().getBlock().setType(Material.AIR);
                                                                fallingBlock.getWorld().strikeLightningEffect(fallingBlock.getLocation());

                                                                for (int i = 0; i < 100; i++) {
                                                                    fallingBlock.getWorld().playEffect(fallingBlock.getLocation(), Effect.LARGE_SMOKE, 10);
                                                                }

                                                                for (Player all : Bukkit.getOnlinePlayers()) {

                                                                    // Only players in the same world and within 5 blocks
                                                                    // are pushed; the world test comes first because
                                                                    // distance throws across worlds.
                                                                    if (all.getWorld() == fallingBlock.getWorld() && fallingBlock.getLocation().distance(all.getLocation()) <= 5.0D) {

                                                                        double x = all.getLocation().getX() - fallingBlock.getLocation().getX();
                                                                        double y = all.getLocation().getY() - fallingBlock.getLocation().getY();
                                                                        double z = all.getLocation().getZ() - fallingBlock.getLocation().getZ();

                                                                        // Direction comes from the normalized offset, then Y
                                                                        // is replaced by 2, so the push is mostly upward: an
                                                                        // offset of (0, 0, 3) gives (0, 2, 1).
                                                                        Vector vec = new Vector(x, y, z).normalize().multiply(1D).setY(2D);
                                                                        all.setVelocity(vec);
                                                                    }
                                                                }
                                                            }
                                                        }, 60L);
                                                    }
                                                }
                                            }.runTaskTimer(main, 1, 1);
                                        }
                                    }, 60L);
                                    // The runnable passed to setDelay is fetched back with
                                    // getDelay().get(p) and scheduled; 200 ticks is 10 seconds
                                    // after the click, however long the show takes.
                                    Gadget.setDelay(p, new BukkitRunnable() {

                                        @Override
                                        public void run() {
                                            new LobbyInventory(p).build();
                                        }
                                    });
                                   Gadget.getDelay().get(p).runTaskLater(main, 200L);
                                } else {
                                    // In build mode nothing is thrown and setWaitGadget is not
                                    // called; the player only gets a message and a note sound.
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
