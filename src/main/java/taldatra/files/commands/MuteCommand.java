/*
 * Handles /globalmute, /mute and /unmute, and filters chat through an AsyncPlayerChatEvent
 * listener. A global mute flag lives in a static list shared by all instances, while per-player
 * mutes are read and written through MySQLPlayer. Each command has a player branch that checks a
 * permission and plays feedback sounds, and a console branch that skips the permission check and
 * reports to the console. The chat listener reads both mute states: under the global mute it
 * blocks players without rank.youtuber and formats the others' messages by rank, and any player
 * with a stored mute is blocked afterwards.
 */
package taldatra.files.commands;

import java.util.ArrayList;

import taldatra.files.Main;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class MuteCommand implements CommandExecutor, Listener {
	
	
	private Main main;
	
	/**
	 * Registers the instance as executor of all three commands and as an event listener; each
	 * command must be declared in the plugin description or getPluginCommand returns null.
	 */
	public MuteCommand(Main plugin) {
		main = plugin;
		
		Bukkit.getPluginCommand("mute").setExecutor(this);
		Bukkit.getPluginCommand("unmute").setExecutor(this);
		Bukkit.getPluginCommand("globalmute").setExecutor(this);
		
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * Holds at most one element, the player or console name that last enabled the global mute;
	 * only whether the list is empty is ever read, so empty means off.
	 */
	private static ArrayList<Object> globalmute = new ArrayList<Object>();
	
	public static Boolean isGlobalMute() {
		if(globalmute.size() != 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Enabling clears the list before adding, so repeated calls never grow it past one entry;
	 * disabling just empties it and ignores value.
	 */
	public static void setGlobalmute(boolean state, Object value) {
		if(state) {
			if(globalmute.size() != 0) {
				globalmute.clear();
			}
			
			globalmute.add(value);
		} else {
			if(globalmute.size() != 0) {
				globalmute.clear();
			}
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Without arguments /globalmute toggles the flag and broadcasts the new state; any
		// argument only prints the usage line.
		if(cmd.getName().equalsIgnoreCase("globalmute")) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				
				if(p.hasPermission("ls.globalmute")) {
					if(args.length == 0) {
						if(isGlobalMute()) {
							// The flag is changed before playSound, which reads it to pick the
							// sound, so swapping these calls would play the sound of the old
							// state.
							setGlobalmute(false, p);
							Bukkit.broadcastMessage(Main.getPrefix() + "Der §6Globalmute §7wurde von " + p.getCustomName() + " §cdeaktiviert§7.");
							playSound();
						} else {
							setGlobalmute(true, p);
							Bukkit.broadcastMessage(Main.getPrefix() + "Der §6Globalmute §7wurde von " + p.getCustomName() + " §aaktiviert§7.");
							playSound();
						}
					} else {
						p.sendMessage(Main.getPrefix() + "§c/globalmute");
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
					}
				} else {
					p.sendMessage(Main.getNoperm());
					p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
				}
			} else {
				// The console may toggle without any permission check, and its broadcasts use the
				// getPlayerConsole prefix and name nobody.
				if(args.length == 0) {
					if(isGlobalMute()) {
						setGlobalmute(false, sender.getName());
						Bukkit.broadcastMessage(Main.getPlayerConsole() + "Der §6Globalmute §7wurde §cdeaktiviert§7.");
						playSound();
					} else {
						setGlobalmute(true, sender.getName());
						Bukkit.broadcastMessage(Main.getPlayerConsole() + "Der §6Globalmute §7wurde §aaktiviert§7.");
						playSound();
					}
				} else {
					Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix()+ "§c/globalmute");
				}
			}
			return true;
		} else if(cmd.getName().equalsIgnoreCase("mute")) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				
				if(p.hasPermission("ls.mute")) {
					// At least a target name and one reason word are needed; a bare name prints
					// the usage line.
					if(args.length >= 2) {
						OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
						
						// A name counts as found if it is online now or has joined before, so a
						// never-seen name is rejected even though getOfflinePlayer returns an
						// object for it.
						if(player.hasPlayedBefore() || player.isOnline()) {
							if(player != p) {
								// Joins args[1] onward with single spaces and no trailing space;
								// for "/mute Bob spam in chat" the reason is "spam in chat".
								StringBuilder stringBuilder = new StringBuilder();
			
								for(int i = 1; i < args.length; i++) {
									if(i == args.length - 1) {
										stringBuilder.append(args[i]);
									} else {
										stringBuilder.append(args[i] + " ");
									}
								}
								
								// An already muted target is reported rather than muted again; the
								// reason only appears in messages and is not passed to
								// MySQLPlayer.mute.
								if(MySQLPlayer.isMuted(player) == false) {
									MySQLPlayer.mute(player);
									p.sendMessage(Main.getPrefix() + "Du hast §6" + player.getName() + " §cgemutet§7." + "\n"
											+ Main.getPrefix() + "§7Grund: §e" + stringBuilder.toString() + "§7.");
									p.playSound(p.getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound() , 1F, 1F);
									// The target is only notified if online; an offline target
									// just has the stored mute.
									if(player.isOnline()) {
										player.getPlayer().sendMessage(Main.getPrefix() + "§cDu wurdest von §6" + p.getCustomName() + " §cgemutet!" + "\n"
												+ Main.getPrefix() + "§7Grund: §e" + stringBuilder.toString() + "§7.");
										player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound() , 1F, 1F);
									}
								} else {
									p.sendMessage(Main.getPrefix() + "§cSpieler §6" + player.getName() + " §cist bereits gemuted.");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
								}
							} else {
								p.sendMessage(Main.getPrefix() + "§cDu kannst dich nicht selber muten!");
								p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
							}
						} else {
							p.sendMessage(Main.getPrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
						}
					} else {
						p.sendMessage(Main.getPrefix() + "§c/mute <Player> <Reason>");
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
					}
				} else {
					p.sendMessage(Main.getNoperm());
					p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
				}
			} else {
				// The console branch mirrors the player branch without the permission and
				// self-mute checks.
				if(args.length >= 2) {
					OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
					
					if(player.hasPlayedBefore() || player.isOnline()) {
						StringBuilder stringBuilder = new StringBuilder();
						
						for(int i = 1; i < args.length; i++) {
							if(i == args.length - 1) {
								stringBuilder.append(args[i]);
							} else {
								stringBuilder.append(args[i] + " ");
							}
						}
						
						if(MySQLPlayer.isMuted(player) == false) {
							MySQLPlayer.mute(player);
							Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "Du hast §6" + player.getName() + " §cgemutet§7.");
							Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "Grund: §e" + stringBuilder.toString() + "§7.");
							if(player.isOnline()) {
								player.getPlayer().sendMessage(Main.getPlayerConsole() + "§cDu wurdest gemutet!" + "\n"
										+ Main.getPlayerConsole() + "§7Grund: §e" + stringBuilder.toString() + "§7.");
								player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound() , 1F, 1F);
							}
						} else {
							Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + player.getName() + " §cist bereits gemuted.");
						}
					} else {
						Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");
					}
				} else {
					Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§c/mute <Player> <Reason>");
				}
			}
			return true;
		} else if(cmd.getName().equalsIgnoreCase("unmute")) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				
				if(p.hasPermission("ls.unmute")) {
					// Takes exactly one argument; unlike /mute, extra arguments print the usage
					// line.
					if(args.length == 1) {
						OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
						
						if(player.hasPlayedBefore() || player.isOnline()) {
							if(player != p) {
								if(MySQLPlayer.isMuted(player)) {
									MySQLPlayer.unmute(player);
									p.sendMessage(Main.getPrefix() + "§aDu hast die ChatSperre von §6" + player.getName() + " §aaufgehoben.");
									p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound() , 1F, 1F);
									if(player.isOnline()) {
										player.getPlayer().sendMessage(Main.getPrefix() + "§aDeine ChatSperre wurde von §6" + p.getCustomName() + " §aaufgehoben!");
										player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.LEVEL_UP.bukkitSound() , 1F, 1F);
									}
								} else {
									p.sendMessage(Main.getPrefix() + "§cSpieler §6" + player.getName() + " §cist nicht gemuted.");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
								}
							} else {
								// When the target is the sender, the sender's own stored mute is
								// checked and lifted, so a holder of ls.unmute can clear their own
								// mute.
								if(MySQLPlayer.isMuted(p)) {
									MySQLPlayer.unmute(p);
									p.sendMessage(Main.getPrefix() + "§aDu hast deine §6ChatSperre §aaufgehoben.");
									p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound() , 1F, 1F);
								} else {
									p.sendMessage(Main.getPrefix() + "§cDu bist nicht gemuted.");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
								}
							}
						} else {
							p.sendMessage(Main.getPrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
						}
					} else {
						p.sendMessage(Main.getPrefix() + "§c/unmute <Player>");
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
					}
				} else {
					p.sendMessage(Main.getNoperm());
					p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
				}
			} else {
				// Console unmute has no permission or self check and reports to the console, plus
				// to the target if online.
				if(args.length == 1) {
					OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
					
					if(player.hasPlayedBefore() || player.isOnline()) {
						if(MySQLPlayer.isMuted(player)) {
							MySQLPlayer.unmute(player);
							Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§aDu hast die ChatSperre von §6" + player.getName() + " §aaufgehoben.");
							if(player.isOnline()) {
								player.getPlayer().sendMessage(Main.getPlayerConsole() + "§aDeine ChatSperre wurde aufgehoben!");
								player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.LEVEL_UP.bukkitSound() , 1F, 1F);
							}
						} else {
							Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + player.getName() + " §cist nicht gemuted.");
						}
					} else {
						Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");
					}
				} else {
					Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§c/unmute <Player>");
				}
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Plays a sound to every online player, chosen by the current flag: the dragon hit when the
	 * global mute is on, the level-up sound when it is off.
	 */
	public static void playSound() {
		Bukkit.getOnlinePlayers().forEach(all -> {
			if(isGlobalMute()) {
				all.playSound(all.getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound() , 1F, 1F);
			} else {
				all.playSound(all.getLocation(), SoundManager.LEVEL_UP.bukkitSound() , 2F, 3F);
			}
		});
	}
	
	@EventHandler
	public void onMute(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		
		if(isGlobalMute()) {
			// Without rank.youtuber the message is cancelled with a notice; holders fall through
			// to formatting if they have no stored mute.
			if(p.hasPermission("rank.youtuber") == false) {
				e.setCancelled(true);
				p.sendMessage(Main.getPrefix() + "Der §6Globalmute §7ist §aaktiv§7.");
				p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 2F, 3F);
			} else if(MySQLPlayer.isMuted(p) == false) {
				// The message becomes part of the format string, so '%' has to be escaped
				String msg = e.getMessage().replace("%", "%%");
				
				// The first matching permission in this chain wins, from admin down to premium;
				// vip and every rank above it turn '&' into '§' so they can use colour codes,
				// while premium and the default keep '&' as typed. A message "50%" arrives here as
				// "50%%" and prints as "50%".
				if(p.hasPermission("rank.admin")) {
					e.setFormat("§4Admin §8| §4" + p.getName() + " §8§l⌘ §7" + msg.replace("&", "§"));
				} else if(p.hasPermission("rank.dev")) {
					e.setFormat("§bDev §8| §b" + p.getName() + " §8§l⌘ §7" + msg.replace("&", "§"));
				} else if(p.hasPermission("rank.mod")) {
					e.setFormat("§2Mod §8| §2" + p.getName() + " §8§l⌘ §7" + msg.replace("&", "§"));
				} else if(p.hasPermission("rank.builder")) {
					e.setFormat("§eBuilder §8| §e" + p.getName() + " §8§l⌘ §7" + msg.replace("&", "§"));
				} else if(p.hasPermission("rank.sup")) {
					e.setFormat("§9Sup §8| §9" + p.getName() + " §8§l⌘ §7" + msg.replace("&", "§"));
				} else if(p.hasPermission("rank.youtuber")) {
					e.setFormat("§5YT §8| §5" + p.getName() + " §8§l⌘ §7" + msg.replace("&", "§"));
				} else if(p.hasPermission("rank.vip")) {
					e.setFormat("§3VIP §8| §3" + p.getName() + " §8§l⌘ §7" + msg.replace("&", "§"));
				} else if(p.hasPermission("rank.premium")) {
					e.setFormat("§6Premium §8| §6" + p.getName() + " §8§l⌘ §7" + msg);
				} else {
					e.setFormat("§7" + p.getName() + " §8§l⌘ §7" + msg);
				}
				
				// Only the sender hears this ping, and only when in a lobby.
				if(LobbyManager.isInLobby(p)) {
					p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
				}
				
				// With BungeeCord chat enabled the event is always cancelled and the message is
				// delivered here by hand to players whose world name matches the sender's,
				// compared case-insensitively; players in other worlds get nothing.
				if(Main.getConfigYML().isBungeeCordChat()) {
					Bukkit.getOnlinePlayers().forEach(all -> {
						if(p.getWorld().getName().equalsIgnoreCase(all.getWorld().getName())) {
							e.setCancelled(true);
							
							if(LobbyManager.isInLobby(p)) {
								// String.format with no arguments turns the escaped '%%' back into
								// '%'; a sender outside the lobby is shown in a plain "<name>
								// message" form with the raw, unformatted message.
								all.sendMessage(String.format(e.getFormat()));
							} else {
								all.sendMessage("§f<" + p.getName() + "> " + e.getMessage());
							}
						} else {
							e.setCancelled(true);
						}
					});
				}
			}
		}
		
		// This check runs after the global-mute handling, which sends nothing for a muted player. A
		// muted player is blocked even with rank.youtuber, and a muted player without it receives
		// both notices.
		if(MySQLPlayer.isMuted(p)) {
			e.setCancelled(true);
			p.sendMessage(Main.getPrefix() + "§cDu bist gemutet!");
			p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound() , 1F, 1F);
		}
	}
	

}
