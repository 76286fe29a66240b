/*
 * Shows a particle trail for lobby players with cosmetic boots. On each move it checks that
 * lobbies exist, that the player is in one, that the database reports boots and that build mode is
 * off. It then plays the effect tied to the stored boots id at the player's location.
 * Player.playEffect sends the particles to that player only.
 */
package taldatra.files.listeners;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class CustomBootsListener implements Listener {
    private Main main;

    public CustomBootsListener(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /*
    EVENT HANDLER
     */

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        // The move event fires for small steps and head turns alike, so this runs very often, and
        // each branch below asks MySQLPlayer for the boots id again.
        Player p = e.getPlayer();
        if(LobbyManager.existsLobbys()) {
            if (LobbyManager.isInLobby(p)) {
                if (MySQLPlayer.hasBoots(p)) {

                    if(!BuildCommand.isInBuildMode(p)) {
                        // Ids are compared ignoring case, and an id that matches none of the seven
                        // plays nothing.
                        if (MySQLPlayer.getBoots(p).equalsIgnoreCase("boots_love")) {
                            p.playEffect(p.getLocation(), Effect.HEART, 10);
                        } else if (MySQLPlayer.getBoots(p).equalsIgnoreCase("boots_luck")) {
                            p.playEffect(p.getLocation(), Effect.HAPPY_VILLAGER, 10);
                        } else if (MySQLPlayer.getBoots(p).equalsIgnoreCase("boots_angry")) {
                            p.playEffect(p.getLocation(), Effect.LAVA_POP, 10);
                        } else if (MySQLPlayer.getBoots(p).equalsIgnoreCase("boots_fire")) {
                            p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 10);
                        } else if (MySQLPlayer.getBoots(p).equalsIgnoreCase("boots_potion")) {
                            // The potion swirl is sent ten times for each move event.
                            for (int i = 0; i < 10; i++) {
                                p.playEffect(p.getLocation(), Effect.POTION_SWIRL, 10);
                            }
                        } else if (MySQLPlayer.getBoots(p).equalsIgnoreCase("boots_music")) {
                            p.playEffect(p.getLocation(), Effect.NOTE, 10);
                        } else if (MySQLPlayer.getBoots(p).equalsIgnoreCase("boots_smoke")) {
                            p.playEffect(p.getLocation(), Effect.LARGE_SMOKE, 10);
                        }
                    }
                }
            }
        }
    }
}
