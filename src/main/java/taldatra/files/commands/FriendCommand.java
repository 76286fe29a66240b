/*
 * Handles the /friend player command: the constructor binds this executor and a FriendTabCompleter
 * to the friend command, and onCommand routes each call to a listing, a request action or the help
 * text from setHelp. It chooses the route by argument count and first argument. Every branch reads
 * or changes friend data only through MySQLPlayer's static methods, keyed by the sender and a
 * second player resolved by name with Bukkit.getOfflinePlayer. Each path ends with chat feedback
 * and a SoundManager sound for the sender and, for request actions, for the other player if
 * online. Nothing runs unless LobbyManager reports at least one lobby.
 */
package taldatra.files.commands;

import java.util.UUID;

import taldatra.files.Main;
import taldatra.files.tabcompleter.FriendTabCompleter;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import mkremins.fanciful.FancyMessage;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Holds no per-command state, so every call reads current friend data fresh from MySQLPlayer.
 */
public class FriendCommand implements CommandExecutor {

	
	/**
	 * Plugin reference stored by the constructor; onCommand itself only uses static accessors of
	 * Main.
	 */
	private Main main;
	
	
	//Constructor
	public FriendCommand(Main plugin) {
		this.main = plugin;
		// getPluginCommand returns null when friend is not declared in the plugin descriptor, so
		// the command must be declared there or construction throws a NullPointerException.
		Bukkit.getPluginCommand("friend").setExecutor(this);
		Bukkit.getPluginCommand("friend").setTabCompleter(new FriendTabCompleter());
	}
	
	
	
	
	/**
	 * Returns true on every path once the name is friend, so Bukkit never prints its usage text;
	 * wrong argument shapes go to setHelp instead.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		
		// Any other command name skips all handling and returns false at the end.
		if (cmd.getName().equalsIgnoreCase("friend")) {
		
			// Console and other non-player senders get a console message and stop here, since
			// every branch below needs a Player for messages, sounds and MySQLPlayer lookups.
			if (!(sender instanceof Player)) {
				Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cBefehl §e/friend §ckoennen nur Spieler ausfuehren!");
				return true;
			}
			
			Player p = (Player)sender;
			
			// With no lobby configured the whole command is blocked; holders of rank.admin are
			// told the lobby is missing, while others see only a generic error.
			if (!LobbyManager.existsLobbys())  {
				if (!p.hasPermission("rank.admin")) {
					p.sendMessage(Main.getPrefix() + "§cEs ist ein Fehler aufgetreten!");
				} else {
					p.sendMessage(Main.getPrefix() + "§cEs wurde noch keine Lobby gesetzt.");
				}
				p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
				return true;
			}
			
			
			// One argument selects a listing, two select an action on a named player, and three
			// match only retract dispatch; any other count shows help.
			if (args.length == 1) {
				// Lists friends as numbered chat lines, each with a clickable cross that runs
				// /friend remove for that name.
				if (args[0].equalsIgnoreCase("list")) {
					if (!MySQLPlayer.getFriends(p).isEmpty()) {
						p.sendMessage("§7§l⚌⚌⚌⚌⚌⚌⚌[§eFRIENDS§7§l]⚌⚌⚌⚌⚌⚌⚌");
						p.sendMessage(" ");
						for (int i = 0; i < MySQLPlayer.getFriends(p).size(); i++) {
							for (UUID uuid : MySQLPlayer.getFriends(p)) {
								OfflinePlayer friend = Bukkit.getOfflinePlayer(uuid);
								new FancyMessage("§a§l" + ++i + "§7. §6" + friend.getName() )
										.then(" §8[§c§l✖§8]").command("/friend remove " + friend.getName()).tooltip("§cRemove")
										.send(p);
							}
						}
						p.sendMessage("\n§7§l⚌⚌⚌⚌⚌⚌⚌[§eFRIENDS§7§l]⚌⚌⚌⚌⚌⚌⚌");
					} else {
						p.sendMessage(Main.getFriendPrefix() + "§cDu hast momentan keine Freunde.");
					}
					p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
				} else if (args[0].equalsIgnoreCase("requests")) {
					// Lists incoming requests, each with clickable accept and deny buttons that
					// run the matching two-argument subcommands.
					if (!MySQLPlayer.getFriendRequests(p).isEmpty()) {
						p.sendMessage("§7§l⚌⚌⚌⚌⚌⚌⚌[§e§lFriend Requests§7§l]⚌⚌⚌⚌⚌⚌⚌");
						p.sendMessage(" ");
						for (int i = 0; i < MySQLPlayer.getFriendRequests(p).size(); i++) {
							for (UUID uuid : MySQLPlayer.getFriendRequests(p)) {
								OfflinePlayer friend = Bukkit.getOfflinePlayer(uuid);
								new FancyMessage("§a§l" + ++i + "§7. §6" + friend.getName()).then(" §8[§a§l✔§8]")
										.command("/friend accept " + friend.getName()).tooltip("§aAccept")
										.then(" §8[§c§l✖§8]").command("/friend deny " + friend.getName()).tooltip("§cDeny")
										.send(p);
							}
						}
						p.sendMessage("\n§7§l⚌⚌⚌⚌⚌⚌⚌[§e§lFriend Requests§7§l]⚌⚌⚌⚌⚌⚌⚌");
					} else {
						p.sendMessage(Main.getFriendPrefix() + "§cDu hast momentan keine Freundschafts-Anfragen.");
					}
					p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
				} else if (args[0].equalsIgnoreCase("dispatchs")) {
					// Lists requests the sender has sent.
					if (!MySQLPlayer.getFriendDispatchs(p).isEmpty()) {
						p.sendMessage("§7§l⚌⚌⚌⚌⚌⚌⚌[§e§lFriend Dispatchs§7§l]⚌⚌⚌⚌⚌⚌⚌");
						p.sendMessage(" ");
						// Numbering shows i + 1, so the first entry reads 1 while get(i) still
						// uses the zero-based index.
						for (int i = 0; i < MySQLPlayer.getFriendDispatchs(p).size(); i++) {
							OfflinePlayer friend = Bukkit.getOfflinePlayer(MySQLPlayer.getFriendDispatchs(p).get(i));
							// The button runs the three-argument retract dispatch form handled
							// further down.
							new FancyMessage("§a§l" + (i + 1) + "§7. §6" + friend.getName()).then(" §8[§c§l✖§8]")
									.command("/friend retract dispatch " + friend.getName()).tooltip("§cRetract").send(p);
						}
						p.sendMessage("\n§7§l⚌⚌⚌⚌⚌⚌⚌[§e§lFriend Dispatchs§7§l]⚌⚌⚌⚌⚌⚌⚌");
					} else {
						p.sendMessage(Main.getFriendPrefix() + "§cDu hast keine Freundeschafts-Anfragen verschickt.");
					}
					p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
				} else {
					setHelp(p);
				}
			} else if (args.length == 2) {
				// The add checks run in a fixed order and the first failing one decides the reply:
				// unknown name, self, receiver refusing requests, already friends, request already
				// sent, then request already received; madeFriendRequest runs only when all pass.
				if (args[0].equalsIgnoreCase("add")) {
					OfflinePlayer receiver = Bukkit.getOfflinePlayer(args[1]);
					// getOfflinePlayer by name returns an object even for names that never joined,
					// so hasPlayedBefore or isOnline is what rejects unknown names.
					if (receiver.hasPlayedBefore() || receiver.isOnline()) {
						
						if (receiver != p) {
							
							if (MySQLPlayer.allowFriendRequest(receiver)) {
								
								if (!MySQLPlayer.getFriends(p).contains(receiver.getUniqueId())) {
									
									if (!MySQLPlayer.getFriendDispatchs(p).contains(receiver.getUniqueId())) {
										
										// If the receiver already sent a request to the sender, no
										// new one is stored; the sender is instead shown that
										// pending request with accept and deny buttons.
										if (!MySQLPlayer.getFriendRequests(p).contains(receiver.getUniqueId())) {
											
											// Takes the sender first and the receiver second, the
											// reverse of the argument order used for
											// acceptFriendRequest and denyFriendRequest below.
											MySQLPlayer.madeFriendRequest(p, receiver);
											p.sendMessage(Main.getFriendPrefix() + "§aDu hast §6" + receiver.getName() + " §aeine Freundschafts-Anfrage gesendet.");
											p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
											// getPlayer is used only after isOnline confirms the
											// receiver is online, so the buttons go to a live
											// player.
											if (receiver.isOnline()) {
												new FancyMessage(Main.getFriendPrefix() + "§6" + p.getName() + " §ahat dir eine §aFreundschafts-Anfrage §agesendet.")
														.then(" §8[§2§l✔§8]").tooltip("§aAccept").command("/friend accept " + p.getName())
														.then(" §8[§4§l✖§8]").command("/friend deny " + p.getName()).tooltip("§cDeny").send(receiver.getPlayer());
												receiver.getPlayer().playSound(receiver.getPlayer().getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
											}
											
										} else {
											new FancyMessage(Main.getFriendPrefix() + "§6" + receiver.getName() + " §7hat dir bereits eine §7Freundschafts-Anfrage §7gesendet.")
													.then(" §8[§2§l✔§8]").tooltip("§aAccept").command("/friend accept " + receiver.getName())
													.then(" §8[§4§l✖§8]").command("/friend deny " + receiver.getName()).tooltip("§cDeny").send(p);
											p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
										}
										
									} else {
										p.sendMessage(Main.getFriendPrefix() + "§cDu hast Spieler §6" + receiver.getName() + " §cbereits eine Freundschafts-Anfrage gesendet." );
										p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
									}

								} else {
									p.sendMessage(Main.getFriendPrefix() + "§cSpieler §6" + receiver.getName() + " §cist bereits dein Freund.");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
								}

							} else {
								p.sendMessage(Main.getFriendPrefix() + "§6" + receiver.getName() + " §cmöchte keine Freundschafts-Anfragen erhalten.");
								p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
							}
							
						} else {
							p.sendMessage(Main.getFriendPrefix() + "§cDu kannst dir selbst keine Freundschafts-Anfrage senden.");
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
						}
						
					} else {
						p.sendMessage(Main.getFriendPrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
					}
				} else if (args[0].equalsIgnoreCase("remove")) {
					OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
					if (target.hasPlayedBefore() || target.isOnline()) {
						
						if (target != p) {
							
							// Removal needs only an existing friendship; pending requests in
							// either direction are not checked here.
							if (MySQLPlayer.getFriends(p).contains(target.getUniqueId())) {
								
								// Passed the sender then the target; no message goes to the
								// target.
								MySQLPlayer.removeFriend(p, target);
								p.sendMessage(Main.getFriendPrefix() + "§7Du hast die Freundschaft mit §6" + target.getName() + " §caufgelöst§7.");
								p.playSound(p.getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound(), 1, 1);
							} else {
								p.sendMessage(Main.getFriendPrefix() + "§6" + target.getName() + " §cist nicht dein Freund.");
								p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
							}
						} else {
							p.sendMessage(Main.getFriendPrefix() + "§cDu kannst dich selbst nicht entfernen.");
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
						}
						
					} else {
						p.sendMessage(Main.getFriendPrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
					}
				} else if (args[0].equalsIgnoreCase("accept")) {
					// The named player is the one who sent the request, so store calls in this
					// branch take them first and the command sender second.
					OfflinePlayer fasender = Bukkit.getOfflinePlayer(args[1]);
					if (fasender.hasPlayedBefore() || fasender.isOnline()) {
						
						if (fasender != p) {
						
							// An existing friendship is reported before requests are checked, so a
							// leftover request from a current friend is not accepted again.
							if (!MySQLPlayer.getFriends(p).contains(fasender.getUniqueId())) {
							
								if (MySQLPlayer.getFriendRequests(p).contains(fasender.getUniqueId())) {
								
									// After the store call the sender gets a confirmation, and the
									// requester is told only if online.
									MySQLPlayer.acceptFriendRequest(fasender, p);
									p.sendMessage(Main.getFriendPrefix() + "§aDu hast die Freundschafts-Anfrage von §6" + fasender.getName() + " §aangenommen.");
									p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
									if (fasender.isOnline()) {
										fasender.getPlayer().sendMessage(Main.getFriendPrefix() + "§6" + p.getName() + " §ahat deine Freundschafts-Anfrage angenommen.");
										fasender.getPlayer().playSound(fasender.getPlayer().getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
									}
								} else {
									p.sendMessage(Main.getFriendPrefix() + "§6" + fasender.getName() + " §chat dir keine Freundschafts-Anfrage gesendet.");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
								}
							} else {
								p.sendMessage(Main.getFriendPrefix() + "§cSpieler §6" + fasender.getName() + " §cist bereits dein Freund.");
								p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
							}
						} else {
							p.sendMessage(Main.getFriendPrefix() + "§cDu kannst dich selber als Freund nicht hinzufügen.");
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
						}
						
					} else {
						p.sendMessage(Main.getFriendPrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
					}
					
				} else if (args[0].equalsIgnoreCase("deny")) {
					// Same checks in the same order as accept; only the store call, messages and
					// sounds differ.
					OfflinePlayer fasender = Bukkit.getOfflinePlayer(args[1]);
					if (fasender.hasPlayedBefore() || fasender.isOnline()) {
						
						if (fasender != p) {
						
							if (!MySQLPlayer.getFriends(p).contains(fasender.getUniqueId())) {
							
								if (MySQLPlayer.getFriendRequests(p).contains(fasender.getUniqueId())) {
								
									// Denying notifies an online requester with the same sound as
									// other refusals.
									MySQLPlayer.denyFriendRequest(fasender, p);
									p.sendMessage(Main.getFriendPrefix() + "Du hast die Freundschafts-Anfrage von §6" + fasender.getName() + " §cabgelehnt§7.");
									p.playSound(p.getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound(), 1, 1);
									if (fasender.isOnline()) {
										fasender.getPlayer().sendMessage(Main.getFriendPrefix() + "§6" + p.getName() + " §7hat deine Freundschafts-Anfrage §cabgelehnt§7.");
										fasender.getPlayer().playSound(fasender.getPlayer().getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
									}
								} else {
									p.sendMessage(Main.getFriendPrefix() + "§6" + fasender.getName() + " §chat dir keine Freundschafts-Anfrage gesendet.");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
								}
							} else {
								p.sendMessage(Main.getFriendPrefix() + "§cSpieler §6" + fasender.getName() + " §cist bereits dein Freund.");
								p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
							}
						} else {
							p.sendMessage(Main.getFriendPrefix() + "§cDu kannst dich selber als Freund nicht ablehnen.");
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
						}
						
					} else {
						p.sendMessage(Main.getFriendPrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
					}
					
				} else {
					setHelp(p);
				}
			} else if (args.length == 3) {
				// Three arguments are valid only as retract dispatch followed by a name, the form
				// produced by the dispatchs listing buttons.
				if (args[0].equalsIgnoreCase("retract") && args[1].equalsIgnoreCase("dispatch")) {
					OfflinePlayer receiver = Bukkit.getOfflinePlayer(args[2]);
					if (receiver.hasPlayedBefore() || receiver.isOnline()) {
						
						if (receiver != p) {
							
							// An existing friendship is reported before the dispatch list is
							// checked.
							if (!MySQLPlayer.getFriends(p).contains(receiver.getUniqueId())) {
								
								// Retracting requires the receiver to be in the sender's dispatch
								// list.
								if (MySQLPlayer.getFriendDispatchs(p).contains(receiver.getUniqueId())) {

									// Called with sender then receiver; an online receiver is told
									// the request was withdrawn.
									MySQLPlayer.retractFriendDispatch(p, receiver);
									p.sendMessage(Main.getFriendPrefix() + "Du hast die Freundschafts-Anfrage an §6" + receiver.getName() + " §czurückgezogen§7.");
									p.playSound(p.getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound(), 1, 1);
									if (receiver.isOnline()) {
										receiver.getPlayer().sendMessage(Main.getFriendPrefix() + "§6" + p.getName() + " §7hat die Freundschafts-Anfrage §czurückgezogen§7.");
										receiver.getPlayer().playSound(receiver.getPlayer().getLocation(), SoundManager.ENDERDRAGON_HIT.bukkitSound(), 1, 1);
									}
								} else {
									p.sendMessage(Main.getFriendPrefix() + "§cDu hast §6" + receiver.getName() + " §ckeine Freundschafts-Anfrage gesendet.");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
								}

							} else {
								p.sendMessage(Main.getFriendPrefix() + "§cSpieler §6" + receiver.getName() + " §cist dein Freund.");
								p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
							}
							
						} else {
							p.sendMessage(Main.getFriendPrefix() + "§cDu kannst keine Freundschafts-Anfrage von dir zurückziehen.");
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
						}
						
					} else {
						p.sendMessage(Main.getFriendPrefix() + "§cSpieler §6" + args[2] + " §cwurde nicht gefunden.");
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
					}
				} else {
					setHelp(p);
				}
			} else {
				setHelp(p);
			}
			// Reached after every friend branch, including those that only showed help or an
			// error.
			return true;
		}
		

		// Only reached for a command name other than friend.
		return false;
	}
	
	
	/**
	 * Prints usage lines for all eight subcommands between matching header lines and plays the
	 * same sound as the error replies; used for unknown subcommands and unsupported argument
	 * counts.
	 */
	private void setHelp(Player p) {
		p.sendMessage("§7§l⚌⚌⚌⚌⚌⚌⚌[§eFRIEND§7§l]⚌⚌⚌⚌⚌⚌⚌");
		p.sendMessage("§7§l➊ §7/friend §eadd §e<§7player§e>");
		p.sendMessage("§7§l➋ §7/friend §eremove §e<§7player§e>");
		p.sendMessage("§7§l➌ §7/friend §eretract dispatch §e<§7player§e>");
		p.sendMessage("§7§l➍ §7/friend §eaccept §e<§7player§e>");
		p.sendMessage("§7§l➎ §7/friend §edeny §e<§7player§e>");
		p.sendMessage("§7§l➏ §7/friend §elist");
		p.sendMessage("§7§l➐ §7/friend §erequests");
		p.sendMessage("§7§l➑ §7/friend §edispatchs");
		p.sendMessage("§7§l⚌⚌⚌⚌⚌⚌⚌[§eFRIEND§7§l]⚌⚌⚌⚌⚌⚌⚌");
		p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
	}
	

}
