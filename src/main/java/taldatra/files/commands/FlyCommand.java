/*
 * Toggles lobby flight for players through the fly command and keeps the static list of players
 * who hold flight from it. The command checks, in order, whether the sender is a player, whether
 * they are in a lobby, whether they have the permission, how many arguments were given, the build
 * mode, and finally the game mode; the flight state is changed only after all of these pass. A
 * player sender may target themselves or one other lobby player, and the console may only target
 * one named player. The quit, world-change and death listeners drop players from the list, so
 * membership only lasts while the player stays in a lobby.
 */
package taldatra.files.commands;

import java.util.ArrayList;

import taldatra.files.Main;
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
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class FlyCommand implements CommandExecutor, Listener {
	
	private Main main;
	
	
	/**
	 * Registers this one instance both as the executor and as a listener. The "fly" command must
	 * be declared in the plugin descriptor, because Bukkit's getPluginCommand returns null for an
	 * undeclared name and setExecutor would then fail.
	 */
	public FlyCommand (Main plugin) {
		
		this.main = plugin;
		
		Bukkit.getPluginCommand("fly").setExecutor(this);
		Bukkit.getPluginManager().registerEvents(this, plugin);
		
		
	}
	
	
	
	/**
	 * Shared by every caller through the static methods. An entry means flight was turned on by
	 * this class. Duplicates cannot arise here, because add only runs after isinFlyMode has
	 * returned false.
	 */
	private static ArrayList<Player> fly = new ArrayList<Player>();
	
	/**
	 * Returns the live list, not a copy, so changes made by callers change the fly state seen
	 * here.
	 */
	public static ArrayList<Player> getFly() {
		return fly;
	}
	
	
	
	public static Boolean isinFlyMode(Player p) {
		
		return fly.contains(p);
		
	}
	
	
	/**
	 * The remove is guarded by a contains check, so removing a player who is not listed does
	 * nothing.
	 */
	public static void removeFlyMode(Player p) {
		
		if (isinFlyMode(p)) {
			fly.remove(p);
		}
		
	}
	
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Any other command name returns false. Once the name matches, every path returns true, so
		// Bukkit never prints the usage text.
		if (cmd.getName().equalsIgnoreCase("fly")) {
			
			if (sender instanceof Player) {
				
				Player p = (Player) sender;
				
				
				// The lobby check comes before the permission check. A player outside a lobby
				// therefore gets the not-exists reply even if they hold ls.fly.
				if (LobbyManager.isInLobby(p)) {
					
					if (p.hasPermission("ls.fly")) {
						
						if (args.length == 0) {
							
if (!BuildCommand.isInBuildMode(p)) {
								
								
								// The toggle only runs in survival or adventure mode. Creative and
								// spectator players get the explanatory reply in the else branch
								// instead.
								if (!p.getGameMode().equals(GameMode.CREATIVE) && !p.getGameMode().equals(GameMode.SPECTATOR)) {
							
							
							// The direction of the toggle comes from list membership, not from
							// getAllowFlight. A player who can already fly but is not listed is
							// added and set to fly again.
							if (isinFlyMode(p)) {
								
								removeFlyMode(p);
								p.setAllowFlight(false);
								p.setFlying(false);
								p.sendMessage("§8§l▌ §6§lFly §8» §c§ldeaktiviert");
								p.playSound(p.getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound(), 1.0f, 1.0f);
								
							}else {
								
								fly.add(p);
								// setAllowFlight(true) must come before setFlying(true), because
								// Bukkit rejects setFlying(true) for a player who is not allowed
								// to fly.
								p.setAllowFlight(true);
								p.setFlying(true);
								p.sendMessage("§8§l▌ §6§lFly §8» §a§laktiviert");
								p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1.0f, 1.0f);
							}
							
							
						}else {
							
							// This branch is only reached in creative or spectator mode, so any
							// mode other than spectator is reported as creative.
							if (p.getGameMode().equals(GameMode.SPECTATOR)) {
								p.sendMessage(Main.getPrefix()+"§cDu befindest dich im ZuschauerModus.");
							}else {
								p.sendMessage(Main.getPrefix()+"§cDu befindest dich im KreativModus.");
							}
							
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1.0f, 1.0f);
							
						}
								
								
								}else {
							p.sendMessage(Main.getPrefix()+"§cDu befindest dich im BuildModus.");
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1.0f, 1.0f);
					}
						
						}else if (args.length == 1) {
							
							// Looks up an online player by the name given. It yields null when no
							// online player matches, which leads to the not-found reply.
							Player player = Bukkit.getPlayer(args[0]);
							
							if (player != null) {
								
								
								// Compared by reference. When a player names themselves, for
								// example Alex typing "/fly Alex", control skips the target checks
								// and runs the self toggle further down.
								if (player != p) {
									
								// The target needs no permission of its own, but it must be in a
								// lobby, out of build mode, and in survival or adventure mode,
								// just like a self toggle.
								if(LobbyManager.isInLobby(player)) {
									
if (!BuildCommand.isInBuildMode(player)) {
								
								
								if (!player.getGameMode().equals(GameMode.CREATIVE) && !player.getGameMode().equals(GameMode.SPECTATOR)) {
							
							
							if (isinFlyMode(player)) {
								
								removeFlyMode(player);
								player.setAllowFlight(false);
								player.setFlying(false);
								// The target is told who changed their flight, using the sender's
								// custom name, and the sender receives a matching confirmation
								// with the same sound.
								player.sendMessage("§8§l▌ §6§lFly §8» §c§ldeaktiviert §7["+p.getCustomName()+"§7]");
								player.playSound(player.getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound(), 1.0f, 1.0f);
								
								p.sendMessage("§8§l▌ §6§lFly §8» §7Du hast den FlyModus von "+player.getCustomName()+" §centfernt§7.");
								p.playSound(p.getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound(), 1.0f, 1.0f);
								
							}else {
								
								fly.add(player);
								player.setAllowFlight(true);
								player.setFlying(true);
								player.sendMessage("§8§l▌ §6§lFly §8» §a§laktiviert §7["+p.getCustomName()+"§7]");
								player.playSound(player.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1.0f, 1.0f);
								
								p.sendMessage("§8§l▌ §6§lFly §8» §aDu hast "+player.getCustomName()+" §ain den FlyModus gesetzt.");
								p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1.0f, 1.0f);
							}
							
							
						}else {
							
							if (player.getGameMode().equals(GameMode.SPECTATOR)) {
								p.sendMessage(Main.getPrefix()+"§cSpieler "+player.getCustomName()+" §cbefindet sich im ZuschauerModus.");
							}else {
								p.sendMessage(Main.getPrefix()+"§cSpieler "+player.getCustomName()+" §cbefindet sich im KreativModus.");
							}
							
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1.0f, 1.0f);
							
						}
								
								
								}else {
							p.sendMessage(Main.getPrefix()+"§cSpieler "+player.getCustomName()+" §cbefindet sich im BuildModus.");
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1.0f, 1.0f);
					}
									
								}else {
									
									p.sendMessage(Main.getPrefix()+"§cSpieler "+player.getCustomName()+" §cbefindet sich nicht in einer Lobby.");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1.0f, 1.0f);
									
								}
									
								}else {
									

// The self toggle for "/fly <own name>" repeats the no-argument path. The lobby and permission
// checks above already apply to it.
if (!BuildCommand.isInBuildMode(p)) {
								
								
								if (!p.getGameMode().equals(GameMode.CREATIVE) && !p.getGameMode().equals(GameMode.SPECTATOR)) {
							
							
							if (isinFlyMode(p)) {
								
								removeFlyMode(p);
								p.setAllowFlight(false);
								p.setFlying(false);
								p.sendMessage("§8§l▌ §6§lFly §8» §c§ldeaktiviert");
								p.playSound(p.getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound(), 1.0f, 1.0f);
								
							}else {
								
								fly.add(p);
								p.setAllowFlight(true);
								p.setFlying(true);
								p.sendMessage("§8§l▌ §6§lFly §8» §a§laktiviert");
								p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1.0f, 1.0f);
							}
							
							
						}else {
							
							if (p.getGameMode().equals(GameMode.SPECTATOR)) {
								p.sendMessage(Main.getPrefix()+"§cDu befindest dich im ZuschauerModus.");
							}else {
								p.sendMessage(Main.getPrefix()+"§cDu befindest dich im KreativModus.");
							}
							
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1.0f, 1.0f);
							
						}
								
								
								}else {
							p.sendMessage(Main.getPrefix()+"§cDu befindest dich im BuildModus.");
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1.0f, 1.0f);
					}
		
		
								}
								
							}else {
								
								// Echoes the raw argument, because no player object exists to take
								// a name from.
								p.sendMessage(Main.getPrefix()+"§cSpieler §6"+args[0]+" §cwurde nicht gefunden.");
								p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1.0f, 1.0f);
								
							}
							
						}else {
							
							// Reached when two or more arguments are given.
							p.sendMessage(Main.getPrefix()+"§c/fly <player>");
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1.0f, 1.0f);
							
						}
						
						
					}else {
					
					p.sendMessage(Main.getNoperm());
					p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1.0f, 1.0f);
					
				}
					
					
				}else {
					
					p.sendMessage(Main.getPrefix()+"§cBefehl §e/fly §cexistiert nicht.");
					p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1.0f, 1.0f);
					
				}
				
				
			}else {
				
// Runs for any sender that is not a player, such as the console. Only the one-argument form is
// accepted, and the sender needs no permission or lobby check.
if (args.length == 1) {
					
					Player p = Bukkit.getPlayer(args[0]);
					
					if (p != null) {
						
						if (LobbyManager.isInLobby(p)) {
							 
							if (!BuildCommand.isInBuildMode(p)) {
								
								
								if (!p.getGameMode().equals(GameMode.CREATIVE) && !p.getGameMode().equals(GameMode.SPECTATOR)) {
							
							
							if (isinFlyMode(p)) {
								
								removeFlyMode(p);
								p.setAllowFlight(false);
								p.setFlying(false);
								// The target receives a console tag in place of a sender name.
								// Replies go only to the console sender, and no sound plays on the
								// console side.
								p.sendMessage("§8§l▌ §6§lFly §8» §c§ldeaktiviert §7["+"§4Konsole§7"+"]");
								p.playSound(p.getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound(), 1.0f, 1.0f);
								
								Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"Du hast den FlyModus von "+p.getCustomName()+" §centfernt§7.");
								
								
							}else {
								
								fly.add(p);
								p.setAllowFlight(true);
								p.setFlying(true);
								p.sendMessage("§8§l▌ §6§lFly §8» §a§laktiviert §7["+"§4Konsole§7"+"]");
								p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1.0f, 1.0f);
								
								Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"§aDu hast "+p.getCustomName()+" §ain den FlyModus gesetzt.");
								
							}
							
							
						}else {
							
							// As in the player path, any mode other than spectator is reported as
							// creative.
							if (p.getGameMode().equals(GameMode.SPECTATOR)) {
								Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"§cSpieler "+p.getCustomName()+" §cbefindet sich im ZuschauerModus.");
							}else {
								Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"§cSpieler "+p.getCustomName()+" §cbefindet sich im KreativModus.");
							}
							
						}
								
								
								}else {
									Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"§cSpieler "+p.getCustomName()+" §cbefindet sich im BuildModus.");
					}
							
							
						}else {
							
							Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"§cSpieler "+p.getCustomName()+" §cbefindet sich nicht in einer Lobby.");
							
						}
						
					}else {
						
						Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"§cSpieler §6"+args[0]+" §cwurde nicht gefunden.");
						
						
					}
				}else {
					
					Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+"§c/fly <player>");
					
				}
				
			}
			
			return true;
			
		}
		
		return false;
	}
	
	
	
	/**
	 * Only the list entry is removed; the flight flags of the leaving player are not touched.
	 */
	@EventHandler
	public void onQuit (PlayerQuitEvent e) {
		
		removeFlyMode(e.getPlayer());
		
	}
	
	
	@EventHandler
	public void onWorldChange (PlayerChangedWorldEvent e) {
		
		Player p = e.getPlayer();
		
		// Checks the world just entered and the one left. Anyone leaving a lobby loses flight here,
		// even a player who never used /fly; moves between other worlds keep it.
		if (!LobbyManager.isInLobby(p) && new LobbyManager(e.getFrom().getName()).exists()) {
			
			// Dropping the list entry first keeps isinFlyMode consistent with the flags that are
			// cleared next, so a later /fly in a lobby turns flight on again.
			removeFlyMode(p);
			
			p.setAllowFlight(false);
			p.setFlying(false);
			
		}
		
		
	}
	
	
	@EventHandler
	public void onDeath (PlayerDeathEvent e) {
		
		// Dropping the entry on death means the next /fly enables flight instead of disabling it.
		// The flight flags are not changed in this handler.
		removeFlyMode(e.getEntity());
		
	}

}
