/*
 * Handles four server commands, gamemode, teleport, op and deop, through one CommandExecutor whose
 * onCommand branches first on the command name, then on whether the sender is a player, then on
 * the argument count. Player senders must pass a permission or operator check, and they get chat
 * replies plus a sound. Any other sender skips those checks, and its replies go to the console
 * sender. Targets are looked up with Bukkit.getPlayer, and several branches report an unknown name
 * by letting the null result throw a NullPointerException that a catch turns into a not-found
 * message. Operator changes also rewrite the target's custom name and, for a disguised player,
 * pass it on through CustomNameManager.
 */
package taldatra.files.commands;

import taldatra.files.Main;
import taldatra.files.utils.manager.CustomNameManager;
import taldatra.files.utils.manager.SoundManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sets itself as the executor in its own constructor, so building one instance routes all four
 * commands here; the only field is the plugin reference set once at construction, and no state is
 * kept between calls.
 */
public class ClassicCommands implements CommandExecutor {

    private Main main;

    /**
     * Needs all four commands declared for this plugin: getPluginCommand returns null for a name
     * the plugin does not declare, and each result is used directly to set the executor.
     */
    public ClassicCommands(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginCommand("gamemode").setExecutor(this);
        Bukkit.getPluginCommand("teleport").setExecutor(this);
        Bukkit.getPluginCommand("op").setExecutor(this);
        Bukkit.getPluginCommand("deop").setExecutor(this);
    }

