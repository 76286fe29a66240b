/*
 * Sets the tab-list header and footer from configured numbered lines for players in a lobby, on
 * join and 3 ticks after entering a lobby world; leaving a lobby sends null for both.
 */
package taldatra.files.utils.manager;

import com.connorlinfoot.titleapi.TitleAPI;

import taldatra.files.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class TablistManager implements Listener {

	private Main main;

	public TablistManager(Main plugin) {
		main = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (LobbyManager.isInLobby(p))
			setTab(p);
	}

	@EventHandler
	public void onWorldChange(PlayerChangedWorldEvent e) {
		Player p = e.getPlayer();
		if (LobbyManager.existsLobbys())
			if (!LobbyManager.isInLobby(p))
				TitleAPI.sendTabTitle(p, null, null);
			else
				new BukkitRunnable() {
					@Override
					public void run() {
						setTab(p);
					}
				}.runTaskLater(Main.getInstance(), 3);
	}

	public void setTab(Player p) {
		String title = "";
		String subtitle = "";
		for (Integer amount : Main.getConfigYML().getTabAmount("Header")) {
			if (!Main.getConfigYML().getTabMessage("Header", amount).equalsIgnoreCase("null"))
				if (amount == Main.getConfigYML().getTabAmount("Header").size())
					title += Main.getConfigYML().getTabMessage("Header", amount);
				else
					title += Main.getConfigYML().getTabMessage("Header", amount) + "\n";
		}

		for (Integer amount : Main.getConfigYML().getTabAmount("Footer")) {
			if (!Main.getConfigYML().getTabMessage("Footer", amount).equalsIgnoreCase("null"))
				if (amount == Main.getConfigYML().getTabAmount("Footer").size())
					subtitle += Main.getConfigYML().getTabMessage("Footer", amount);
				else
					subtitle += Main.getConfigYML().getTabMessage("Footer", amount) + "\n";
		}
		TitleAPI.sendTabTitle(p, title, subtitle);

	}
}
