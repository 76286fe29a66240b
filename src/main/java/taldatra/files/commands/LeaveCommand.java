/*
 * Handles the /leave command, which sends a player to the spawn point stored under Spawn.Location
 * in the plugin config. The constructor binds the instance as the executor of "leave". onCommand
 * checks in order that the sender is a player, that a lobby exists and that the player is not
 * already in one, and only then teleports; each failed check ends with a chat message and a note
 * sound.
 */
package taldatra.files.commands;

import taldatra.files.Main;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LeaveCommand implements CommandExecutor {
	
	
	@SuppressWarnings("unused")
	private Main main;
	
	public LeaveCommand(Main plugin) {
		main = plugin;
		
		// The command must be declared in the plugin description, or getPluginCommand returns null
		// and the constructor throws.
		Bukkit.getPluginCommand("leave").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("leave")) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				
				if(LobbyManager.existsLobbys()) {
					if(LobbyManager.isInLobby(p) == false) {
						// The world is looked up by its stored name; an unknown or unloaded world
						// gives null and leads to the error branch below.
						World world = Bukkit.getWorld(Main.getConfigYML().getConfig().getString("Spawn.Location.World"));
						
						if(world != null) {
							// A missing coordinate, yaw or pitch reads as 0.
							p.teleport(new Location(world,
							Main.getConfigYML().getConfig().getDouble("Spawn.Location.X"),
							Main.getConfigYML().getConfig().getDouble("Spawn.Location.Y"),
							Main.getConfigYML().getConfig().getDouble("Spawn.Location.Z"),
							(float) Main.getConfigYML().getConfig().getDouble("Spawn.Location.Yaw"),
							(float) Main.getConfigYML().getConfig().getDouble("Spawn.Location.Pitch")));
							// Played after the teleport, so the sound comes from the spawn point.
							p.playSound(p.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound() , 2F, 3F);
						} else {
							// Only admins are told that the spawn is unset; other players see a
							// generic error.
							if(p.hasPermission("rank.admin")) {
								p.sendMessage(Main.getPrefix() + "§cEs wurde noch kein Spawn gesetzt.");
							} else {
								p.sendMessage(Main.getPrefix() + "§cEs ist ein Fehler aufgetreten!");
							}
							
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
						}
					} else {
						p.sendMessage(Main.getPrefix() + "§cDu bist bereits in der Lobby.");
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
					}
				} else {
					p.sendMessage(Main.getPrefix() + "§cEs wurde noch keine Lobby gesetzt.");
					p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
				}
			} else {
				Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cBefehl §e/leave §ckoennen nur Spieler ausfuehren!");
			}
			return true;
		}
		
		return false;
	}

}
