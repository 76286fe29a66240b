/*
 * Clears chat for every online player by sending each of them 150 blank lines, followed by a
 * notice and a sound. Players need the permission and must give no arguments. Other senders, such
 * as the console, only need to give no arguments and get a confirmation in the console.
 */
package taldatra.files.commands;

import taldatra.files.Main;
import taldatra.files.utils.manager.SoundManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatClearCommand implements CommandExecutor {

	private Main main;
	
	/**
	 * Instance of {@link ChatClearCommand}
	 * </br>
	 * Construktor
	 * </br>
	 * @param plugin
	 */
	public ChatClearCommand(Main plugin) {
		this.main = plugin;
		Bukkit.getPluginCommand("chatclear").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("chatclear")) {
			if(sender instanceof Player) {
				Player p = (Player)sender;
				if(p.hasPermission("ls.chatclear")) {
					if(args.length == 0) {
						Bukkit.getOnlinePlayers().forEach(all -> {
							// 150 blank lines push earlier messages out of the visible chat
							// window.
							for(int i = 0; i<150; i++) {
								all.sendMessage(" ");
							}
							all.playSound(all.getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound(), 1F, 1F);
							// Falls back to the account name when getCustomName returns null,
							// which happens when no custom name has been set.
							all.sendMessage(Main.getPrefix()+"§cDer Chat wurde von "+(p.getCustomName() != null ? p.getCustomName() : p.getName())+" §cgeleert.");
						});
					}else {
						p.sendMessage(Main.getPrefix()+"§c/chatclear");
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1F, 1F);
					}
				}else {
					// Unlike the usage error above, no sound is played here.
					p.sendMessage(Main.getNoperm());
				}
			}else {
				if(args.length == 0) {
					Bukkit.getOnlinePlayers().forEach(all -> {
						for(int i = 0; i<150; i++) {
							all.sendMessage(" ");
						}
						all.sendMessage(Main.getPlayerConsole()+"§cDer Chat wurde geleert.");
						all.playSound(all.getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound(), 1F, 1F);
					});
					Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"§aDer Chat wurde geleert.");
				}else {
					Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"§c/chatclear");
				}
			}
			return true;
		}
		return false;
	}

}
