/*
 * Acts as a grappling hook for lobby players outside fly mode. On each fishing event it keeps the
 * item in hotbar slot 4 at full durability, and when the block under the hook is not air it sets
 * the player's velocity toward the hook. Players in fly mode get a message instead. The handler
 * does not check which item was used.
 */
package taldatra.files.gadgets;

import taldatra.files.Main;
import taldatra.files.commands.FlyCommand;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.util.Vector;

public class EnterhakenGadget implements Listener {

    private Main main;

    public EnterhakenGadget(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onEnterhakenClick(PlayerFishEvent e) {
        Player p = e.getPlayer();

        if (LobbyManager.isInLobby(p)) {
            if (!FlyCommand.isinFlyMode(p)) {
                // Durability 0 means undamaged. It is reset here and again after the pull so the
                // rod does not wear down.
                p.getInventory().getItem(4).setDurability((short) 0);
                p.updateInventory();

                FishHook hook = e.getHook();

                // Checks the block one below the hook, so a hook hanging in open air pulls
                // nothing.
                if (hook.getLocation().subtract(0, 1, 0).getBlock().getType() != Material.AIR) {
                    // Pull the player towards the hook, with some extra lift
                    Location pLoc = p.getLocation();
                    Location hLoc = hook.getLocation();
                    Vector vec = p.getVelocity();
                    double distance = pLoc.distance(hLoc);
                    // The distance factors cancel, so X is 1.08 times the offset and Y is the
                    // vertical offset plus 0.07 times the distance. For a hook 3 east, 4 up and 4
                    // south, the distance is about 6.40 and the velocity is (3.24, 4.45, 4.32).
                    double giveX = (1.08 * distance * (hLoc.getX() - pLoc.getX())) / distance;
                    double giveY = (1 * distance * (hLoc.getY() - pLoc.getY())) / distance - (-0.07 * distance);
                    double giveZ = (1.08 * distance * (hLoc.getZ() - pLoc.getZ())) / distance;

                    vec.setX(giveX);
                    vec.setY(giveY);
                    vec.setZ(giveZ);
                    p.setVelocity(vec);
                    p.playSound(p.getLocation(), SoundManager.ENDERDRAGON_WINGS.bukkitSound(), 1, 1);
                    p.getInventory().getItem(4).setDurability((short) 0);
                    p.updateInventory();
                }
            } else {
                p.sendMessage(Main.getPrefix() + "§cBitte verlasse zuerst den Fly-Mode.");
            }
        }
    }
}
