/*
 * Sets the server-list MOTD from two configured lines; the lines are read once, when the listener
 * is created, so later config edits are not picked up by this instance.
 */
package taldatra.files.listeners;

import taldatra.files.Main;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class ServerListListener implements Listener {
	
	private Main main;
	
	public ServerListListener(Main plugin) {
		 this.main = plugin;
		 Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	String line1 = Main.getConfigYML().getMessage("Modt.Line.1");
	String line2 = Main.getConfigYML().getMessage("Modt.Line.2");
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onServerListPing(ServerListPingEvent e) {
		// A line whose text is "null" (case ignored) counts as switched off: line1 "A" with line2
		// "null" gives MOTD "A", and if both are "null" the ping keeps its default MOTD.
		if(Main.getConfigYML().getConfig().get("Modt.Enable").equals(true) && line1 != null && line2 != null) {
			if(!line1.equalsIgnoreCase("null") && !line2.equalsIgnoreCase("null")) {
				e.setMotd(line1+"\n"+line2);
			}else if(!line1.equalsIgnoreCase("null") && line2.equalsIgnoreCase("null")) {
				e.setMotd(line1);
			}else if(line1.equalsIgnoreCase("null") && !line2.equalsIgnoreCase("null")) {
				// The leading newline keeps line2 on the second row of the MOTD.
				e.setMotd("\n"+line2);
			}
		}
	}

}
