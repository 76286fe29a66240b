/*
 * Replaces the server's default leave message: the constructor registers the listener, each quit
 * clears the built-in message, and, when enabled in the messages config, a configured message
 * built for the leaving player is broadcast.
 */
package taldatra.files.listeners;

import taldatra.files.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener {
	
	private Main main;
	
	public QuitListener(Main plugin) {
		 this.main = plugin;
		 Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		e.setQuitMessage(null);
		sendQuitMessage(p);
	}
	
	public void sendQuitMessage(Player p) {
		if(Main.getMessagesYML().getConfig().getBoolean("Messages.Player.Leave.Enable")) {
			Bukkit.broadcastMessage(Main.getMessagesYML().getMessage("Messages.Player.Leave.Message", p));
		}
	}

}
