/*
 * Supplies tab-completion suggestions for the lobbysetup command. It picks a candidate list from
 * the argument count and the earlier arguments, then keeps the candidates whose lowercase form
 * starts with the lowercase text typed so far. Candidates come from fixed keywords, sample
 * colour-coded names, every Material, slot numbers, loaded worlds, and the lobby lists of
 * LobbyManager and the teleporter and lobby switcher configs. Players get the whole tree; other
 * senders are offered only "reload" as the first argument. When a player's typed prefix matches
 * nothing, the full unfiltered candidate list is returned instead.
 */
package taldatra.files.tabcompleter;

import java.util.ArrayList;
import java.util.List;

import taldatra.files.Main;
import taldatra.files.utils.manager.LobbyManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class SetupTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        // tabs collects every candidate for the current position, and result keeps only those
        // matching the typed prefix.
        List<String> tabs = new ArrayList<String>();
        List<String> result = new ArrayList<String>();

        // Returning null for any other command, at the end, lets Bukkit fall back to its default
        // completion of online player names.
        if(cmd.getName().equalsIgnoreCase("lobbysetup")) {
            if(sender instanceof Player) {
                if (args.length == 1) {
                    tabs.add("add");
                    tabs.add("remove");
                    tabs.add("lobby");
                    tabs.add("addWarp");
                    tabs.add("set");
                    tabs.add("reload");

                    for (String s : tabs) {
                        // The match is a case-insensitive prefix test, so an empty argument
                        // matches everything; typing "a" yields "add" and "addWarp".
                        if (s.toLowerCase().startsWith(args[0].toLowerCase())) {
                            result.add(s);
                        }
                    }

                    // With no match, control falls through to the final return of tabs, so typing
                    // "x" still offers all six subcommands.
                    if (!result.isEmpty()) {
                        return result;
                    }
                }
                else if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("add")) {
                        tabs.add("lobby");
                        tabs.add("lobbyswitcher");

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[1].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                    else if (args[0].equalsIgnoreCase("remove")) {
                        tabs.add("lobby");
                        // "Warp" is capitalised, but matching ignores case, and the later checks
                        // on args[1] use equalsIgnoreCase, so "warp" works too.
                        tabs.add("Warp");
                        tabs.add("lobbyswitcher");

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[1].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                    else if (args[0].equalsIgnoreCase("set")) {
                        tabs.add("spawn");

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[1].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                    else if (args[0].equalsIgnoreCase("addWarp")) {
                        // These are sample display names written with & colour codes, offered as
                        // starting points rather than read from config.
                        tabs.add("&a&lSpawn");
                        tabs.add("&c&lBed&6&lWars");

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[1].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                    else if (args[0].equalsIgnoreCase("lobby")) {
                        tabs.add("list");

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[1].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }

                } else if (args.length == 3) {
                    // The third argument depends on both earlier ones; each branch below tests its
                    // own pair of values.
                    if (args[0].equalsIgnoreCase("remove") && args[1].equalsIgnoreCase("lobby")) {
                        for (String lobby : LobbyManager.getLobbys()) {
                            tabs.add(lobby);
                        }

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[2].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                    else if (args[0].equalsIgnoreCase("addWarp") && !args[1].isEmpty()) {
                        // Every Material constant is offered, so this list is long until a few
                        // letters narrow it.
                        for (Material material : Material.values()) {
                            tabs.add(material.toString());
                        }

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[2].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                    else if (args[0].equalsIgnoreCase("remove") && args[1].equalsIgnoreCase("Warp")) {
                        // Warp removal lists lobbies from the teleporter config, not from
                        // LobbyManager as lobby removal does above.
                        for (String lobby : Main.getTeleporterYML().getLobbys()) {
                            tabs.add(lobby);
                        }

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[2].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                    else if (args[0].equalsIgnoreCase("remove") && args[1].equalsIgnoreCase("lobbyswitcher")) {
                        for (String lobby : Main.getLobbySwitcherYML().getLobbys()) {
                            tabs.add(lobby);
                        }

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[2].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                    else if (args[0].equalsIgnoreCase("add") && args[1].equalsIgnoreCase("lobbyswitcher")) {
                        // This is a single sample lobby switcher name with colour codes.
                        tabs.add("&7Lobby_&c&l1");

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[2].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                    else if (args[0].equalsIgnoreCase("add") && args[1].equalsIgnoreCase("lobby")) {
                        for (World world : Bukkit.getWorlds()) {
                            // Only loaded worlds that are not already lobbies are offered, so a
                            // world that has been added drops out of the list.
                            if(!new LobbyManager(world.getName()).exists()) {
                                tabs.add(world.getName());
                            }
                        }

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[2].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                }
                else if (args.length == 4) {
                    // Slot numbers only appear once args[2], upper-cased as the command does it,
                    // resolves to a Material through getMaterial.
                    if (args[0].equalsIgnoreCase("addWarp") && !args[1].isEmpty() && Material.getMaterial(args[2].toUpperCase()) != null) {
                        // Slots run from 0 to inventory size minus one; with a size of 27, typing
                        // "2" offers "2" and "20" through "26".
                        for (int i = 0; i < Main.getTeleporterYML().getInventorySize(); i++) {
                            tabs.add("" + i);
                        }

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[3].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                    else if (args[0].equalsIgnoreCase("remove") && args[1].equalsIgnoreCase("Warp") && new LobbyManager(args[2]).exists()) {
                        for (String location : Main.getTeleporterYML().getLocations(args[2])) {
                            tabs.add(Main.getTeleporterYML().getTabDisplayName(args[2], location));
                        }

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[3].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                    else if (args[0].equalsIgnoreCase("add") && args[1].equalsIgnoreCase("lobbyswitcher") && !args[2].isEmpty()) {
                        // Lobby switcher slots are limited to 11 through 15 inclusive.
                        for (int i = 11; i < 16; i++) {
                            tabs.add(""+i);
                        }

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[3].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                }
                else if (args.length == 5) {
                    // The fifth addWarp argument repeats the material check from the fourth and
                    // then offers the existing lobbies.
                    if (args[0].equalsIgnoreCase("addWarp") && !args[1].isEmpty() && Material.getMaterial(args[2].toUpperCase()) != null) {
                        for (String lobby : LobbyManager.getLobbys()) {
                            tabs.add(lobby);
                        }

                        for (String s : tabs) {
                            if (s.toLowerCase().startsWith(args[4].toLowerCase())) {
                                result.add(s);
                            }
                        }

                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                }
            } else {
                // Senders that are not players, such as the console, only get "reload" for the
                // first argument.
                if (args.length == 1) {
                    tabs.add("reload");

                    for (String s : tabs) {
                        if (s.toLowerCase().startsWith(args[0].toLowerCase())) {
                            result.add(s);
                        }
                    }

                    // Unlike the player branches, this returns the filtered list even when it is
                    // empty.
                    return result;
                }
            }
            // This is reached when a player's prefix matched nothing, or with an empty list when
            // no branch applies, for example with six or more arguments.
            return tabs;
        }
        return null;
    }
}
