/*
 * Lets a lobby player who is on the ground and outside build and fly mode use a named slime block
 * to build a temporary trampoline and ride it. The click handler lifts the player 100 blocks above
 * the chosen base and calls setTrampolin. That method places a 2 by 2 slime pad inside a ring of
 * wood with a fence ring above it, six and five blocks below the player, and only when all 28
 * spots are air. The static trampolin list marks players who get launched: the move handler throws
 * a listed player upward whenever they stand on slime. A 400-tick task removes both the blocks and
 * the listing, while quit, death and world change only drop the listing.
 */
package taldatra.files.gadgets;

import java.util.ArrayList;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.commands.FlyCommand;
import taldatra.files.utils.inventory.LobbyInventory;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.manager_classes.Gadget;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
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

public class TrampolinGadget implements Listener {

    private Main main;

    public TrampolinGadget(Main plugin) {
        main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }


    /**
     * Static and shared by all instances. add does not check for an existing entry, so building a
     * second trampoline while one is up lists the player twice, and a single remove then leaves
     * hasTrampolin true.
     */
    private static ArrayList<Player> trampolin = new ArrayList<>();

    /**
     * Returns a boxed Boolean but never null, so callers that negate it unbox it without risk of a
     * null.
     */
    public static Boolean hasTrampolin(Player p) {
        if (trampolin.contains(p)) {
            return true;
        }
        return false;
    }

    public static void removeTrampolin(Player p) {
        if (hasTrampolin(p)) {
            trampolin.remove(p);
        }
    }


