/*
 * Handles the coins command, which shows, adds to, sets or takes away a player's coin balance kept
 * through MySQLPlayer. onCommand first splits on whether the sender is an in-game Player. Players
 * need the ls.coins permission for anything beyond their own balance, and they get chat replies
 * with a sound; any other sender gets its replies on the server console. On each side the argument
 * count picks the action: one argument is help or a lookup, and three are add, set or remove with
 * a target name and an amount. Most balance changes are followed by fresh getCoins reads, so
 * messages show the stored value, and an online target is told too. Wrong forms fall back to one
 * of the two sendHelp variants.
 */
package taldatra.files.commands;

import taldatra.files.Main;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * One instance handles every invocation of the command once the constructor has registered it as
 * the executor. It keeps no per-call state, so all data comes from the arguments and MySQLPlayer.
 */
public class CoinsCommand implements CommandExecutor {
	
	private Main main;
	
	/**
	 * Registering happens as a side effect of construction, so creating the object is enough to
	 * wire the command up.
	 */
	public CoinsCommand(Main plugin) {
		this.main = plugin;
		// The command must be declared for this plugin. Otherwise Bukkit's getPluginCommand yields
		// null and this call throws during construction.
		Bukkit.getPluginCommand("coins").setExecutor(this);
	}

	/**
	 * Returns true whenever the command name matches, even after error replies, so Bukkit never
	 * prints the declared usage text for coins. Every reply, including errors, is sent from here
	 * or from sendHelp.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Guards against the executor being attached to another command name; that case falls
		// through to the false return at the end.
		if(cmd.getName().equalsIgnoreCase("coins")) {
			
			// Anything that is not a Player, such as the console or a command block, goes to the
			// else branch. That branch always writes to the console sender, whoever issued the
			// command.
			if(sender instanceof Player) {
				Player p = (Player) sender;
				
				// Without this permission, the else branch near the end ignores all arguments and
				// only shows the caller's own balance.
				if(p.hasPermission("ls.coins")) {
					
					if(args.length == 0) {
						// The != 1 test picks the noun: a balance of 1 prints "Coin", while 0 or 5
						// print "Coins". The comparison unboxes the Integer returned by getCoins.
						if(MySQLPlayer.getCoins(p) != 1) {
							p.sendMessage("§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt: §a" + MySQLPlayer.getCoins(p) + " §7Coins.");
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
						}else {
							p.sendMessage("§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt: §a" + MySQLPlayer.getCoins(p) + " §7Coin.");
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
						}
					}else if(args.length == 1) {
						
						// "help" is matched case-insensitively before any name lookup, so a single
						// argument of HELP or Help shows the help list instead of looking up a
						// player.
						if(args[0].equalsIgnoreCase("help")) {
							sendHelp(p);
						}else {
							
							// Bukkit returns an OfflinePlayer object for any name, even one that
							// never joined, so existence has to be checked separately on the next
							// line.
							OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
							
							// A name counts as known if it has joined before or is online now.
							// Unknown names get the not-found reply and do not reach MySQLPlayer.
							if(player.hasPlayedBefore() || player.isOnline()) {
							
								// This is a reference comparison. The self-wording branches below
								// run only when the lookup yields the very same object as the
								// sender.
								if(p != player) {
									if(MySQLPlayer.getCoins(player) != 1) {
										p.sendMessage("§8§l▌ §2§lCoins §8» §7Der Kontostand von §e" + player.getName() + " §7beträgt: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
										p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
									}else {
										p.sendMessage("§8§l▌ §2§lCoins §8» §7Der Kontostand von §e" + player.getName() + " §7beträgt: §a" + MySQLPlayer.getCoins(player) + " §7Coin.");
										p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
									}
								}else if(MySQLPlayer.getCoins(p) != 1) {
									p.sendMessage("§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt: §a" + MySQLPlayer.getCoins(p) + " §7Coins.");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
								}else {
									p.sendMessage("§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt: §a" + MySQLPlayer.getCoins(p) + " §7Coin.");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
								}
								
							}else {
								// Echoes the raw argument rather than player.getName(), because
								// the lookup did not find a known player.
								p.sendMessage(Main.getPrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");
								p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
							}
						}
						
					}else if(args.length == 3) {
						// Three-argument forms take a subcommand keyword (add, set or remove,
						// case-insensitive), then a target name, then an amount. Any other first
						// word shows help.
						if(args[0].equalsIgnoreCase("add")) {
							
							OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);
							
							if(player.hasPlayedBefore() || player.isOnline()) {
								try {
									
									// parseInt throws NumberFormatException for text such as "abc"
									// or for values outside the int range such as "3000000000".
									// The catch below answers both with the same message.
									Integer amount = Integer.parseInt(args[2]);
									
									// Add rejects zero and negative amounts, so "/coins add Name
									// 0" gets the positive-integer error and writes nothing.
									if(amount > 0) {
										if(p != player) {
											
											// The balance is written first, and the messages that
											// follow read it back with getCoins. The reported
											// total is therefore the stored value, not a local
											// sum.
											MySQLPlayer.addCoins(player, amount);
											
											// Two separate singular checks apply: the new balance
											// chooses the noun after the total, and the amount
											// chooses the noun in the credit line. For example,
											// adding 1 to a balance of 0 gives a new balance of 1,
											// which takes the else branch, where both nouns are
											// singular.
											if(MySQLPlayer.getCoins(player) != 1) {
												if(amount != 1) {
													p.sendMessage("§8§l▌ §2§lCoins §8» §aDu hast §e" + player.getName() + " §6" + amount + " §aCoins gutgeschrieben.\n§8§l▌ §2§lCoins §8» §7Sein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
													// isOnline is checked before getPlayer, because
													// getPlayer has no online player to return for
													// someone who is offline. An offline target just
													// finds the new balance stored.
													if(player.isOnline()) {
														player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §aDir wurden von §e" + p.getName() + " §6" + amount + " §aCoins gutgeschrieben.\n§8§l▌ §2§lCoins §8» §7Dein Konstostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
														// The target hears the sound at volume 2 and pitch
														// 3, while the sender's confirmation uses volume 1
														// and pitch 1. LEVEL_UP marks a gain and BLAZE_HIT
														// marks a loss throughout.
														player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
													}
												}else {
													p.sendMessage("§8§l▌ §2§lCoins §8» §aDu hast §e" + player.getName() + " §6" + amount + " §aCoin gutgeschrieben.\n§8§l▌ §2§lCoins §8» §7Sein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
													if(player.isOnline()) {
														player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §aDir wurde von §e" + p.getName() + " §6" + amount + " §aCoin gutgeschrieben.\n§8§l▌ §2§lCoins §8» §7Dein Konstostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
														player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
													}
												}
												p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
											}else {
												p.sendMessage("§8§l▌ §2§lCoins §8» §aDu hast §e" + player.getName() + " §6" + amount + " §aCoin gutgeschrieben.\n§8§l▌ §2§lCoins §8» §7Sein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coin.");
												p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
												if(player.isOnline()) {
													player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §aDir wurde von §e" + p.getName() + " §6" + amount + " §aCoin gutgeschrieben.\n§8§l▌ §2§lCoins §8» §7Dein Konstostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coin.");
													player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
												}
											}
											
										}else {
											
											// Adding to oneself writes to the sender's own record
											// and sends a single combined message, with no
											// separate target notice.
											MySQLPlayer.addCoins(p, amount);
											
											if(MySQLPlayer.getCoins(p) != 1) {
												if(amount != 1) {
													p.sendMessage("§8§l▌ §2§lCoins §8» §aDu hast dir §6" + amount + " §aCoins gutgeschrieben.\n§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(p) + " §7Coins.");
												}else {
													p.sendMessage("§8§l▌ §2§lCoins §8» §aDu hast dir §6" + amount + " §aCoin gutgeschrieben.\n§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(p) + " §7Coins.");
												}
											}else {
												p.sendMessage("§8§l▌ §2§lCoins §8» §aDu hast dir §6" + amount + " §aCoin gutgeschrieben.\n§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(p) + " §7Coin.");
											}
											p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
										}
									}else {
										// Only reached for zero or negative amounts. Text that
										// does not parse goes to the catch block instead.
										p.sendMessage(Main.getPrefix() + "§cBitte gebe für die Anzahl der Coins eine positve §6Ganz-Zahl §can.");
										p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
									}
									
								}catch(NumberFormatException e) {
									// Shared reply for any amount that is not a valid int, in the
									// add branch.
									p.sendMessage(Main.getPrefix() + "§cBitte gebe für die Anzahl der Coins eine §6Ganz-Zahl §can\n§7(max.Betrag: §c1000000000§7).");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
								}
								
							}else {
								p.sendMessage(Main.getPrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");
								p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
							}
							
						}else if(args[0].equalsIgnoreCase("set")) {
							
							OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);
							
							if(player.hasPlayedBefore() || player.isOnline()) {
								try {
									
									Integer amount = Integer.parseInt(args[2]);
									
									// Unlike add and remove, set accepts 0, so a balance can be
									// cleared with "/coins set Name 0".
									if(amount >= 0) {
										if(p != player) {
											
											// Equality uses intValue on both sides because ==
											// between two Integer objects compares references, so
											// equal balances above the small cached range would
											// not match. The ordering tests below unbox
											// automatically.
											if(amount.intValue() == MySQLPlayer.getCoins(player).intValue()) {
												// When the requested value equals the current
												// balance, nothing is written and the sender only
												// gets an "already" notice.
												if(MySQLPlayer.getCoins(player) != 1) {
													p.sendMessage("§8§l▌ §2§lCoins §8» §cDer Kontostand von §e" + player.getName() + " §cbeträgt bereits §6" + amount + " §cCoins.");
												}else {
													p.sendMessage("§8§l▌ §2§lCoins §8» §cDer Kontostand von §e" + player.getName() + " §cbeträgt bereits §6" + amount + " §cCoin.");
												}
												p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
											}else if(amount > MySQLPlayer.getCoins(player)) {
												MySQLPlayer.setCoins(player, amount);
												if(MySQLPlayer.getCoins(player) != 1) {
													p.sendMessage("§8§l▌ §2§lCoins §8» §aDu hast den Kontostand von §e" + player.getName() + " §aauf §6" + MySQLPlayer.getCoins(player) + " §aCoins gesetzt.");
													if(player.isOnline()) {
														player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §aDein Kontostand wurde von §e" + p.getName() + " §aauf §6" + MySQLPlayer.getCoins(player) + " §aCoins gesetzt.");
														player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
													}
												}else {
													p.sendMessage("§8§l▌ §2§lCoins §8» §aDu hast den Kontostand von §e" + player.getName() + " §aauf §6" + MySQLPlayer.getCoins(player) + " §aCoin gesetzt.");
													if(player.isOnline()) {
														player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §aDein Kontostand wurde von §e" + p.getName() + " §aauf §6" + MySQLPlayer.getCoins(player) + " §aCoin gesetzt.");
														player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
													}
												}
												p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
											}else if(amount < MySQLPlayer.getCoins(player)) {
												MySQLPlayer.setCoins(player, amount);
												if(MySQLPlayer.getCoins(player) != 1) {
													p.sendMessage("§8§l▌ §2§lCoins §8» §7Du hast den Kontostand von §e" + player.getName() + " §7auf §6" + MySQLPlayer.getCoins(player) + " §7Coins gesetzt.");
													if(player.isOnline()) {
														player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §7Dein Kontostand wurde von §e" + p.getName() + " §7auf §6" + MySQLPlayer.getCoins(player) + " §7Coins gesetzt.");
														player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 2, 3);
													}
												}else {
													p.sendMessage("§8§l▌ §2§lCoins §8» §7Du hast den Kontostand von §e" + player.getName() + " §7auf §6" + MySQLPlayer.getCoins(player) + " §7Coin gesetzt.");
													if(player.isOnline()) {
														player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §7Dein Kontostand wurde von §e" + p.getName() + " §7auf §6" + MySQLPlayer.getCoins(player) + " §7Coin gesetzt.");
														player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 2, 3);
													}
												}
												p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1, 1);
											}
										}else {
											
											// Setting one's own balance follows the same equal,
											// raise and lower split, but there is no second
											// recipient to notify.
											if(amount.intValue() == MySQLPlayer.getCoins(p).intValue()) {
												if(MySQLPlayer.getCoins(p) != 1) {
													p.sendMessage("§8§l▌ §2§lCoins §8» §cDein Kontostand beträgt bereits §6" + amount + " §cCoins.");
												}else {
													p.sendMessage("§8§l▌ §2§lCoins §8» §cDein Kontostand beträgt bereits §6" + amount + " §cCoin.");
												}
												p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
											}else if(amount > MySQLPlayer.getCoins(p)) {
												MySQLPlayer.setCoins(p, amount);
												if(MySQLPlayer.getCoins(p) != 1) {
													p.sendMessage("§8§l▌ §2§lCoins §8» §aDu hast dein Kontostand auf §6" + MySQLPlayer.getCoins(p) + " §aCoins gesetzt.");
												}else {
													p.sendMessage("§8§l▌ §2§lCoins §8» §aDu hast dein Kontostand auf §6" + MySQLPlayer.getCoins(p) + " §aCoin gesetzt.");
												}
												p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
											}else if(amount < MySQLPlayer.getCoins(p)) {
												MySQLPlayer.setCoins(p, amount);
												if(MySQLPlayer.getCoins(p) != 1) {
													p.sendMessage("§8§l▌ §2§lCoins §8» §7Du hast dein Kontostand auf §6" + MySQLPlayer.getCoins(p) + " §7Coins gesetzt.");
												}else {
													p.sendMessage("§8§l▌ §2§lCoins §8» §7Du hast dein Kontostand auf §6" + MySQLPlayer.getCoins(p) + " §7Coin gesetzt.");
												}
												p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1, 1);
											}
										}
									}else {
										// Only negative values reach this; zero is allowed for
										// set.
										p.sendMessage(Main.getPrefix() + "§cBitte gebe für die Anzahl der Coins eine positve §6Ganz-Zahl §c(+ 0) an\n§7(max.Betrag: §c1000000000§7).");
										p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
									}
								}catch(NumberFormatException e) {
									p.sendMessage(Main.getPrefix() + "§cBitte gebe für die Anzahl der Coins eine §6Ganz-Zahl §can\n§7(max.Betrag: §c1000000000§7).");
									p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
								}
							}else {
								p.sendMessage(Main.getPrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");
								p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
							}
							
						}else if(args[0].equalsIgnoreCase("remove")) {
							
							OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);
							
							if(player.hasPlayedBefore() || player.isOnline()) {
								
								try {
									// The amount is a primitive int here, so later comparisons and
									// the subtraction need no unboxing.
									int amount = Integer.parseInt(args[2]);
									
									// Remove also rejects zero and negative amounts, before any
									// balance is read.
									if(amount > 0) {
										if(p != player) {
											
											// A target with a balance of 0 just gets the "no
											// coins" reply, with no write and no notice to the
											// target.
											if(MySQLPlayer.getCoins(player) != 0) {
												
												// Whole removal is used only if the balance can
												// cover the amount. With a balance of 5, removing 3
												// leaves 2 through removeCoins; removing 8 gives 5 -
												// 8 = -3, which takes the else branch that clamps to
												// zero.
												if(MySQLPlayer.getCoins(player) - amount >= 0) {
													MySQLPlayer.removeCoins(player, amount);
													// The noun after the remaining balance follows the
													// post-removal value, so 3 minus 2 leaves 1 and
													// takes the singular branch.
													if(MySQLPlayer.getCoins(player) != 1) {
														if(amount != 1) {
															p.sendMessage("§8§l▌ §2§lCoins §8» §7Du hast §e" + player.getName() + " §6" + amount + " §7Coins §centfernt§7.");
														}else {
															p.sendMessage("§8§l▌ §2§lCoins §8» §7Du hast §e" + player.getName() + " §6" + amount + " §7Coin §centfernt§7.");
														}
														p.sendMessage("§8§l▌ §2§lCoins §8» §7Sein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
														if(player.isOnline()) {
															player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §7Dir wurden von §e" + p.getName() + " §6" + amount + " §7Coins §centfernt§7.\n§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
															player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 2, 3);
														}
													}else {
														if(amount != 1) {
															p.sendMessage("§8§l▌ §2§lCoins §8» §7Du hast §e" + player.getName() + " §6" + amount + " §7Coins §centfernt§7.");
															if(player.isOnline()) {
																player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §7Dir wurden von §e" + p.getName() + " §6" + amount + " §7Coins §centfernt§7.\n§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coin.");
																player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 2, 3);
															}
														}else {
															p.sendMessage("§8§l▌ §2§lCoins §8» §7Du hast §e" + player.getName() + " §6" + amount + " §7Coin §centfernt§7.");
															if(player.isOnline()) {
																player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §7Dir wurde von §e" + p.getName() + " §6" + amount + " §7Coin §centfernt§7.\n§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coin.");
																player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 2, 3);
															}
														}
														// Sent after the target's notice, so in this branch
														// the sender sees the remaining balance last.
														p.sendMessage("§8§l▌ §2§lCoins §8» §7Sein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coin.");
													}
													
													
												}else {
													// The balance is read before it is zeroed, so the
													// reply states how many coins were actually taken.
													// For example, a balance of 5 with a request of 8
													// reports 5.
													p.sendMessage("§8§l▌ §2§lCoins §8» §cEs konnten nur §6" + MySQLPlayer.getCoins(player) + " §cCoins entfernt werden.");
													p.sendMessage("§8§l▌ §2§lCoins §8» §7Der Kontostand von §e" + player.getName() + " §7beträgt nun: §a0 §7Coins.");
													// Clamps the balance to 0 instead of calling
													// removeCoins with the full amount. The online
													// notice below therefore reads 0 as the new balance,
													// while it still quotes the requested amount.
													MySQLPlayer.setCoins(player, 0);
													if(player.isOnline()) {
														player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §7Dir wurden von §e" + p.getName() + " §6" + amount + " §7Coins §centfernt§7.\n§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
														player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 2, 3);
													}
												}
											}else {
												p.sendMessage("§8§l▌ §2§lCoins §8» §6" + player.getName() + " §cbesitzt keine Coins.");
											}
										}else {
											// Removing from oneself uses the same zero check and
											// the same coverage check against the sender's own
											// balance.
											if(MySQLPlayer.getCoins(p) != 0) {
												if(MySQLPlayer.getCoins(p) - amount >= 0) {
													MySQLPlayer.removeCoins(p, amount);
													if(MySQLPlayer.getCoins(p) != 1) {
														if(amount != 1) {
															p.sendMessage("§8§l▌ §2§lCoins §8» §7Du hast dir §6" + amount + " §7Coins §centfernt§7.");
														}else {
															p.sendMessage("§8§l▌ §2§lCoins §8» §7Du hast dir §6" + amount + " §7Coin §centfernt§7.");
														}
														p.sendMessage("§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(p) + " §7Coins.");
													}else {
														if(amount != 1) {
															p.sendMessage("§8§l▌ §2§lCoins §8» §7Du hast dir §6" + amount + " §7Coins §centfernt§7.");
														}else {
															p.sendMessage("§8§l▌ §2§lCoins §8» §7Du hast dir §6" + amount + " §7Coin §centfernt§7.");
														}
														p.sendMessage("§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(p) + " §7Coin.");
													}
												}else {
													// As in the target case, this reads the balance
													// before the clamp, so it shows the amount actually
													// removed.
													p.sendMessage("§8§l▌ §2§lCoins §8» §cEs konnten nur §6" + MySQLPlayer.getCoins(p) + " §cCoins entfernt werden.");
													p.sendMessage("§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt nun: §a0 §7Coins.");
													MySQLPlayer.setCoins(player, 0);
												}
											}else {
												p.sendMessage("§8§l▌ §2§lCoins §8» §cDu besitzt keine Coins.");
											}
										}
									}else {
										p.sendMessage(Main.getPrefix() + "§cBitte gebe für die Anzahl der Coins eine positve §6Ganz-Zahl §can §7(max.Betrag: §c1000000000§7).");
									}
								}catch(NumberFormatException e) {
									p.sendMessage(Main.getPrefix() + "§cBitte gebe für die Anzahl der Coins eine §6Ganz-Zahl §can §7(max.Betrag: §c1000000000§7).");
								}
							}
								
							else {
								p.sendMessage(Main.getPrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");
							}
							// Runs after every remove outcome, including not-found and parse
							// errors, which is why those remove replies carry no sound of their
							// own.
							p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
						}
						else {
							// A three-argument form with an unknown keyword shows the player help.
							sendHelp(p);
						}
						
					}else {
						// Argument counts of 2 or 4 and above show help as well.
						sendHelp(p);
					}
					
				}else {
					
					// Callers without the permission always see only their own balance, whatever
					// arguments they passed.
					if(MySQLPlayer.getCoins(p) != 1) {
						p.sendMessage("§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt: §a" + MySQLPlayer.getCoins(p) + " §7Coins.");
					}else {
						p.sendMessage("§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt: §a" + MySQLPlayer.getCoins(p) + " §7Coin.");
					}
					p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
					
				}
				
				
			}else {
				
				// Non-player side. There is no permission check and no self case, and with zero
				// arguments control reaches the help at the end, because the console has no
				// balance of its own.
				if(args.length == 1) {
					if(args[0].equalsIgnoreCase("help")) {
						sendHelp();
					}else {
						// Same name lookup and existence check as for players. Replies go to the
						// console instead of to a chat.
						OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
						if(player.hasPlayedBefore() || player.isOnline()) {
							if(MySQLPlayer.getCoins(player) != 1) {
								Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §7Der Kontostand von §e" + player.getName() + " §7betraegt: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
							}else {
								Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §7Der Kontostand von §e" + player.getName() + " §7betraegt: §a" + MySQLPlayer.getCoins(player) + " §7Coin.");
							}
						}else {
							Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");
						}
					}
					
				}else if(args.length == 3) {
					// Console add mirrors the player version. The target's notice is tagged as
					// coming from the console instead of naming a sender.
					if(args[0].equalsIgnoreCase("add")) {
						
						OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);
						
						if(player.hasPlayedBefore() || player.isOnline()) {
							try {
								
								Integer amount = Integer.parseInt(args[2]);
								
								// Zero and negative amounts are rejected here, as in the player
								// add.
								if(amount > 0) {
									
										// The write comes before the reads, so both the console
										// line and the target's notice show the stored total.
										MySQLPlayer.addCoins(player, amount);
										if(MySQLPlayer.getCoins(player) != 1) {
											if(amount != 1) {
												Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §aDu hast §e" + player.getName() + " §6" + amount + " §aCoins gutgeschrieben.");
												Bukkit.getConsoleSender().sendMessage("§7Sein Kontostand betraegt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
												if(player.isOnline()) {
													player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §aDir wurden §6" + amount + " §aCoins gutgeschrieben. §7[§4Console§7]\n§8§l▌ §2§lCoins §8» §7Dein Konstostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
													player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
												}
											}else {
												Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §aDu hast §e" + player.getName() + " §6" + amount + " §aCoin gutgeschrieben.");
												Bukkit.getConsoleSender().sendMessage("§7Sein Kontostand betraegt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
												if(player.isOnline()) {
													player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §aDir wurde §6" + amount + " §aCoin gutgeschrieben. §7[§4Console§7]\n§8§l▌ §2§lCoins §8» §7Dein Konstostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
													player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
												}
											}
										}else {
											Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §aDu hast §e" + player.getName() + " §6" + amount + " §aCoin gutgeschrieben.");
											Bukkit.getConsoleSender().sendMessage("§7Sein Kontostand betraegt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coin.");
											if(player.isOnline()) {
												player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §aDir wurden §6" + amount + " §aCoin gutgeschrieben. §7[§4Console§7]\n§8§l▌ §2§lCoins §8» §7Dein Konstostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coin.");
												player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
											}
										}
								}else {
									Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cBitte gebe fuer die Anzahl der Coins eine positve §6Ganz-Zahl §can §7(max.Betrag: §c1000000000§7).");
								}
							}catch(NumberFormatException e ) {
								Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cBitte gebe fuer die Anzahl der Coins eine §6Ganz-Zahl §can §7(max.Betrag: §c1000000000§7).");
							}
						}else {
							Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");
						}
							
					}else if(args[0].equalsIgnoreCase("set")) {
						OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);
						if(player.hasPlayedBefore() || player.isOnline()) {
							try {
								// Parsing rules match the player side: text outside the int range
								// or non-numeric text lands in the catch.
								Integer amount = Integer.parseInt(args[2]);
								
								if(amount >= 0) {
									// Compares with intValue for the same reason as the player
									// branch: == on two Integer objects would compare identity.
									if(amount.intValue() == MySQLPlayer.getCoins(player).intValue()) {
										if(MySQLPlayer.getCoins(player) != 1) {
											Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §cDer Kontostand von §e" + player.getName() + " §cbetraegt bereits §6" + amount + " §cCoins.");
										}else {
											Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §cDer Kontostand von §e" + player.getName() + " §cbetraegt bereits §6" + amount + " §cCoin.");
										}
									}else if(amount > MySQLPlayer.getCoins(player)) {
										MySQLPlayer.setCoins(player, amount);
										if(MySQLPlayer.getCoins(player) != 1) {
											Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §aDu hast den Kontostand von §e" + player.getName() + " §aauf §6" + MySQLPlayer.getCoins(player) + " §aCoins gesetzt.");
											if(player.isOnline()) {
												player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §aDein Kontostand wurde auf §6" + MySQLPlayer.getCoins(player) + " §aCoins gesetzt. §7[§4Console§7]");
												player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
											}
										}else {
											Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §aDu hast den Kontostand von §e" + player.getName() + " §aauf §6" + MySQLPlayer.getCoins(player) + " §aCoin gesetzt.");
											if(player.isOnline()) {
												player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §aDein Kontostand wurde auf §6" + MySQLPlayer.getCoins(player) + " §aCoin gesetzt. §7[§4Console§7]");
												player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
											}
										}
									}else {
										MySQLPlayer.setCoins(player, amount);
										if(MySQLPlayer.getCoins(player) != 1) {
											Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §7Du hast den Kontostand von §e" + player.getName() + " §7auf §6" + MySQLPlayer.getCoins(player) + " §7Coins gesetzt.");
											if(player.isOnline()) {
												player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §7Dein Kontostand wurde auf §6" + MySQLPlayer.getCoins(player) + " §7Coins gesetzt. §7[§4Console§7]");
												player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 2, 3);
											}
										}else {
											Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §7Du hast den Kontostand von §e" + player.getName() + " §7auf §6" + MySQLPlayer.getCoins(player) + " §7Coin gesetzt.");
											if(player.isOnline()) {
												player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §7Dein Kontostand wurde auf §6" + MySQLPlayer.getCoins(player) + " §7Coin gesetzt. §7[§4Console§7]");
												player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 2, 3);
											}
										}
									}
								}else {
									// Reached only for negative values; zero is accepted as a
									// reset.
									Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cBitte gebe fuer die Anzahl der Coins eine positve §6Ganz-Zahl §c(+ 0) an §7(max.Betrag: §c1000000000§7).");
								}
								
							}catch(NumberFormatException e) {
								Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cBitte gebe fuer die Anzahl der Coins eine §6Ganz-Zahl §can §7(max.Betrag: §c1000000000§7).");
							}
						}else {
							Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");
						}
						
						
					}else if(args[0].equalsIgnoreCase("remove")) {
						
						OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);
						
						if(player.hasPlayedBefore() || player.isOnline()) {
						
							try {
								int amount = Integer.parseInt(args[2]);
								
								// The positive-amount check comes before any balance read, so
								// rejected input never touches MySQLPlayer.
								if(amount > 0) {
									// A zero balance gets the "no coins" reply without any write.
									if(MySQLPlayer.getCoins(player) != 0) {
										// Same coverage rule as the player side: the subtraction
										// is tested before removeCoins is called, so the stored
										// balance is never asked to go below zero through this
										// path.
										if(MySQLPlayer.getCoins(player) - amount >= 0) {
											MySQLPlayer.removeCoins(player, amount);
											if(MySQLPlayer.getCoins(player) != 1) {
												if(amount != 1) {
													Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §7Du hast §e" + player.getName() + " §6" + amount + " §7Coins §centfernt§7.");
												}else {
													Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §7Du hast §e" + player.getName() + " §6" + amount + " §7Coin §centfernt§7.");
												}
												Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §7Sein Kontostand betraegt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
												if(player.isOnline()) {
													player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §7Dir wurden §6" + amount + " §7Coins §centfernt§7. [§4Console§7]\n§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coins.");
													player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 2, 3);
												}
											}else {
												if(amount != 1) {
													Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §7Du hast §e" + player.getName() + " §6" + amount + " §7Coins §centfernt§7.");
													if(player.isOnline()) {
														player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §7Dir wurden §6" + amount + " §7Coins §centfernt§7. [§4Console§7]\n§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coin.");
														player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 2, 3);
													}
												}else {
													Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §7Du hast §e" + player.getName() + " §6" + amount + " §7Coin §centfernt§7.");
													if(player.isOnline()) {
														player.getPlayer().sendMessage("§8§l▌ §2§lCoins §8» §7Dir wurde §6" + amount + " §7Coin §centfernt§7. [§4Console§7]\n§8§l▌ §2§lCoins §8» §7Dein Kontostand beträgt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coin.");
														player.getPlayer().playSound(player.getPlayer().getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 2, 3);
													}
												}
												// The remaining-balance line comes after the target
												// notice here. In the plural branch above it comes
												// before.
												Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §7Sein Kontostand betraegt nun: §a" + MySQLPlayer.getCoins(player) + " §7Coin.");
											}
											
											
										}else {
											// Read before the clamp on the next lines, so it
											// reports the coins actually removed, for example 5
											// when 5 were held and 8 were requested.
											Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §cEs konnten nur §6" + MySQLPlayer.getCoins(player) + " §cCoins entfernt werden.");
											Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §7Der Kontostand von §e" + player.getName() + " §7betraegt nun: §a0 §7Coins.");
											// Zeroes the balance. Unlike the player path, an
											// online target is not notified in this case.
											MySQLPlayer.setCoins(player, 0);
										}
									}else {
										// No write happens for a target who already has 0.
										Bukkit.getConsoleSender().sendMessage("§eCOINS §8§l-> §6" + player.getName() + " §cbesitzt keine Coins.");
									}
								}else {
									Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cBitte gebe fuer die Anzahl der Coins eine positve §6Ganz-Zahl §can §7(max.Betrag: §c1000000000§7).");
								}
							}catch(NumberFormatException e) {
								Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cBitte gebe fuer die Anzahl der Coins eine §6Ganz-Zahl §can §7(max.Betrag: §c1000000000§7).");
							}
								
						}else {
							Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");
						}
					}else {
						// Unknown keyword with three arguments shows the console help.
						sendHelp();
					}
					
				}else {
					// Any other argument count, including none, shows the console help.
					sendHelp();
				}
				
			}
			
			// Every coins invocation ends here with true, whatever replies were sent above.
			return true;
		}
		// Only reached when the executor is invoked for a different command name; Bukkit then
		// shows that command's usage.
		return false;
	}

	/**
	 * In-game help: four numbered usage lines between matching header and footer bars, followed by
	 * a sound.
	 */
	void sendHelp(Player p) {
		p.sendMessage("§7§l⚌⚌⚌⚌⚌⚌⚌⚌[§eCOINS§7§l]⚌⚌⚌⚌⚌⚌⚌⚌");
		p.sendMessage("§7§l➊ §7/coins §e<§7player§e>");
		p.sendMessage("§7§l➋ §7/coins §eadd §e<§7player§e> §e<§7amount§e>");
		p.sendMessage("§7§l➌ §7/coins §eremove §e<§7player§e> §e<§7amount§e>");
		p.sendMessage("§7§l➍ §7/coins §eset §e<§7player§e> §e<§7amount§e>");
		p.sendMessage("§7§l⚌⚌⚌⚌⚌⚌⚌⚌[§eCOINS§7§l]⚌⚌⚌⚌⚌⚌⚌⚌");
		// Plays the same sound that other informational replies use.
		p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
	}
	
	/**
	 * Console help prints the same four usage forms, numbered with plain digits. It has no frame
	 * bars and no sound, since the console has no location.
	 */
	void sendHelp() {
		Bukkit.getConsoleSender().sendMessage("§7[§eCOINS§7] §7§l1. §7/coins §e<§7player§e>");
		Bukkit.getConsoleSender().sendMessage("§7[§eCOINS§7] §7§l2. §7/coins §eadd §e<§7player§e> §e<§7amount§e>");
		Bukkit.getConsoleSender().sendMessage("§7[§eCOINS§7] §7§l3. §7/coins §eremove §e<§7player§e> §e<§7amount§e>");
		Bukkit.getConsoleSender().sendMessage("§7[§eCOINS§7] §7§l4. §7/coins §eset §e<§7player§e> §e<§7amount§e>");
		
	}
	
}
