/*
 * Plays a wooden click to a lobby player each time the selected hotbar slot changes, but only
 * while their scroll-sound setting in the database is on and they are not in build mode.
 */
package taldatra.files.listeners;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;

public class ItemSwitchListener implements Listener {

    private Main main;

    public ItemSwitchListener(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onItemSwitch(PlayerItemHeldEvent e) {
        Player p = e.getPlayer();

        if (LobbyManager.isInLobby(p)) {
            if (MySQLPlayer.isScrollSounds(p)) {
                if(!BuildCommand.isInBuildMode(p)) {

                    // Volume and pitch are both 10, and the sound goes to this player only.
                    p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 10, 10);
                }
            }
        }
    }
}
