package taldatra.files.listeners;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.commands.FlyCommand;
import taldatra.files.gadgets.JetPackGadget;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;

/**
 * Double jump for lobby players who switched it on in their settings. Flight is allowed while
 * they stand on the ground, so pressing jump a second time in the air fires the toggle-flight
 * event. That event is turned into a push along the look direction instead of flight.
 */
public class DoubleJump implements Listener {

    private Main main;

    public DoubleJump(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Everything but the player's own setting: a lobby, survival or adventure, no build mode, no
     * flight by /fly and no jetpack. Creative and spectator fly of their own, and /fly and the
     * jetpack manage allowFlight themselves, so none of them may be touched here.
     */
    private static boolean canDoubleJump(Player p) {
        if (LobbyManager.isInLobby(p)) {
            if (p.getGameMode() == GameMode.SURVIVAL || p.getGameMode() == GameMode.ADVENTURE) {
                if (!BuildCommand.isInBuildMode(p) && !FlyCommand.isinFlyMode(p) && !JetPackGadget.hasJetPack(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();

        // Flight is granted again on each landing, so one jump from the ground gives exactly one
        // push in the air.
        if (p.isOnGround()) {
            if (canDoubleJump(p)) {
                if (MySQLPlayer.isDoublejump(p)) {
                    p.setAllowFlight(true);
                }
            }
        }
    }

    @EventHandler
    public void onToggleFlight(PlayerToggleFlightEvent e) {
        Player p = e.getPlayer();

        if (canDoubleJump(p)) {
            // The player never really flies: the event is cancelled and flight taken away until
            // the next landing.
            e.setCancelled(true);
            p.setAllowFlight(false);
            p.setFlying(false);

            // With the setting switched off the player only loses a flight left over from before
            // the switch and gets no push.
            if (MySQLPlayer.isDoublejump(p)) {
                // The look direction scaled by 1.5 with Y fixed at 1: looking level gives 1.5
                // blocks per tick forward and 1 up.
                p.setVelocity(p.getLocation().getDirection().multiply(1.5).setY(1));
                p.playSound(p.getLocation(), SoundManager.ENDERDRAGON_WINGS.bukkitSound(), 1, 1);
            }
        }
    }
}