    @EventHandler
    public void onTrampolinClick(PlayerInteractEvent e) {

        Player p = e.getPlayer();
        if (LobbyManager.isInLobby(p)) {
            if (!BuildCommand.isInBuildMode(p)) {
                // There is no action check: any interaction carrying the named slime block,
                // including a left click, starts the gadget.
                if (e.getItem() != null) {
                    if (e.getItem().getItemMeta() != null) {
                        if (e.getItem().getType() == Material.SLIME_BLOCK) {
                            if (e.getItem().getItemMeta().getDisplayName() != null && e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§7Gadget §8§l× §dTrampolin")) {
                                if (!FlyCommand.isinFlyMode(p)) {
                                    // A player in the air gets nothing and no message, unlike the
                                    // fly-mode case.
                                    if (p.isOnGround()) {

                                        Location loc = p.getLocation();
                                        // When a block was clicked, its location replaces the
                                        // player's as the base; getClickedBlock is non-null for
                                        // RIGHT_CLICK_BLOCK.
                                        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                                            loc = e.getClickedBlock().getLocation();
                                        }
                                        // loc.add changes loc itself, so loc now lies 100 blocks
                                        // above the base and setTrampolin builds relative to that
                                        // point. For example, a base at y 64 puts the player at y
                                        // 164. Where nothing is built, the player goes back.
                                        Location from = p.getLocation();
                                        p.teleport(loc.add(0, 100, 0));

                                        setTrampolin(loc, p);
                                        // Read right after setTrampolin, which lists the player
                                        // only when it built the trampoline.
                                        if (!hasTrampolin(p)) {
                                            p.teleport(from);
                                        }
                                    }
                                } else {
                                    p.sendMessage(Main.getPrefix() + "§cBitte verlasse zuerst den Fly-Mode.");
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @EventHandler
    public void onJump(PlayerMoveEvent e) {

        Player p = e.getPlayer();
        // The block one below the player's location is the block being stood on.
        Block b = p.getLocation().subtract(0.0D, 1.0D, 0.0D).getBlock();

        // Any slime block under a listed player launches them, not only their own pad, and players
        // who are not listed can stand on the pad without a launch.
        if (trampolin.contains(p) && b.getType() == Material.SLIME_BLOCK) {
            p.playSound(p.getLocation(), SoundManager.CAT_HISS.bukkitSound(), 3.0F, 1.0F);
            // Velocity is set, not added, so each move event on slime resets it to 3 blocks per
            // tick straight up and drops any sideways speed.
            p.setVelocity(new Vector(0, 3, 0));
        }
    }


    /**
     * Builds only when the block at loc and all 28 trampoline positions are air. Otherwise nothing
     * is placed, so no block of the lobby is overwritten. This method moves loc.
     */
    public void setTrampolin(Location loc, final Player p) {

        // loc is already 100 above the base here, so this checks the player's new position: for a
        // base at y 64, the block at y 164.
        if (loc.getBlock().getType() == Material.AIR) {

            // loc is moved step by step to collect the slime, wood and fence blocks of the trampoline
            final Block block1 = loc.subtract(0, 6, 0).getBlock();
            final Block block2 = loc.subtract(-1, 0, 0).getBlock();
            final Block block3 = loc.subtract(0, 0, 1).getBlock();
            final Block block4 = loc.subtract(1, 0, 0).getBlock();
            final Block block5 = loc.subtract(1, 0, 0).getBlock();
            final Block block6 = loc.subtract(0, 0, -1).getBlock();
            final Block block7 = loc.subtract(0, 0, -1).getBlock();
            final Block block8 = loc.subtract(-1, 0, 0).getBlock();
            final Block block9 = loc.subtract(-1, 0, 0).getBlock();
            final Block block10 = loc.subtract(-1, 0, 0).getBlock();
            final Block block11 = loc.subtract(0, 0, 1).getBlock();
            final Block block12 = loc.subtract(0, 0, 1).getBlock();
            final Block block13 = loc.subtract(0, 0, 1).getBlock();
            final Block block14 = loc.subtract(1, 0, 0).getBlock();
            final Block block15 = loc.subtract(1, 0, 0).getBlock();
            final Block block16 = loc.subtract(1, 0, 0).getBlock();
            final Block block17 = loc.subtract(0, -1, -1).getBlock();
            final Block block18 = loc.subtract(0, 0, -1).getBlock();
            final Block block19 = loc.subtract(0, 0, -1).getBlock();
            final Block block20 = loc.subtract(-1, 0, 0).getBlock();
            final Block block21 = loc.subtract(-1, 0, 0).getBlock();
            final Block block22 = loc.subtract(-1, 0, 0).getBlock();
            final Block block23 = loc.subtract(0, 0, 1).getBlock();
            final Block block24 = loc.subtract(0, 0, 1).getBlock();
            final Block block25 = loc.subtract(0, 0, 1).getBlock();
            final Block block26 = loc.subtract(1, 0, 0).getBlock();
            final Block block27 = loc.subtract(1, 0, 0).getBlock();
            final Block block28 = loc.subtract(1, 0, 0).getBlock();

            // Checking all 28 before setting any keeps a half-built trampoline from appearing; the
            // early return leaves the list, the wait state and every block untouched, which the
            // caller's teleport-back test relies on.
            for (Block block : new Block[] {block1, block2, block3, block4, block5, block6, block7, block8, block9, block10, block11, block12, block13, block14,
                    block15, block16, block17, block18, block19, block20, block21, block22, block23, block24, block25, block26, block27, block28}) {
                if (block.getType() != Material.AIR) {
                    return;
                }
            }

            Gadget.setWaitGadget(p);
            // Listing happens only after the check has passed, and it is what hasTrampolin reports
            // back to the click handler.
            trampolin.add(p);

            // Relative to the checked position, block1 to block4 form the slime pad 6 below at x 0
            // to 1 and z -1 to 0. block5 to block16 circle it in wood at the same height, and
            // block17 to block28 repeat that ring one higher in fences. With the base at y 64, the
            // pad lies at y 158 and the fences at y 159.
            block1.setType(Material.SLIME_BLOCK);
            block2.setType(Material.SLIME_BLOCK);
            block3.setType(Material.SLIME_BLOCK);
            block4.setType(Material.SLIME_BLOCK);
            block5.setType(Material.WOOD);
            block6.setType(Material.WOOD);
            block7.setType(Material.WOOD);
            block8.setType(Material.WOOD);
            block9.setType(Material.WOOD);
            block10.setType(Material.WOOD);
            block11.setType(Material.WOOD);
            block12.setType(Material.WOOD);
            block13.setType(Material.WOOD);
            block14.setType(Material.WOOD);
            block15.setType(Material.WOOD);
            block16.setType(Material.WOOD);
            block17.setType(Material.FENCE);
            block18.setType(Material.FENCE);
            block19.setType(Material.FENCE);
            block20.setType(Material.FENCE);
            block21.setType(Material.FENCE);
            block22.setType(Material.FENCE);
            block23.setType(Material.FENCE);
            block24.setType(Material.FENCE);
            block25.setType(Material.FENCE);
            block26.setType(Material.FENCE);
            block27.setType(Material.FENCE);
            block28.setType(Material.FENCE);

            // After 400 ticks (20 seconds), the launches stop and all 28 positions become air
            // again, as they were before.
            Bukkit.getScheduler().runTaskLater(main, new Runnable() {
                @Override
                public void run() {

                    // remove(Object) drops one listing of p; the Block references captured above
                    // still point at the same 28 positions, even though loc has moved since.
                    trampolin.remove(p);

                    block1.setType(Material.AIR);
                    block2.setType(Material.AIR);
                    block3.setType(Material.AIR);
                    block4.setType(Material.AIR);
                    block5.setType(Material.AIR);
                    block6.setType(Material.AIR);
                    block7.setType(Material.AIR);
                    block8.setType(Material.AIR);
                    block9.setType(Material.AIR);
                    block10.setType(Material.AIR);
                    block11.setType(Material.AIR);
                    block12.setType(Material.AIR);
                    block13.setType(Material.AIR);
                    block14.setType(Material.AIR);
                    block15.setType(Material.AIR);
                    block16.setType(Material.AIR);
                    block17.setType(Material.AIR);
                    block18.setType(Material.AIR);
                    block19.setType(Material.AIR);
                    block20.setType(Material.AIR);
                    block21.setType(Material.AIR);
                    block22.setType(Material.AIR);
                    block23.setType(Material.AIR);
                    block24.setType(Material.AIR);
                    block25.setType(Material.AIR);
                    block26.setType(Material.AIR);
                    block27.setType(Material.AIR);
                    block28.setType(Material.AIR);
                }
            }, 400L);

            // Stored through setDelay and fetched back with getDelay().get(p) to schedule it; it
            // fires at 400 ticks, the same delay as the cleanup, so the inventory is rebuilt as
            // the trampoline disappears.
            Gadget.setDelay(p, new BukkitRunnable() {

                @Override
                public void run() {
                    new LobbyInventory(p).build();
                }
            });
            Gadget.getDelay().get(p).runTaskLater(main, 400L);
        }
    }


    /**
     * Quit, world change and death only unlist the player; the blocks stay until the 400-tick task
     * clears them, and that task's remove then finds nothing to drop.
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        removeTrampolin(p);
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent e) {
        Player p = e.getPlayer();
        removeTrampolin(p);
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player p = e.getEntity();
        removeTrampolin(p);
    }
}