    /**
     * Returns true for each of the four handled names, so Bukkit does not print the command's
     * usage text even when only an error reply was sent. Names are compared case-insensitively,
     * and any other name falls through to false at the end.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // The mode is accepted only as the exact digit strings "0" to "3" (survival, creative,
        // adventure, spectator), so a word such as "creative" falls to the usage line. With one
        // argument the sender changes their own mode; with two, the second argument names the
        // target.
        if (cmd.getName().equalsIgnoreCase("gamemode")) {

            if (sender instanceof Player) {

                Player p = (Player) sender;

                // The same permission node gates both forms, self and other. Without it the sender
                // gets only the no-permission message and the closing pling.
                if (p.hasPermission("ls.gamemode")) {

                    if (args.length == 1) {

                        // The fly-mode check comes before the digit is read, so while
                        // FlyCommand.isinFlyMode reports the sender as flying, even an invalid
                        // digit gets the fly-mode reply rather than the usage line.
                        if (!FlyCommand.isinFlyMode(p)) {

                            if (args[0].equals("0")) {

                                // A mode equal to the current one is refused with a message
                                // instead of being set again. Example: a survival player running
                                // /gamemode 1 is switched, and the reply shows the enum name after
                                // the colour code, "§2CREATIVE"; each mode has its own colour.
                                if (p.getGameMode() != GameMode.SURVIVAL) {
                                    p.setGameMode(GameMode.SURVIVAL);
                                    p.sendMessage(Main.getPrefix() + "§aSpielmodus auf §b" + p.getGameMode() + " §agesetzt.");

                                } else {
                                    p.sendMessage(Main.getPrefix() + "§cDu befindest dich bereits in diesem Spielmodus.");
                                }
                            } else if (args[0].equals("1")) {

                                if (p.getGameMode() != GameMode.CREATIVE) {
                                    p.setGameMode(GameMode.CREATIVE);
                                    p.sendMessage(Main.getPrefix() + "§aSpielmodus auf §2" + p.getGameMode() + " §agesetzt.");

                                } else {
                                    p.sendMessage(Main.getPrefix() + "§cDu befindest dich bereits in diesem Spielmodus.");
                                }
                            } else if (args[0].equals("2")) {

                                if (p.getGameMode() != GameMode.ADVENTURE) {
                                    p.setGameMode(GameMode.ADVENTURE);
                                    p.sendMessage(Main.getPrefix() + "§aSpielmodus auf §6" + p.getGameMode() + " §agesetzt.");

                                } else {
                                    p.sendMessage(Main.getPrefix() + "§cDu befindest dich bereits in diesem Spielmodus.");
                                }
                            } else if (args[0].equals("3")) {

                                if (p.getGameMode() != GameMode.SPECTATOR) {
                                    p.setGameMode(GameMode.SPECTATOR);
                                    p.sendMessage(Main.getPrefix() + "§aSpielmodus auf §e" + p.getGameMode() + " §agesetzt.");

                                } else {
                                    p.sendMessage(Main.getPrefix() + "§cDu befindest dich bereits in diesem Spielmodus.");
                                }
                            } else {
                                p.sendMessage(Main.getPrefix() + "§c/gamemode <0,1,2,3> <Player>");
                            }
                        } else {
                            p.sendMessage(Main.getPrefix() + "§cDu befindest dich im FlyModus.");
                        }
                    } else if (args.length == 2) {

                        // An unknown name makes getPlayer return null, and the not-found reply in
                        // the catch below comes from the NullPointerException thrown when that
                        // null player is used, not from an explicit null check.
                        try {
                            Player player = Bukkit.getPlayer(args[1]);

                            // Naming oneself takes the same path as the one-argument form, with
                            // self-worded replies and no second recipient.
                            if (player == p) {

                                if (!FlyCommand.isinFlyMode(p)) {

                                    if (args[0].equals("0")) {

                                        if (p.getGameMode() != GameMode.SURVIVAL) {
                                            p.setGameMode(GameMode.SURVIVAL);
                                            p.sendMessage(Main.getPrefix() + "§aSpielmodus auf §b" + p.getGameMode() + " §agesetzt.");

                                        } else {
                                            p.sendMessage(Main.getPrefix() + "§cDu befindest dich bereits in diesem Spielmodus.");
                                        }
                                    } else if (args[0].equals("1")) {

                                        if (p.getGameMode() != GameMode.CREATIVE) {
                                            p.setGameMode(GameMode.CREATIVE);
                                            p.sendMessage(Main.getPrefix() + "§aSpielmodus auf §2" + p.getGameMode() + " §agesetzt.");

                                        } else {
                                            p.sendMessage(Main.getPrefix() + "§cDu befindest dich bereits in diesem Spielmodus.");
                                        }
                                    } else if (args[0].equals("2")) {

                                        if (p.getGameMode() != GameMode.ADVENTURE) {
                                            p.setGameMode(GameMode.ADVENTURE);
                                            p.sendMessage(Main.getPrefix() + "§aSpielmodus auf §6" + p.getGameMode() + " §agesetzt.");

                                        } else {
                                            p.sendMessage(Main.getPrefix() + "§cDu befindest dich bereits in diesem Spielmodus.");
                                        }
                                    } else if (args[0].equals("3")) {

                                        if (p.getGameMode() != GameMode.SPECTATOR) {
                                            p.setGameMode(GameMode.SPECTATOR);
                                            p.sendMessage(Main.getPrefix() + "§aSpielmodus auf §e" + p.getGameMode() + " §agesetzt.");

                                        } else {
                                            p.sendMessage(Main.getPrefix() + "§cDu befindest dich bereits in diesem Spielmodus.");
                                        }
                                    } else {
                                        p.sendMessage(Main.getPrefix() + "§c/gamemode <0,1,2,3> <Player>");
                                    }

                                } else {
                                    p.sendMessage(Main.getPrefix() + "§cDu befindest dich im FlyModus.");
                                }
                            } else {

                                // For another player, both the fly-mode check and the current-mode
                                // check look at the target, not at the sender.
                                if (!FlyCommand.isinFlyMode(player)) {

                                    if (args[0].equals("0")) {

                                        // On success the target gets a message naming the sender
                                        // by custom name, plus its own pling, and the sender gets
                                        // a confirmation. The sender's pling still follows after
                                        // the whole branch, so a successful change to another
                                        // player plays the sound to both.
                                        if (player.getGameMode() != GameMode.SURVIVAL) {
                                            player.setGameMode(GameMode.SURVIVAL);
                                            player.sendMessage(Main.getPrefix() + "§aDein Spielmodus wurde von " + p.getCustomName() + " §aauf §b" + player.getGameMode().toString() + " §agesetzt.");
                                            player.playSound(player.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                                            p.sendMessage(Main.getPrefix() + "§aDu hast den Spielmodus von " + player.getCustomName() + " §aauf §b" + player.getGameMode().toString() + " §agesetzt.");

                                        } else {
                                            p.sendMessage(Main.getPrefix() + "§cSpieler " + player.getCustomName() + " §cbefindet sich bereits in diesem Spielmodus");
                                        }
                                    } else if (args[0].equals("1")) {

                                        if (player.getGameMode() != GameMode.CREATIVE) {
                                            player.setGameMode(GameMode.CREATIVE);
                                            player.sendMessage(Main.getPrefix() + "§aDein Spielmodus wurde von " + p.getCustomName() + " §aauf §2" + player.getGameMode().toString() + " §agesetzt.");
                                            player.playSound(player.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                                            p.sendMessage(Main.getPrefix() + "§aDu hast den Spielmodus von " + player.getCustomName() + " §aauf §2" + player.getGameMode().toString() + " §agesetzt.");

                                        } else {
                                            p.sendMessage(Main.getPrefix() + "§cSpieler " + player.getCustomName() + " §cbefindet sich bereits in diesem Spielmodus");
                                        }
                                    } else if (args[0].equals("2")) {

                                        if (player.getGameMode() != GameMode.ADVENTURE) {
                                            player.setGameMode(GameMode.ADVENTURE);
                                            player.sendMessage(Main.getPrefix() + "§aDein Spielmodus wurde von " + p.getCustomName() + " §aauf §6" + player.getGameMode().toString() + " §agesetzt.");
                                            player.playSound(player.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                                            p.sendMessage(Main.getPrefix() + "§aDu hast den Spielmodus von " + player.getCustomName() + " §aauf §6" + player.getGameMode().toString() + " §agesetzt.");

                                        } else {
                                            p.sendMessage(Main.getPrefix() + "§cSpieler " + player.getCustomName() + " §cbefindet sich bereits in diesem Spielmodus");
                                        }
                                    } else if (args[0].equals("3")) {

                                        if (player.getGameMode() != GameMode.SPECTATOR) {
                                            player.setGameMode(GameMode.SPECTATOR);
                                            player.sendMessage(Main.getPrefix() + "§aDein Spielmodus wurde von " + p.getCustomName() + " §aauf §e" + player.getGameMode().toString() + " §agesetzt.");
                                            player.playSound(player.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                                            p.sendMessage(Main.getPrefix() + "§aDu hast den Spielmodus von " + player.getCustomName() + " §aauf §e" + player.getGameMode().toString() + " §agesetzt.");

                                        } else {
                                            p.sendMessage(Main.getPrefix() + "§cSpieler " + player.getCustomName() + " §cbefindet sich bereits in diesem Spielmodus");
                                        }
                                    } else {
                                        p.sendMessage(Main.getPrefix() + "§c/gamemode <0,1,2,3> <Player>");
                                    }

                                } else {
                                    p.sendMessage(Main.getPrefix() + player.getCustomName() + " §cbefindet sich im FlyModus.");
                                }
                            }
                        } catch (NullPointerException e) {
                            p.sendMessage(Main.getPrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");
                        }

                    } else {
                        p.sendMessage(Main.getPrefix() + "§c/gamemode <0,1,2,3> <Player>");
                    }
                } else {
                    p.sendMessage(Main.getNoperm());
                }
                // Played to the sender after every outcome of the player branch: success, refusal,
                // no permission and usage alike.
                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);

            } else if (args.length == 2) {

                try {
                    // Here p is the looked-up target, not the sender, and an unknown name is
                    // reported through the catch below.
                    Player p = Bukkit.getPlayer(args[1]);

                    if (!FlyCommand.isinFlyMode(p)) {

                        if (args[0].equals("0")) {

                            // Unlike the player form, the target's message carries the
                            // getPlayerConsole prefix and names no one as the changer, and only
                            // the target hears the pling.
                            if (p.getGameMode() != GameMode.SURVIVAL) {
                                p.setGameMode(GameMode.SURVIVAL);
                                p.sendMessage(Main.getPlayerConsole() + "§aDein Spielmodus wurde auf §b" + p.getGameMode() + " §agesetzt.");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                                Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§aDu hast den Spielmodus von " + p.getCustomName() + " §aauf §b" + p.getGameMode() + " §agesetzt.");

                            } else {
                                Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler " + p.getCustomName() + " §cbefindet sich bereits in diesem Spielmodus");
                            }
                        } else if (args[0].equals("1")) {

                            if (p.getGameMode() != GameMode.CREATIVE) {
                                p.setGameMode(GameMode.CREATIVE);
                                p.sendMessage(Main.getPlayerConsole() + "§aDein Spielmodus wurde auf §2" + p.getGameMode() + " §agesetzt.");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                                Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§aDu hast den Spielmodus von " + p.getCustomName() + " §aauf §2" + p.getGameMode() + " §agesetzt.");

                            } else {
                                Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler " + p.getCustomName() + " §cbefindet sich bereits in diesem Spielmodus");
                            }
                        } else if (args[0].equals("2")) {

                            if (p.getGameMode() != GameMode.ADVENTURE) {
                                p.setGameMode(GameMode.ADVENTURE);
                                p.sendMessage(Main.getPlayerConsole() + "§aDein Spielmodus wurde auf §6" + p.getGameMode() + " §agesetzt.");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                                Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§aDu hast den Spielmodus von " + p.getCustomName() + " §aauf §6" + p.getGameMode() + " §agesetzt.");

                            } else {
                                Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler " + p.getCustomName() + " §cbefindet sich bereits in diesem Spielmodus");
                            }
                        } else if (args[0].equals("3")) {

                            if (p.getGameMode() != GameMode.SPECTATOR) {
                                p.setGameMode(GameMode.SPECTATOR);
                                p.sendMessage(Main.getPlayerConsole() + "§aDein Spielmodus wurde auf §e" + p.getGameMode() + " §agesetzt.");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                                Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§aDu hast den Spielmodus von " + p.getCustomName() + " §aauf §e" + p.getGameMode() + " §agesetzt.");

                            } else {
                                Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler " + p.getCustomName() + " §cbefindet sich bereits in diesem Spielmodus");
                            }
                        } else {
                            Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§c/gamemode <0,1,2,3> <Player>");
                        }
                    } else {
                        // The fly-mode refusal names the target, because no player sender exists
                        // to address.
                        Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + p.getCustomName() + " §cbefindet sich im FlyModus.");
                    }
                } catch (NullPointerException e) {
                    Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");
                }
            } else {
                Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§c/gamemode <0,1,2,3> <Player>");
            }
            // Ends gamemode handling for every branch above, including usage and not-found
            // replies.
            return true;
        }

        // For players, teleport takes four shapes: one name (go to that player), two names (first
        // player to second), X Y Z world (self to coordinates), and name X Y Z world (that player
        // to coordinates). Any other count prints the numbered help box. Non-player senders get
        // only the two-name and five-argument shapes.
        if (cmd.getName().equalsIgnoreCase("teleport")) {

            if (sender instanceof Player) {

                Player p = (Player) sender;

                if (p.hasPermission("ls.teleport")) {

                    if (args.length == 1) {

                        try {
                            // With an unknown name, player is null, so player.getLocation() throws
                            // and the catch reports the name as not found before any teleport
                            // happens.
                            Player player = Bukkit.getPlayer(args[0]);

                            // This is an identity comparison with the sender, so naming oneself
                            // gets the refusal and a pling instead of a teleport in place.
                            if (player != p) {
                                p.teleport(player.getLocation());
                                p.sendMessage(Main.getPrefix() + "Du hast dich zu " + player.getCustomName() + " §7teleportiert.");
                                p.playSound(p.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound(), 1f, 1f);
                            } else {
                                p.sendMessage(Main.getPrefix() + "§cDu kannst dich nicht zu dir selbst teleportieren.");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                            }
                        } catch (NullPointerException e) {
                            p.sendMessage(Main.getPrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");
                            p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                        }

                    } else if (args.length == 2) {

                        // Either lookup may return null. The teleport line uses both players, so a
                        // null in either throws before any message is sent, and the catch then
                        // works out which name failed.
                        try {
                            Player p1 = Bukkit.getPlayer(args[0]);
                            Player p2 = Bukkit.getPlayer(args[1]);

                            if ((p == p1) && (p == p2)) {
                                p.sendMessage(Main.getPrefix() + "§cDu kannst dich nicht zu dir selbst teleportieren.");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);

                            } else {
                                p1.teleport(p2.getLocation());

                                // The reply depends on the sender's role. If p == p1, the sender
                                // moved; if p == p2, the sender pulled p1 to themselves; otherwise
                                // a third player was moved to another, and both the moved player
                                // and the sender are told.
                                if (p == p1) {
                                    p.sendMessage(Main.getPrefix() + "Du hast dich zu " + p2.getCustomName() + " §7teleportiert.");
                                    p.playSound(p.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound(), 1f, 1f);

                                } else if (p == p2) {
                                    p1.sendMessage(Main.getPrefix() + "Du wurdest von " + p.getCustomName() + " §7zu ihm teleportiert.");
                                    p1.playSound(p1.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound(), 1f, 1f);
                                    p.sendMessage(Main.getPrefix() + "Du hast " + p1.getCustomName() + " §7zu dir teleportiert.");
                                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);

                                } else if (p1 == p2) {
                                    p.sendMessage(Main.getPrefix() + p1.getCustomName() + " §ckann sich nicht zu sich selbst teleportieren.");
                                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);

                                } else {
                                    p1.sendMessage(Main.getPrefix() + "Du wurdest von " + p.getCustomName() + " §7zu " + p2.getCustomName() + " §7teleportiert.");
                                    p1.playSound(p1.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound(), 1f, 1f);
                                    p.sendMessage(Main.getPrefix() + "Du hast " + p1.getCustomName() + " §7zu " + p2.getCustomName() + " §7teleportiert.");
                                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                                }
                            }
                        } catch (NullPointerException e) {
                            // getPlayer is called again for both names to tell the cases apart:
                            // only the first unknown, only the second unknown, or otherwise both
                            // listed in one message separated by a slash.
                            if ((Bukkit.getPlayer(args[0]) == null) && (Bukkit.getPlayer(args[1]) != null)) {
                                p.sendMessage(Main.getPrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");

                            } else if ((Bukkit.getPlayer(args[0]) != null) && (Bukkit.getPlayer(args[1]) == null)) {
                                p.sendMessage(Main.getPrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");

                            } else {
                                p.sendMessage(Main.getPrefix() + "§cSpieler §6" + args[0] + "§c/§6" + args[1] + " §cwurden nicht gefunden.");
                            }
                            p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                        }

                    } else if (args.length == 4) {

                        try {
                            // Double.valueOf accepts fractional and signed values, so "10.5 64
                            // -3.2" is used as given. Any part that does not parse throws
                            // NumberFormatException before the world is looked up.
                            Double x = Double.valueOf(args[0]);
                            Double y = Double.valueOf(args[1]);
                            Double z = Double.valueOf(args[2]);
                            // getWorld looks the world up by name. A null result is handled here,
                            // and nothing is moved in that case.
                            World world = Bukkit.getWorld(args[3]);

                            if (world != null) {
                                p.teleport(new Location(world, x, y, z));
                                // Math.round is applied only to the displayed values, giving the
                                // nearest long. A teleport to 10.5 64 -3.2 shows X:11, Y:64, Z:-3
                                // while the player lands at the exact doubles.
                                p.sendMessage(Main.getPrefix() + "Du hast dich zu Location §6X§7:§f" + Math.round(x) + "§7,§6Y§7:§f" + Math.round(y) + "§7, §6Z§7:§f" + Math.round(z) + "§7, §6Welt§7: §2" + world.getName() + "§7teleportiert.");
                                p.playSound(p.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound(), 1f, 1f);

                            } else {
                                p.sendMessage(Main.getPrefix() + "§cWelt §6" + args[3] + " §cwurde nicht gefunden.");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                            }
                        } catch (NumberFormatException e) {
                            p.sendMessage(Main.getPrefix() + "§cBitte gebe für die Location §6Ganz-Zahlen §can.");
                            p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                        }

                    } else if (args.length == 5) {

                        // Unlike the other name lookups, this form checks for null explicitly, so
                        // no NullPointerException catch is needed for the player.
                        if (Bukkit.getPlayer(args[0]) != null) {
                            Player player = Bukkit.getPlayer(args[0]);

                            try {
                                // Integer.parseInt takes whole numbers only, so "10.5" here throws
                                // NumberFormatException and gets the whole-number reply, unlike
                                // the four-argument form. The ints reach Location widened to
                                // doubles, so 10 becomes 10.0.
                                Integer x = Integer.parseInt(args[1]);
                                Integer y = Integer.parseInt(args[2]);
                                Integer z = Integer.parseInt(args[3]);

                                if (Bukkit.getWorld(args[4]) != null) {
                                    World world = Bukkit.getWorld(args[4]);

                                    // When the named player is someone else, both sides are told
                                    // and only the moved player hears the teleport sound. Naming
                                    // oneself behaves like the four-argument form, but with
                                    // whole-number coordinates.
                                    if (p != player) {
                                        player.teleport(new Location(world, x, y, z));
                                        player.sendMessage(Main.getPrefix() + "Du wurdest von " + p.getCustomName() + " §7zu Location §6X§7:§f" + Math.round(x) + "§7,§6Y§7:§f" + Math.round(y) + "§7, §6Z§7:§f" + Math.round(z) + "§7, §6Welt§7: §2" + world.getName() + " §7teleportiert.");
                                        player.playSound(player.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound(), 1f, 1f);
                                        p.sendMessage(Main.getPrefix() + "Du hast " + player.getCustomName() + " §7zu Location §6X§7:§f" + Math.round(x) + "§7,§6Y§7:§f" + Math.round(y) + "§7,§6Z§7:§f" + Math.round(z) + "§7,§6Welt§7: §2" + world.getName() + " §7teleportiert.");

                                    } else {

                                        p.teleport(new Location(world, x, y, z));
                                        p.sendMessage(Main.getPrefix() + "Du hast dich zu Location §6X§7:§f" + Math.round(x) + "§7,§6Y§7:§f" + Math.round(y) + "§7, §6Z§7:§f" + Math.round(z) + "§7, §6Welt§7: §2" + world.getName() + "§7teleportiert.");
                                        p.playSound(p.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound(), 1f, 1f);
                                    }
                                } else {
                                    p.sendMessage(Main.getPrefix() + "§cWelt §6" + args[4] + " §cwurde nicht gefunden.");
                                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                                }
                            } catch (NumberFormatException e) {
                                p.sendMessage(Main.getPrefix() + "§cBitte gebe für die Location §6Ganz-Zahlen §can.");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                            }

                        } else {
                            p.sendMessage(Main.getPrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");
                            p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                        }
                    } else {
                        // Shown for any argument count other than 1, 2, 4 or 5, including none. It
                        // lists all four player forms.
                        p.sendMessage("§7§l⚌⚌⚌⚌⚌⚌⚌⚌⚌⚌[§cTELEPORT§7§l]⚌⚌⚌⚌⚌⚌⚌⚌⚌⚌");
                        p.sendMessage("§7§l➊ §7/teleport §e<§7Player§e>");
                        p.sendMessage("§7§l➋ §7/teleport §e<§7Player§e> <§7Player§e>");
                        p.sendMessage("§7§l➌ §7/teleport §e<§7X§e> §e<§7Y§e> §e<§7Z§e> §e<§7World§e>");
                        p.sendMessage("§7§l➍ §7/teleport §e<§7Player§e> §e<§7X§e> §e<§7Y§e> §e<§7Z§e> §e<§7World§e>");
                        p.sendMessage("§7§l⚌⚌⚌⚌⚌⚌⚌⚌⚌⚌[§cTELEPORT§7§l]⚌⚌⚌⚌⚌⚌⚌⚌⚌⚌");
                        p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                    }
                } else {
                    // The no-permission reply covers every teleport form at once, since the node
                    // is checked before the argument count.
                    p.sendMessage(Main.getNoperm());
                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
                }

            } else if (args.length == 2) {

                // This is the console version of the two-name form: each unknown name makes a
                // dereference throw into the catch, which re-resolves both names to word the
                // reply.
                try {
                    Player p1 = Bukkit.getPlayer(args[0]);
                    Player p2 = Bukkit.getPlayer(args[1]);

                    // Two unknown names leave p1 and p2 both null and so equal. p1.getCustomName()
                    // then throws, and the catch reports both names as not found. Two names that
                    // resolve to the same player get the refusal without anyone moving.
                    if (p1 == p2) {
                        Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler " + p1.getCustomName() + " §ckann sich nicht zu sich selbst teleportieren.");

                    } else {
                        p1.teleport(p2.getLocation());
                        // The moved player's message uses the getPlayerConsole prefix, and only
                        // that player hears a sound, because the sender has no location.
                        p1.sendMessage(Main.getPlayerConsole() + "Du wurdest zu " + p2.getCustomName() + "§7teleportiert.");
                        p1.playSound(p1.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound(), 1f, 1f);
                        Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "Du hast " + p1.getCustomName() + " §7zu " + p2.getCustomName() + " §7teleportiert.");
                    }
                } catch (NullPointerException e) {
                    if ((Bukkit.getPlayer(args[0]) == null) && (Bukkit.getPlayer(args[1]) != null)) {
                        Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");

                    } else if ((Bukkit.getPlayer(args[0]) != null) && (Bukkit.getPlayer(args[1]) == null)) {
                        Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");

                    } else {
                        Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + args[0] + "§c/§6" + args[1] + " §cwurden nicht gefunden.");
                    }
                }

            } else if (args.length == 5) {

                // This form has no self case, since the sender is not a player; the named player
                // is always the one moved.
                if (Bukkit.getPlayer(args[0]) != null) {
                    Player player = Bukkit.getPlayer(args[0]);

                    try {
                        Integer x = Integer.parseInt(args[1]);
                        Integer y = Integer.parseInt(args[2]);
                        Integer z = Integer.parseInt(args[3]);

                        // The world is checked after all three coordinates have parsed, so the
                        // target moves only once all four values are valid.
                        if (Bukkit.getWorld(args[4]) != null) {
                            World world = Bukkit.getWorld(args[4]);

                            player.teleport(new Location(world, x, y, z));
                            player.sendMessage(Main.getPlayerConsole() + "Du wurdest zu Location §6X§7:§f" + Math.round(x) + "§7,§6Y§7:§f" + Math.round(y) + "§7, §6Z§7:§f" + Math.round(z) + "§7, §6Welt§7: §2" + world.getName() + " §7teleportiert.");
                            player.playSound(player.getLocation(), SoundManager.ENDERMAN_TELEPORT.bukkitSound(), 1f, 1f);
                            Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "Du hast " + player.getCustomName() + " §7zu Location §6X§7:§f" + Math.round(x) + "§7,§6Y§7:§f" + Math.round(y) + "§7, §6Z§7:§f" + Math.round(z) + "§7, §6Welt§7: §2" + world.getName() + " §7teleportiert.");

                        } else {
                            Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cWelt §6" + args[4] + " §cwurde nicht gefunden.");
                        }
                    } catch (NumberFormatException e) {
                        Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cBitte gebe fuer die Location §6Ganz-Zahlen §can.");
                    }

                } else {
                    Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");
                }
            } else {
                Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§c/tp <Player> <Player>");
                Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§c/tp <Player> <X> <Y> <Z> <World>");
            }
            return true;
        }

        // op and deop are gated by the sender's own operator status rather than a permission node;
        // a non-player sender passes without any check.
        if (cmd.getName().equalsIgnoreCase("op")) {

            if (sender instanceof Player) {

                Player p = (Player) sender;

                if (p.isOp()) {
                    if (args.length == 1) {

                        Player player = Bukkit.getPlayer(args[0]);

                        if (player != null) {

                            // An operator naming themselves is refused, because passing the isOp
                            // check means they already hold the status.
                            if (player != p) {

                                if (!player.isOp()) {
                                    player.setOp(true);
                                    player.sendMessage(Main.getPrefix() + "§aDu wurdest von " + p.getCustomName() + " §azum Operator ernannt.");
                                    // The level-up sound is played to the new operator at their
                                    // own location.
                                    player.playSound(player.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1f, 1f);

                                    p.sendMessage(Main.getPrefix() + "§aDu hast " + player.getCustomName() + " §azum Operator ernannt.");

                                    // The custom name is rewritten to the admin prefix plus the
                                    // account name. Replies elsewhere in this class show players
                                    // by getCustomName, so later messages carry the new prefix.
                                    player.setCustomName("§4Admin §8| §4" + player.getName());

                                    // The disguise entity's name is updated only when
                                    // Main.getMobDisguise() reports the player as disguised. This
                                    // runs after setCustomName, so anything that manager reads
                                    // from the player already sees the new name.
                                    if (Main.getMobDisguise().isDisguised(player)) {
                                        new CustomNameManager(player, Main.getMobDisguise().getDisguiseEntity(player)).setEntityCustomName();
                                    }
                                } else {
                                    p.sendMessage(Main.getPrefix() + player.getCustomName() + " §cist bereits Operator.");
                                }
                            } else {
                                p.sendMessage(Main.getPrefix() + "§cDu bist bereits Operator.");

                            }
                        } else {
                            p.sendMessage(Main.getPrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");
                        }
                    } else {
                        p.sendMessage(Main.getPrefix() + "§c/op <Player>");
                    }
                } else {
                    p.sendMessage(Main.getNoperm());
                }
                // The sender hears the pling after every outcome, including no-permission and
                // usage replies.
                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);

            } else if (args.length == 1) {

                // Here p is the looked-up target. The console form has no self case and refuses
                // only players who already hold operator status.
                Player p = Bukkit.getPlayer(args[0]);

                if (p != null) {

                    if (!p.isOp()) {
                        p.setOp(true);
                        p.sendMessage(Main.getPlayerConsole() + "§aDu wurdest zum §6Operator §aernannt.");
                        p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1f, 1f);

                        Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§aDu hast " + p.getCustomName() + " §azum Operator ernannt.");

                        // As in the player form, the name is set before the disguise update below,
                        // so both paths leave a new operator with the same prefixed name.
                        p.setCustomName("§4Admin §8| §4" + p.getName());

                        if (Main.getMobDisguise().isDisguised(p)) {
                            new CustomNameManager(p, Main.getMobDisguise().getDisguiseEntity(p)).setEntityCustomName();
                        }
                    } else {
                        Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + p.getCustomName() + " §cist bereits Operator.");
                    }

                } else {
                    Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");
                }
            } else {
                Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§c/op <Player>");
            }
            return true;
        }

        // deop mirrors op, except that an operator may name themselves: that branch removes their
        // own status and resets their name.
        if (cmd.getName().equalsIgnoreCase("deop")) {

            if (sender instanceof Player) {

                Player p = (Player) sender;

                if (p.isOp()) {
                    if (args.length == 1) {

                        Player player = Bukkit.getPlayer(args[0]);

                        if (player != null) {

                            if (player != p) {

                                // Unlike op, the removed player gets no message or sound; only the
                                // sender is told.
                                if (player.isOp()) {
                                    player.setOp(false);
                                    p.sendMessage(Main.getPrefix() + "Du hast den §6Operator-Rang §7von " + player.getCustomName() + " §centfernt§7.");

                                    // The name returns to the plain grey form, dropping the admin
                                    // prefix set by op. The disguise entity is then updated the
                                    // same way as in op.
                                    player.setCustomName("§7" + player.getName());

                                    if (Main.getMobDisguise().isDisguised(player)) {
                                        new CustomNameManager(player, Main.getMobDisguise().getDisguiseEntity(player)).setEntityCustomName();
                                    }
                                } else {
                                    p.sendMessage(Main.getPrefix() + player.getCustomName() + " §cist kein Operator.");
                                }
                            } else {
                                // Reached only by an operator, because the isOp check above
                                // already passed, so the status is removed without a further test.
                                p.setOp(false);
                                p.sendMessage(Main.getPrefix() + "Du bist nun §ckein §6Operator §7mehr!");
                                p.setCustomName("§7" + p.getName());

                                if (Main.getMobDisguise().isDisguised(p)) {
                                    new CustomNameManager(p, Main.getMobDisguise().getDisguiseEntity(p)).setEntityCustomName();
                                }
                            }
                        } else {
                            p.sendMessage(Main.getPrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");
                        }
                    } else {
                        p.sendMessage(Main.getPrefix() + "§c/deop <Player>");
                    }
                } else {
                    p.sendMessage(Main.getNoperm());
                }
                // As with op, the sender hears the pling after every outcome of the player branch.
                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);

            } else if (args.length == 1) {

                // Here p is the looked-up target; a non-operator target gets the "ist kein
                // Operator" reply on the console, and the target is not told.
                Player p = Bukkit.getPlayer(args[0]);

                if (p != null) {

                    if (p.isOp()) {
                        p.setOp(false);
                        Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "Du hast den §6Operator-Rang §7von " + p.getCustomName() + " §centfernt§7.");

                        // Resets the name and disguise exactly as the player form does, so console
                        // and player deop leave the same state.
                        p.setCustomName("§7" + p.getName());

                        if (Main.getMobDisguise().isDisguised(p)) {
                            new CustomNameManager(p, Main.getMobDisguise().getDisguiseEntity(p)).setEntityCustomName();
                        }
                    } else {
                        Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + p.getCustomName() + " §cist kein Operator.");
                    }

                } else {
                    Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cSpieler §6" + args[0] + " §cwurde nicht gefunden.");
                }
            } else {
                Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§c/deop <Player>");
            }
            return true;
        }
        // Reached only for a command name other than the four above; returning false lets Bukkit
        // fall back to that command's usage text.
        return false;
    }
}
