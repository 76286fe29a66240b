/*
 * Toggles a lobby build mode through the build command and keeps one static list of the players
 * who have it. The constructor binds the instance as command executor and event listener, so the
 * command and the three event handlers all read and write that same list. Entering adds the player
 * to the list, switches to creative and empties inventory and armour. Leaving removes them,
 * restores survival with six health points and full food, and rebuilds the lobby inventory.
 * Quitting or moving to a non-lobby world only drops the player from the list, and while listed a
 * switch to adventure mode is cancelled.
 */
package taldatra.files.commands;

import java.util.ArrayList;

import taldatra.files.Main;
import taldatra.files.utils.inventory.LobbyInventory;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class BuildCommand implements CommandExecutor, Listener{
	
	private Main main;
	
	/**
	 * Instance of {@link BuildCommand}
	 * </br>
	 * Construktor
	 * </br>
	 * @param plugin
	 */
	public BuildCommand(Main plugin) {
		this.main = plugin;
		// Bukkit.getPluginCommand returns null when no command named build is declared for the
		// plugin, so this line would then throw a NullPointerException.
		Bukkit.getPluginCommand("build").setExecutor(this);
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returns true for every build invocation, so Bukkit never prints the usage text and each
		// error gets its own message; false only when a differently named command is routed here.
		if(cmd.getName().equalsIgnoreCase("build")) {
			if(sender instanceof Player) {
				Player p = (Player)sender;
				// A player outside a lobby is told the command does not exist, and this happens
				// before the permission is checked.
				if(LobbyManager.isInLobby(p)) {
					if(p.hasPermission("ls.build")) {
						if(args.length == 0) {
							// A player in fly mode is refused whether build mode would be switched
							// on or off.
							if(!FlyCommand.isinFlyMode(p)) {
								if(isInBuildMode(p)) {
									removeBuildMode(p);
									p.setGameMode(GameMode.SURVIVAL);
									// Max health is set before health because setHealth rejects a
									// value above the current maximum; 6 points is three hearts.
									p.setMaxHealth(6D);
									p.setHealth(6D);
									p.setFoodLevel(20);
									new LobbyInventory(p).build();
									p.sendMessage("§8§l▌ §e§lBuild §8» §c§ldeaktiviert");
									p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1F, 1F);
								}else {
									build.add(p);
									p.setGameMode(GameMode.CREATIVE);
									// Inventory and armour stay empty until LobbyInventory
									// rebuilds them when build mode is switched off.
									p.getInventory().clear();
									p.getInventory().setArmorContents(null);
									p.sendMessage("§8§l▌ §e§lBuild §8» §a§laktiviert");
									p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1F, 1F);
								}
							}else {
								p.sendMessage(Main.getPrefix()+"§cDu befindest dich im FlyModus.");
								p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1F, 1F);
							}
						}else if(args.length == 1) {
							// Bukkit.getPlayer looks up online players by name and may match a
							// name prefix; it returns null when nobody matches.
							Player player = Bukkit.getPlayer(args[0]);
							if(player != null) {
								// Naming oneself falls through to the same self-toggle as the
								// no-argument form, including the fly-mode check.
								if(player != p) {
									if(LobbyManager.isInLobby(player)) {
										if(!FlyCommand.isinFlyMode(player)) {
											if(isInBuildMode(player)) {
												removeBuildMode(player);
												player.setGameMode(GameMode.SURVIVAL);
												player.setMaxHealth(6D);
												player.setHealth(6D);
												player.setFoodLevel(20);
												new LobbyInventory(player).build();
												player.sendMessage("§8§l▌ §e§lBuild §8» §c§ldeaktiviert §7["+p.getCustomName()+"§7]");
												player.playSound(player.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1F, 1F);
												p.sendMessage("§8§l▌ §e§lBuild §8» §7Du hast den BuildModus von "+player.getCustomName()+" §centfernt§7.");
												p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1F, 1F);
											}else {
												build.add(player);
												player.setGameMode(GameMode.CREATIVE);
												player.getInventory().clear();
												player.getInventory().setArmorContents(null);
												player.sendMessage("§8§l▌ §e§lBuild §8» §a§laktiviert §7["+p.getCustomName()+"§7]");
												player.playSound(player.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1F, 1F);
												p.sendMessage("§8§l▌ §e§lBuild §8» §aDu hast "+player.getCustomName()+" §ain den BuildModus gesetzt.");
												p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1F, 1F);
											}
										}else {
											p.sendMessage(Main.getPrefix()+"§cSpieler "+player.getCustomName()+" §cbefindet sich im FlyModus.");
											p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1F, 1F);
										}
									}else {
										p.sendMessage(Main.getPrefix()+"§cSpieler "+player.getCustomName()+" §cbefindet sich nicht in einer Lobby.");
										p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1F, 1F);
									}
								}else {
									if(!FlyCommand.isinFlyMode(p)) {
										if(isInBuildMode(p)) {
											removeBuildMode(p);
											p.setGameMode(GameMode.SURVIVAL);
											p.setMaxHealth(6D);
											p.setHealth(6D);
											p.setFoodLevel(20);
											new LobbyInventory(p).build();
											p.sendMessage("§8§l▌ §e§lBuild §8» §c§ldeaktiviert");
											p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1F, 1F);
										}else {
											build.add(p);
											p.setGameMode(GameMode.CREATIVE);
											p.getInventory().clear();
											p.getInventory().setArmorContents(null);
											p.sendMessage("§8§l▌ §e§lBuild §8» §a§laktiviert");
											p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1F, 1F);
										}
									}else {
										p.sendMessage(Main.getPrefix()+"§cDu befindest dich im FlyModus.");
										p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1F, 1F);
									}	
								}
							}else {
								p.sendMessage(Main.getPrefix()+"§cSpieler §6"+args[0]+" §cwurde nicht gefunden.");
								p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1F, 1F);
							}
						}else {
							p.sendMessage(Main.getPrefix()+"§c/build <player>");
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1F, 1F);
						}
					}else {
						p.sendMessage(Main.getNoperm());
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1F, 1F);
					}
				}else {
					p.sendMessage(Main.getPrefix()+"§cBefehl §e/build §cexistiert nicht.");
					p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1F, 1F);
				}
			}else {
				// Any non-player sender, such as the console, must name a target, and no
				// permission or lobby check applies to it; replies go to the server console, not
				// back to the sender.
				if(args.length == 1) {
					Player p = Bukkit.getPlayer(args[0]);
					if(p != null) {
						if(LobbyManager.isInLobby(p)) {
							if(!FlyCommand.isinFlyMode(p)) {
								if(isInBuildMode(p)) {
									removeBuildMode(p);
									p.setGameMode(GameMode.SURVIVAL);
									p.setMaxHealth(6D);
									p.setHealth(6D);
									p.setFoodLevel(20);
									new LobbyInventory(p).build();
									p.sendMessage("§8§l▌ §e§lBuild §8» §c§ldeaktiviert §7[§4Konsole§7]");
									p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1F, 1F);
									Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"Du hast den BuildModus von "+p.getCustomName()+" §centfernt§7.");
								}else {
									build.add(p);
									p.setGameMode(GameMode.CREATIVE);
									p.getInventory().clear();
									p.getInventory().setArmorContents(null);
									p.sendMessage("§8§l▌ §e§lBuild §8» §a§laktiviert §7[§4Konsole§7]");
									p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1F, 1F);
									Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"§aDu hast "+p.getCustomName()+" §ain den BuildModus gesetzt.");
								}
							}else {
								Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"§cSpieler "+p.getCustomName()+" §cbefindet sich FlyModus.");
							}
						}else {
							Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"§cSpieler "+p.getCustomName()+" §cbefindet sich nicht in einer Lobby.");
						}
					}else {
						Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"§cSpieler §6"+args[0]+" §cwurde nicht gefunden.");
					}
				}else {
					Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"§c/build <player>");
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Static, so the command, the handlers and the static helpers share one list. Every add in
	 * this class happens only after isInBuildMode returned false, so the command never lists a
	 * player twice.
	 */
	private static ArrayList<Player> build = new ArrayList<Player>();
	
	/**
	 * Get all players who are in Buildmode
	 * </br>
	 * Static method
	 * @return {@link ArrayList} from {@link Player}
	 */
	public static ArrayList<Player> getBuild(){
		// Returns the list itself, so changes made by callers also change what isInBuildMode
		// reports.
		return build;
	}

	/**
	 * Checks whether the player has built mode enabled
	 * </br>
	 * Static method
	 * @param Player p
	 * @return {@link Boolean}
	 */
	public static Boolean isInBuildMode(Player p) {
		// A linear scan over the players currently building.
		if(build.contains(p)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Removes the entered player from Buildmode
	 * </br>
	 * Static method
	 * @param Player p
	 */
	public static void removeBuildMode(Player p) {
		if(isInBuildMode(p)) {
			// remove deletes only the first equal entry; that is enough because the command never
			// adds a player twice.
			build.remove(p);
		}
	}
	
	/**
	 * This event checks if the player logs out of the game
	 * @param e
	 */
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		// Clearing on quit keeps the list from holding players who are no longer online.
		removeBuildMode(e.getPlayer());
	}
	
	/**
	 * Check if the player changes its world
	 * @param e
	 */
	@EventHandler
	public void onWorldChange(PlayerChangedWorldEvent e) {
		Player p = e.getPlayer();
		// Checked after the world change, so a move into a non-lobby world drops the mode and a
		// move between lobby worlds keeps it. Game mode and inventory are left as they are.
		if(!LobbyManager.isInLobby(p)) {
			removeBuildMode(p);
		}
	}
	
	/**
	 * This event checks if the player changes his {@link GameMode}
	 * @param e
	 */
	@EventHandler
	public void onGamemodeChange(PlayerGameModeChangeEvent e) {
		if(isInBuildMode(e.getPlayer())) {
			// Only a switch to adventure is blocked. A change to survival or spectator goes
			// through, and the player stays listed as building.
			if(e.getNewGameMode().equals(GameMode.ADVENTURE)) {
				e.setCancelled(true);
				e.getPlayer().playSound(e.getPlayer().getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1F, 1F);
			}
		}
	}
	
	
	
}
