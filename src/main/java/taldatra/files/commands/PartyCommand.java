/*
 * Handles the /party chat command for players, turning each subcommand into a call on the shared
 * party state that Main.getInstance().getPartyManager() exposes and on the Party objects it maps
 * players to. A call first passes two gates: the sender must be a Player, and LobbyManager must
 * report that a lobby exists. Then the call branches on the argument count and the first argument.
 * Membership, leadership and pending invites are read through isInParty, isPartyLeader and
 * isInvite before any Party is fetched from getPartyPlayer(). Each branch either changes a Party
 * or sends the sender a German error message.
 */
package taldatra.files.commands;

import java.util.ArrayList;

import taldatra.files.Main;
import taldatra.files.tabcompleter.PartyTabCompleter;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.manager_classes.Party;
import taldatra.files.utils.mysql.MySQLPlayer;

import mkremins.fanciful.FancyMessage;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PartyCommand implements CommandExecutor {

    private Main main;

    /**
     * Constructing the object registers it, so creating it once during plugin startup is the only
     * setup step. The plugin reference is kept in a field.
     */
    public PartyCommand(Main plugin) {
        this.main = plugin;
        // Bukkit's getPluginCommand returns null for a command that the plugin description does
        // not declare. "party" therefore has to be declared there, or these calls throw a
        // NullPointerException during construction.
        Bukkit.getPluginCommand("party").setExecutor(this);
        Bukkit.getPluginCommand("party").setTabCompleter(new PartyTabCompleter());
    }

    /**
     * Returns true for every "party" invocation, error paths included, so Bukkit never prints the
     * command's usage text. The branches are nested so that each one reports its first failing
     * check. For example, a leader inviting a name that isn't online gets "wurde nicht gefunden"
     * before any party check runs.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only the command name is compared, not the alias in label, so any alias mapped to
        // "party" reaches the same logic.
        if (cmd.getName().equalsIgnoreCase("party")) {
            if (sender instanceof Player) {
                Player p = (Player) sender;
                // With no lobby set, no subcommand runs. The message then depends on the sender's
                // rank.admin permission.
                if (LobbyManager.existsLobbys()) {
                    // Bare "/party" shows the help text. One argument covers help, list, leave and
                    // delete. Two arguments cover the targeted subcommands and single-word msg.
                    // Longer input is only accepted for msg.
                    if (args.length == 0) {
                        setHelp(p);
                    } else if (args.length == 1) {
                        if (args[0].equalsIgnoreCase("help")) {
                            setHelp(p);
                        } else if (args[0].equalsIgnoreCase("list")) {

                            if (Main.getInstance().getPartyManager().isInParty(p)) {
                                // The Party is looked up in the party-player map, and isInParty
                                // is checked first so the lookup has an entry.
                                Party party = Main.getInstance().getPartyManager().getPartyPlayer().get(p);
                                // The members come straight from the Party. Each one is shown once
                                // below with a clickable removal button.
                                ArrayList<Player> players = party.getPlayer();

                                p.sendMessage("§7§l⚌⚌⚌⚌⚌⚌⚌[§5PARTY-LISTE§7§l]⚌⚌⚌⚌⚌⚌⚌");
                                p.sendMessage("");
                                for (Player player : players) {
                                    // The visible label uses getCustomName, but the click command
                                    // uses getName. That way the resulting "/party kick <name>"
                                    // resolves through Bukkit.getPlayer by the real player name.
                                    // The button is sent to every viewer for every member,
                                    // including the viewer; who may actually kick is decided only
                                    // when the command arrives.
                                    new FancyMessage("§7§l•§e§l● " + player.getCustomName()).then(" §8[§4§l✖§8]").command("/party kick " + player.getName()).send(p);
                                }
                                // The leading newline puts a blank line between the last member
                                // and the closing banner, matching the empty message sent after
                                // the opening banner.
                                p.sendMessage("\n§7§l⚌⚌⚌⚌⚌⚌⚌[§5PARTY-LISTE§7§l]⚌⚌⚌⚌⚌⚌⚌");
                            } else {
                                p.sendMessage(Main.getPartyPrefix() + "§cDu befindest dich nicht in einer Party.");
                            }
                        } else if (args[0].equalsIgnoreCase("leave")) {

                            // Removing the player, and anything that follows from it, is left
                            // entirely to Party.leavePlayer. This branch only makes sure a Party
                            // exists to call it on.
                            if (Main.getInstance().getPartyManager().isInParty(p)) {
                                Party party = Main.getInstance().getPartyManager().getPartyPlayer().get(p);
                                party.leavePlayer(p);
                            } else {
                                p.sendMessage(Main.getPartyPrefix() + "§cDu befindest dich nicht in einer Party.");
                            }
                        } else if (args[0].equalsIgnoreCase("delete")) {

                            // Membership is tested before leadership, so a player without a party
                            // is told so rather than being told they aren't the leader.
                            if (Main.getInstance().getPartyManager().isInParty(p)) {

                                if (Main.getInstance().getPartyManager().isPartyLeader(p)) {
                                    Party party = Main.getInstance().getPartyManager().getPartyPlayer().get(p);
                                    // Only the leader reaches this point, and Party.delete takes
                                    // care of every member.
                                    party.delete();
                                } else {
                                    p.sendMessage(Main.getPartyPrefix() + "§cDu bist kein Partyleiter.");
                                }
                            } else {
                                p.sendMessage(Main.getPartyPrefix() + "§cDu befindest dich nicht in einer Party.");
                            }
                        } else {
                            setHelp(p);
                        }

                    } else if (args.length == 2) {
                        if (args[0].equalsIgnoreCase("invite")) {
                            // The target name is resolved first, so an unknown name is reported
                            // the same way whether or not the sender is in a party.
                            if (Bukkit.getPlayer(args[1]) != null) {
                                // Invite has two paths. A sender already in a party must be its
                                // leader and invites into that party. A sender without a party
                                // gets a new Party built around them before the invite goes out.
                                if (Main.getInstance().getPartyManager().isInParty(p)) {

                                    if (Main.getInstance().getPartyManager().isPartyLeader(p)) {
                                        Party party = Main.getInstance().getPartyManager().getPartyPlayer().get(p);

                                        // The member count before the invite is what gets
                                        // compared. A party of 4 may still invite, which can bring
                                        // it to 5. A party of 5 gets "Deine Party ist bereits
                                        // voll!". Pending invites are not counted.
                                        if (party.getPlayer().size() <= 4) {
                                            if (Bukkit.getPlayer(args[1]) != null) {
                                                Player player = Bukkit.getPlayer(args[1]);

                                                // Players are compared by reference, which relies on
                                                // Bukkit.getPlayer returning the same Player object
                                                // the sender is.
                                                if (player != p) {

                                                    // The target's own stored setting can refuse
                                                    // invites. It is checked before their party state,
                                                    // so a player who refuses is reported as such even
                                                    // if they are also in another party.
                                                    if (MySQLPlayer.allowPartyRequests(player)) {

                                                        // A target already in any party cannot be invited. A
                                                        // target with a pending invite is also turned away,
                                                        // so an invite never sits on top of another one.
                                                        if (!Main.getInstance().getPartyManager().isInParty(player)) {
                                                            if (!Main.getInstance().getPartyManager().isInvite(player)) {

                                                                party.invitePlayer(player);

                                                            } else {
                                                                p.sendMessage(Main.getPartyPrefix() + player.getCustomName() + " §cwurde bereits eingeladen.");
                                                            }
                                                        } else {

                                                            // For a target who is already a member, the message
                                                            // tells "already in this party" apart from "already
                                                            // in some party".
                                                            if (party.getPlayer().contains(player)) {

                                                                p.sendMessage(Main.getPartyPrefix() + player.getCustomName() + " §cist bereits in der Party.");

                                                            } else {
                                                                p.sendMessage(Main.getPartyPrefix() + player.getCustomName() + " §cist bereits in einer Party.");
                                                            }
                                                        }
                                                    } else {
                                                        p.sendMessage(Main.getPartyPrefix() + player.getCustomName() + " §cmöchte keine Party-Einladungen erhalten.");
                                                    }
                                                } else {
                                                    p.sendMessage(Main.getPartyPrefix() + "§cDu kannst dich nicht selbst einladen.");
                                                }
                                            } else {
                                                p.sendMessage(Main.getPartyPrefix() + "Spieler §e" + args[1] + " §7wurde nicht gefunden.");
                                            }
                                        } else {
                                            p.sendMessage(Main.getPartyPrefix() + "§cDeine Party ist bereits voll!");
                                        }
                                    } else {
                                        p.sendMessage(Main.getPartyPrefix() + "§cDu bist kein Partyleiter.");
                                    }
                                } else {

                                    // This path runs for a sender without a party. Unlike the
                                    // leader path, it checks the target's party membership but not
                                    // isInvite.
                                    if (Bukkit.getPlayer(args[1]) != null) {
                                        Player player = Bukkit.getPlayer(args[1]);

                                        if (player != p) {

                                            if (MySQLPlayer.allowPartyRequests(player)) {
                                                if (!Main.getInstance().getPartyManager().isInParty(player)) {

                                                    // The Party is created only after every check on the
                                                    // target has passed, so a refused invite does not
                                                    // leave a party behind.
                                                    Party party = new Party(p);
                                                    party.invitePlayer(player);

                                                    // Whatever inventory view the sender has open is
                                                    // closed once the invite has been sent.
                                                    if (p.getOpenInventory() != null)
                                                        p.closeInventory();

                                                } else {
                                                    p.sendMessage(Main.getPartyPrefix() + player.getCustomName() + " §cist bereits in einer Party.");
                                                }
                                            } else {
                                                p.sendMessage(Main.getPartyPrefix() + player.getCustomName() + " §cmöchte keine Party-Einladungen erhalten.");
                                            }
                                        } else {
                                            p.sendMessage(Main.getPartyPrefix() + "§cDu kannst dich nicht selbst einladen.");
                                        }
                                    } else {
                                        p.sendMessage(Main.getPartyPrefix() + "Spieler §7" + args[1] + " §7wurde nicht gefunden.");
                                    }
                                }
                            } else {
                                p.sendMessage(Main.getPartyPrefix() + "Spieler §e" + args[1] + " §7wurde nicht gefunden.");
                            }
                        } else if (args[0].equalsIgnoreCase("promote")) {

                            // Leadership is checked first. Because isPartyLeader was true, the
                            // sender's entry in getPartyPlayer() is there for the lookup below.
                            if (Main.getInstance().getPartyManager().isPartyLeader(p)) {

                                Party party = Main.getInstance().getPartyManager().getPartyPlayer().get(p);

                                if (Bukkit.getPlayer(args[1]) != null) {
                                    Player player = Bukkit.getPlayer(args[1]);

                                    // Only current members of the sender's own party can be
                                    // promoted. A player who is online but outside it gets "ist
                                    // nicht in der Party".
                                    if (party.getPlayer().contains(player)) {

                                        if (p != player) {

                                            // The owner change is announced to the whole party
                                            // through sayToParty, and the new leader also receives
                                            // a direct confirmation.
                                            party.setOwner(player);
                                            party.sayToParty(player.getCustomName() + " §7ist nun §6Leiter §7der Party.");
                                            player.sendMessage(Main.getPartyPrefix() + "§aDu bist nun §6Leiter §ader Party.");
                                        } else {
                                            p.sendMessage(Main.getPartyPrefix() + "§cDu kannst dich nicht selber promoten.");
                                        }

                                    } else {
                                        p.sendMessage(Main.getPartyPrefix() + player.getCustomName() + " §cist nicht in der Party.");
                                    }

                                } else {
                                    p.sendMessage(Main.getPartyPrefix() + "Spieler §e" + args[1] + " §7wurde nicht gefunden.");
                                }
                            } else {

                                // For a non-leader, the message depends on membership: a plain
                                // member gets "kein Partyleiter", a player without a party gets
                                // "nicht in einer Party". kick uses the same split.
                                if (Main.getInstance().getPartyManager().isInParty(p)) {
                                    p.sendMessage(Main.getPartyPrefix() + "§cDu bist kein Partyleiter.");
                                } else {
                                    p.sendMessage(Main.getPartyPrefix() + "§cDu befindest dich nicht in einer Party.");
                                }
                            }

                        } else if (args[0].equalsIgnoreCase("kick")) {

                            // This mirrors promote: the leader is checked, then the target is
                            // resolved, then membership, then the self-check. Clicking one's own
                            // [✖] button in the list therefore ends at the self-kick message.
                            if (Main.getInstance().getPartyManager().isPartyLeader(p)) {

                                Party party = Main.getInstance().getPartyManager().getPartyPlayer().get(p);

                                if (Bukkit.getPlayer(args[1]) != null) {
                                    Player player = Bukkit.getPlayer(args[1]);

                                    if (party.getPlayer().contains(player)) {

                                        if (p != player) {

                                            // What a kick does to the target is left to
                                            // Party.kickPlayer.
                                            party.kickPlayer(player);

                                        } else {
                                            p.sendMessage(Main.getPartyPrefix() + "§cDu kannst dich nicht selber kicken.");
                                        }

                                    } else {
                                        p.sendMessage(Main.getPartyPrefix() + player.getCustomName() + " §cist nicht in der Party.");
                                    }

                                } else {
                                    p.sendMessage(Main.getPartyPrefix() + "Spieler §e" + args[1] + " §7wurde nicht gefunden.");
                                }
                            } else {

                                if (Main.getInstance().getPartyManager().isInParty(p)) {
                                    p.sendMessage(Main.getPartyPrefix() + "§cDu bist kein Partyleiter.");
                                } else {
                                    p.sendMessage(Main.getPartyPrefix() + "§cDu befindest dich nicht in einer Party.");
                                }
                            }

                        } else if (args[0].equalsIgnoreCase("accept")) {
                            // accept and deny take the leader's name as their argument, not the
                            // invitee's. The sender must not be in a party and must have a pending
                            // invite.
                            if (!Main.getInstance().getPartyManager().isInParty(p)) {

                                // isInvite is asked only about the sender. Whether the invite came
                                // from the named leader's party is not checked here.
                                if (Main.getInstance().getPartyManager().isInvite(p)) {

                                    if (Bukkit.getPlayer(args[1]) != null) {
                                        Player player = Bukkit.getPlayer(args[1]);

                                        // The named player has to be a leader, because the party
                                        // is looked up through that leader's entry. A named player
                                        // who is only a member gets "ist kein Partyleiter", and
                                        // one with no party gets "befindet sich nicht in einer
                                        // Party".
                                        if (Main.getInstance().getPartyManager().isPartyLeader(player)) {

                                            if (p != player) {

                                                Party party = Main.getInstance().getPartyManager().getPartyPlayer().get(player);

                                                // Joining is done by acceptPlayer on the leader's
                                                // Party.
                                                party.acceptPlayer(p);
                                            } else {
                                                p.sendMessage(Main.getPartyPrefix() + "§cDu kannst dich nicht selbst in die Party hinzufügen.");
                                            }
                                        } else {

                                            if (Main.getInstance().getPartyManager().isInParty(player)) {
                                                p.sendMessage(Main.getPartyPrefix() + player.getCustomName() + " §cist kein Partyleiter.");
                                            } else {
                                                p.sendMessage(Main.getPartyPrefix() + player.getCustomName() + " §cbefindet sich nicht in einer Party.");
                                            }
                                        }

                                    } else {
                                        p.sendMessage(Main.getPartyPrefix() + "Spieler §e" + args[1] + " §7wurde nicht gefunden.");
                                    }
                                } else {
                                    p.sendMessage(Main.getPartyPrefix() + "§cDu hast keine Party-Einladung bekommen.");
                                }
                            } else {
                                p.sendMessage(Main.getPartyPrefix() + "§cDu bist bereits in einer Party.");
                            }
                        } else if (args[0].equalsIgnoreCase("deny")) {
                            // deny follows exactly the same checks as accept. Only the final call
                            // differs, passing the sender to denyPlayer, plus its own wording for
                            // the self case.
                            if (!Main.getInstance().getPartyManager().isInParty(p)) {

                                if (Main.getInstance().getPartyManager().isInvite(p)) {

                                    if (Bukkit.getPlayer(args[1]) != null) {
                                        Player player = Bukkit.getPlayer(args[1]);
                                        if (Main.getInstance().getPartyManager().isPartyLeader(player)) {

                                            if (p != player) {

                                                Party party = Main.getInstance().getPartyManager().getPartyPlayer().get(player);

                                                party.denyPlayer(p);
                                            } else {
                                                p.sendMessage(Main.getPartyPrefix() + "§cDu kannst dich nicht selbst entfernen.");
                                            }
                                        } else {
                                            if (Main.getInstance().getPartyManager().isInParty(player)) {
                                                p.sendMessage(Main.getPartyPrefix() + player.getCustomName() + " §cist kein Partyleiter.");
                                            } else {
                                                p.sendMessage(Main.getPartyPrefix() + player.getCustomName() + " §cbefindet sich nicht in einer Party.");
                                            }
                                        }

                                    } else {
                                        p.sendMessage(Main.getPartyPrefix() + "§cSpieler §6" + args[1] + " §cwurde nicht gefunden.");
                                    }
                                } else {
                                    p.sendMessage(Main.getPartyPrefix() + "§cDu hast keine Party-Einladung bekommen.");
                                }
                            } else {
                                p.sendMessage(Main.getPartyPrefix() + "§cDu bist bereits in einer Party.");
                            }
                        } else if (args[0].equalsIgnoreCase("msg")) {
                            // The one-word form of msg lands here, because two arguments are
                            // handled before the general branch below. The text goes to every
                            // member, the sender included.
                            if (Main.getInstance().getPartyManager().isInParty(p)) {
                                Party party = Main.getInstance().getPartyManager().getPartyPlayer().get(p);

                                for (Player player : party.getPlayer()) {
                                    player.sendMessage("§5Party §8┃ " + p.getCustomName() + " §8» " + args[1]);
                                }
                            } else {
                                p.sendMessage(Main.getPartyPrefix() + "§cDu befindest dich nicht in einer Party.");
                            }
                        } else {
                            setHelp(p);
                        }
                    } else if (args.length >= 2) {
                        if (args[0].equalsIgnoreCase("msg")) {
                            if (Main.getInstance().getPartyManager().isInParty(p)) {

                                Party party = Main.getInstance().getPartyManager().getPartyPlayer().get(p);

                                StringBuilder stringBuilder = new StringBuilder();
                                // The words after "msg" are joined with single spaces, with none
                                // after the last word. For example, "/party msg hi all" gives args
                                // {"msg","hi","all"}: i=1 appends "hi " and i=2 appends "all",
                                // giving "hi all".
                                for (int i = 1; i < args.length; i++) {
                                    if (i == args.length - 1) {
                                        stringBuilder.append(args[i]);
                                    } else {
                                        stringBuilder.append(args[i] + " ");
                                    }

                                }

                                for (Player player : party.getPlayer()) {
                                    player.sendMessage("§5Party §8┃ " + p.getCustomName() + " §8» " + stringBuilder.toString());
                                }

                            } else {
                                p.sendMessage(Main.getPartyPrefix() + "§cDu befindest dich nicht in einer Party.");
                            }


                        } else {
                            setHelp(p);
                        }
                    }

                } else {
                    // Admins are told that the lobby setup is missing. Everyone else sees only a
                    // generic error.
                    if (p.hasPermission("rank.admin")) {
                        p.sendMessage(Main.getPrefix() + "§cEs wurde noch keine Lobby gesetzt.");
                    } else {
                        p.sendMessage(Main.getPrefix() + "§cEs ist ein Fehler aufgetreten.");
                    }
                }
                // The note sound plays on every player invocation, after success and after every
                // error, including the missing-lobby case.
                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
            } else {
                // For any sender that is not a player, the notice goes to the server console and
                // not to the sender.
                Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§cBefehl §e/party §ckoennen nur Spieler ausfuehren!");
            }
            return true;
        }
        return false;
    }

    /**
     * This is the usage screen for no arguments, "help" and unrecognised subcommands. It is static
     * and needs only the target player, so it can be called without a command instance. It lists
     * nine subcommands in the order they are numbered.
     */
    public static void setHelp(Player p) {
        p.sendMessage("§7§l⚌⚌⚌⚌⚌⚌⚌⚌[§5PARTY§7§l]⚌⚌⚌⚌⚌⚌⚌⚌");
        p.sendMessage("§7§l➊ §7/party §5invite §e<§7player§e>");
        p.sendMessage("§7§l➋ §7/party §5accept §e<§7player§e>");
        p.sendMessage("§7§l➌ §7/party §5deny §e<§7player§e>");
        p.sendMessage("§7§l➍ §7/party §5kick §e<§7player§e>");
        p.sendMessage("§7§l➎ §7/party §5leave");
        p.sendMessage("§7§l➏ §7/party §5promote §e<§7player§e>");
        p.sendMessage("§7§l➐ §7/party §5list");
        p.sendMessage("§7§l➑ §7/party §5delete");
        p.sendMessage("§7§l➒ §7/party §5msg §e<§7Nachricht§e>");
        p.sendMessage("§7§l⚌⚌⚌⚌⚌⚌⚌⚌[§5PARTY§7§l]⚌⚌⚌⚌⚌⚌⚌⚌");
    }
}
