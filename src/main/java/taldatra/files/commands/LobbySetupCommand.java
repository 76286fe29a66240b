/*
 * Handles the lobbysetup command, through which players with the ls.setup permission register
 * worlds as lobbies, set the spawn, manage warp entries in the teleporter file and entries in the
 * lobby switcher file, list lobbies and reload the YAML files. onCommand picks a branch first by
 * whether the sender is a player, then by the number of arguments, then by the first words, and
 * for players every unmatched shape falls back to the help page from setHelp. Lobby state is read
 * and written through LobbyManager, while warps and switcher entries go through the static file
 * handles on Main and through TeleporterFile. Senders that are not players can only reload the
 * files. Player branches answer with a chat message and, in most cases, a success or failure
 * sound.
 */
package taldatra.files.commands;

import java.util.ArrayList;

import taldatra.files.Main;
import taldatra.files.YMLFiles.lobbyitems.TeleporterFile;
import taldatra.files.tabcompleter.SetupTabCompleter;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;

import mkremins.fanciful.FancyMessage;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The constructor registers the instance itself, so creating one object wires both command
 * execution and tab completion for lobbysetup.
 */
public class LobbySetupCommand implements CommandExecutor {

    private Main main;

    /**
     * getPluginCommand returns null when lobbysetup is not declared in the plugin description, and
     * both calls below would then throw NullPointerException, so the command must be declared
     * before this runs.
     */
    public LobbySetupCommand(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginCommand("lobbysetup").setExecutor(this);
        Bukkit.getPluginCommand("lobbysetup").setTabCompleter(new SetupTabCompleter());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only lobbysetup is handled here; returning false for any other command makes Bukkit
        // print that command's usage text, while every lobbysetup call ends by returning true, so
        // no usage text appears for it.
        if(cmd.getName().equalsIgnoreCase("lobbysetup")) {
            // Players get the full set of subcommands behind a permission check; any other sender,
            // such as the console, skips the permission check and can only reload.
            if(sender instanceof Player) {
                Player p = (Player) sender;
                // Without ls.setup the player receives only the no-permission text from Main, and
                // nothing else runs.
                if(p.hasPermission("ls.setup")) {
                    // The argument count picks the command family: one word for help or reload,
                    // two for set spawn or lobby list, three for adding or removing a lobby or
                    // removing a switcher entry, four for adding a switcher entry or removing a
                    // warp, and five for addWarp.
                    if (args.length == 1) {
                        if (args[0].equalsIgnoreCase("help")) {
                            setHelp(p);
                        } else if(args[0].equalsIgnoreCase("reload")){
                            p.sendMessage("§7reloading Files..");
                            Main.getConfigYML().reloadConfig();
                            p.sendMessage("§7[§2§l✔§7] reloading §6config.yml");
                            Main.getHidePlayerYML().reloadConfig();
                            p.sendMessage("§7[§2§l✔§7] reloading §6hideplayer.yml");
                            Main.getMessagesYML().reloadConfig();
                            p.sendMessage("§7[§2§l✔§7] reloading §6messages.yml");
                            Main.getLobbySwitcherYML().reloadConfig();
                            p.sendMessage("§7[§2§l✔§7] reloading §6lobbyswitcher.yml");
                            Main.getFeaturesYML().reloadConfig();
                            p.sendMessage("§7[§2§l✔§7] reloading §6features.yml");
                            Main.getTeleporterYML().reloadConfig();
                            p.sendMessage("§7[§2§l✔§7] reloading §6teleporter.yml");
                            Main.getProfileYML().reloadConfig();
                            p.sendMessage("§7[§2§l✔§7] reloading §6profile.yml");
                            Main.getLobbysYML().reloadConfig();
                            p.sendMessage("§7[§2§l✔§7] reloading §6lobbys.yml");
                            p.sendMessage(Main.getPrefix() + "§aAlle Files wurden erfolgreich reloadet.");
                            p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
                            Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§aAlle Files wurden reloadet.");
                        } else {
                            setHelp(p);
                        }
                    } else if (args.length == 2) {
                        // Setting the spawn needs at least one registered lobby and the player
                        // standing in one; the checks run in that order, so with no lobby at all
                        // the player gets the no-lobby message, whatever world they are in.
                        if (args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("spawn")) {
                            if(LobbyManager.existsLobbys()) {
                                if (LobbyManager.isInLobby(p)) {
                                    Main.getConfigYML().setSpawn(p.getLocation());
                                    // Math.round is applied only to the message text, e.g. an X of
                                    // 10.6 is shown as 11 and a Y of 64.4 as 64.
                                    p.sendMessage(Main.getPrefix() + "§aDu hast den Spawn bei §6X§7:§f" + Math.round(p.getLocation().getX()) + "§7,§6Y§7:§f" + Math.round(p.getLocation().getY()) + "§7,§6Z§7:§f" + Math.round(p.getLocation().getZ()) + " §aerfolgreich gesetzt.");
                                    p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
                                } else {
                                    p.sendMessage(Main.getPrefix() + "§cDu befindest dich nicht in einer Lobby.");
                                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                                }
                            }else{
                                p.sendMessage(Main.getPrefix() + "§cEs wurde noch keine Lobby gesetzt.");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                            }
                        }else if(args[0].equalsIgnoreCase("lobby") && args[1].equalsIgnoreCase("list")) {
                            p.sendMessage("§7§l⚌⚌⚌⚌⚌⚌⚌⚌[§3LOBBYS§7§l]⚌⚌⚌⚌⚌⚌⚌⚌");
                            p.sendMessage("");
                            // The header and footer banners frame the list whether it is empty or
                            // not.
                            ArrayList<String> lobbys = LobbyManager.getLobbys();
                            if (!lobbys.isEmpty()) {
                                for (String lobby : lobbys) {
                                    // Each lobby line ends with a clickable red cross whose
                                    // tooltip reads Entfernen and which runs /lobbysetup remove
                                    // lobby with that lobby name, so a click comes back into
                                    // onCommand through the three-argument remove branch.
                                    new FancyMessage("§7§l•§e§l● §6" + lobby).then(" §8[§c§l✖§8]").tooltip("§cEntfernen").command("/lobbysetup remove lobby " + lobby).send(p);
                                }
                            } else {
                                p.sendMessage("§7§l•§e§l● §cEs wurde noch keine Lobby gesetzt.");
                            }
                            p.sendMessage("\n§7§l⚌⚌⚌⚌⚌⚌⚌⚌[§3LOBBYS§7§l]⚌⚌⚌⚌⚌⚌⚌⚌");
                            p.playSound(p.getLocation(), SoundManager.CLICK.bukkitSound(), 1, 1);
                        }else{
                            setHelp(p);
                        }
                    } else if (args.length == 3) {
                        // Adds a lobby for the world named in args[2].
                        if (args[0].equalsIgnoreCase("add") && args[1].equalsIgnoreCase("lobby")) {
                            try {
                                // Bukkit.getWorld returns null for a name that is not a loaded
                                // world, so the getName call below throws NullPointerException and
                                // the catch at the end of this branch reports that the lobby could
                                // not be added.
                                World lobbyworld = Bukkit.getWorld(args[2]);
                                // The lobby is keyed by the name the World object reports, and it
                                // is only created when no lobby of that name exists yet.
                                if (!new LobbyManager(lobbyworld.getName()).exists()) {
                                    new LobbyManager(lobbyworld.getName()).create();
                                    p.sendMessage(Main.getPrefix() + "§aLobby §6" + lobbyworld.getName() + " §aerfolgreich gesetzt.");
                                    p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
                                    // The size is read after create, so a count of 1 means the new
                                    // lobby is the only one; then every online player is kicked,
                                    // otherwise only the players currently in the new lobby's
                                    // world.
                                    if (LobbyManager.getLobbys().size() == 1) {
                                        Bukkit.getOnlinePlayers().forEach(all -> {
                                            all.kickPlayer(Main.getPrefix() + "§cAlle Änderungen werden übernommen...");
                                        });
                                    } else {
                                        Bukkit.getOnlinePlayers().forEach(all -> {
                                            if(all.getWorld() == lobbyworld) {
                                                all.kickPlayer(Main.getPrefix() + "§cAlle Änderungen werden übernommen...");
                                            }
                                        });
                                    }
                                } else {
                                    p.sendMessage(Main.getPrefix() + "§cLobby §6" + lobbyworld.getName() + " §cgibt es bereits.");
                                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                                }
                           } catch (NullPointerException e) {
                                p.sendMessage(Main.getPrefix() + "§cLobby §6" + args[2] + " §ckonnte nicht hinzugefügt werden.");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                            }
                               } else if (args[0].equalsIgnoreCase("remove") && args[1].equalsIgnoreCase("lobby")) {
                            try {
                                // A lobby whose world is not loaded is found by the typed name;
                                // a name that is no lobby ends in the "not found" branch below.
                                World lobbyworld = Bukkit.getWorld(args[2]);
                                String lobbyname = lobbyworld != null ? lobbyworld.getName() : args[2];
                                // The lobby is only deleted when LobbyManager knows it; the
                                // cleanup steps that follow run only after a successful delete.
                                if (new LobbyManager(lobbyname).exists()) {
                                    new LobbyManager(lobbyname).delete();
                                    p.sendMessage(Main.getPrefix() + "Lobby §6" + lobbyname + " §7erfolgreich §centfernt§7.");
                                    p.playSound(p.getLocation(), SoundManager.ANVIL_USE.bukkitSound(), 1, 1);
                                    // The lobby's warps are dropped with it, because addWarp
                                    // stores each warp under Teleporter.Locations followed by the
                                    // lobby world name.
                                    Main.getTeleporterYML().deleteEntry("Teleporter.Locations." + lobbyname);
                                    // Each lobby switcher entry whose stored Location.World equals
                                    // the removed lobby name is removed too, so the switcher keeps
                                    // no entry pointing into that lobby.
                                    for (String lobby : Main.getLobbySwitcherYML().getLobbys()) {
                                        if (Main.getLobbySwitcherYML().getConfig().get("LobbySwitcher.Lobbys." + lobby + ".Location.World").equals(lobbyname)) {
                                            Main.getLobbySwitcherYML().removeLobby(lobby);
                                        }
                                    }
                                    // When the world was not loaded, lobbyworld is null, no
                                    // player's world matches it and nobody is kicked.
                                    Bukkit.getOnlinePlayers().forEach(all -> {
                                        if(all.getWorld() == lobbyworld) {
                                            all.kickPlayer(Main.getPrefix() + "§cAlle Änderungen werden übernommen...");
                                        }
                                    });
                                } else {
                                    p.sendMessage(Main.getPrefix() + "§cLobby §6" + lobbyname + " §cwurde nicht gefunden.");
                                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                                }
                            } catch (NullPointerException e) {
                                p.sendMessage(Main.getPrefix() + "§cLobby §6" + args[2] + " §cwurde nicht gefunden.");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                            }
                         } else if (args[0].equalsIgnoreCase("remove") && args[1].equalsIgnoreCase("lobbyswitcher")) {
                            String name = args[2];
                            // leer holds the single space that replaces underscores in the name
                            // shown to the player, since command arguments are split on spaces.
                            String leer = " ";
                            // The entry key is the name with the listed & color and format codes
                            // cut out and then upper-cased, e.g. &6Bed_Wars becomes BED_WARS; the
                            // add branch builds its key the same way, so a name typed with or
                            // without those codes finds the same entry.
                            String lobby = name.replace("&d", "").replace("&0", "").replace("&1", "").replace("&2", "").replace("&3", "").replace("&4", "").replace("&5", "").replace("&6", "").replace("&7", "").replace("&8", "").replace("&9", "").replace("&e", "").replace("&c", "").replace("&a", "").replace("&b", "").replace("&f", "").replace("&l", "").replace("&r", "").replace("&o", "").replace("&n", "").replace("&m", "").replace("&k", "").toUpperCase();
                            if (Main.getLobbySwitcherYML().containsEntry("LobbySwitcher.Lobbys." + lobby)) {
                                Main.getLobbySwitcherYML().removeLobby(lobby);
                                // The shown name turns & into § and underscores into spaces, so
                                // &6Bed_Wars appears as Bed Wars in gold.
                                p.sendMessage(Main.getPrefix() + "Location §8'§f" + name.replace("&", "§").replace("_", leer) + "§8' §7erfolgreich §centfernt§7.");
                                p.playSound(p.getLocation(), SoundManager.ANVIL_USE.bukkitSound(), 1, 1);
                            } else {
                                p.sendMessage(Main.getPrefix() + "§cLocation §8'§f" + name.replace("&", "§").replace("_", leer) + "§8' §cexistiert nicht!");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                            }
                        }else{
                            setHelp(p);
                        }
                    } else if (args.length == 4) {
                        // Adds or overwrites a lobby switcher entry, with the display name in
                        // args[2] and the slot in args[3]; the key is stripped and upper-cased as
                        // in the remove branch.
                        if (args[0].equalsIgnoreCase("add") && args[1].equalsIgnoreCase("lobbyswitcher")) {
                            String leer = " ";
                            String name = args[2];
                            String lobby = name.replace("&d", "").replace("&0", "").replace("&1", "").replace("&2", "").replace("&3", "").replace("&4", "").replace("&5", "").replace("&6", "").replace("&7", "").replace("&8", "").replace("&9", "").replace("&e", "").replace("&c", "").replace("&a", "").replace("&b", "").replace("&f", "").replace("&l", "").replace("&r", "").replace("&o", "").replace("&n", "").replace("&m", "").replace("&k", "").toUpperCase();
                            // As for set spawn, at least one lobby must exist and the player must
                            // stand in one, because the entry stores the player's current
                            // location.
                            if(LobbyManager.existsLobbys()) {
                                if(LobbyManager.isInLobby(p)) {
                                    try {
                                        // A slot that is not an integer ends in the
                                        // NumberFormatException catch; only negative values are
                                        // refused, so 0 and every positive number pass this check.
                                        int slot = Integer.parseInt(args[3]);
                                        if (slot >= 0) {
                                            Location loc = p.getLocation();
                                            // The existence check has to run before addLobby,
                                            // since after the write the entry would always be
                                            // there and the message would always say overwritten.
                                            if (Main.getLobbySwitcherYML().containsEntry("LobbySwitcher.Lobbys." + lobby)) {
                                                p.sendMessage(Main.getPrefix() + "§aLocation §8'§f" + name.replace("_", leer).replace("&", "§") + "§8' §aerfolgreich überschrieben.");
                                            } else {
                                                p.sendMessage(Main.getPrefix() + "§aLocation §8'§f" + name.replace("_", leer).replace("&", "§") + "§8' §aerfolgreich gesetzt.");
                                            }
                                            // addLobby receives both the stripped key and the raw
                                            // name with its & codes, plus the slot and the
                                            // player's location.
                                            Main.getLobbySwitcherYML().addLobby(lobby, name, slot, loc);
                                            p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
                                        } else {
                                            p.sendMessage(Main.getPrefix() + "§cSlotnummer darf nicht negativ sein.");
                                            p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                                        }
                                    } catch (NumberFormatException e) {
                                        p.sendMessage(Main.getPrefix() + "§cBitte benutze eine §6Ganz-Zahl§c.");
                                        p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                                    }
                                }else{
                                    p.sendMessage(Main.getPrefix() + "§cDu befindest dich nicht in einer Lobby.");
                                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                                }
                            }else{
                                p.sendMessage(Main.getPrefix() + "§cEs wurde noch keine Lobby gesetzt.");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                            }
                           } else if (args[0].equalsIgnoreCase("remove") && args[1].equalsIgnoreCase("Warp")) {
                            String name = args[3];
                            String leer = " ";
                            // The warp key is built with the same stripping and upper-casing used
                            // by addWarp, so both branches address the same entry.
                            String location = name.replace("&d", "").replace("&0", "").replace("&1", "").replace("&2", "").replace("&3", "").replace("&4", "").replace("&5", "").replace("&6", "").replace("&7", "").replace("&8", "").replace("&9", "").replace("&e", "").replace("&c", "").replace("&a", "").replace("&b", "").replace("&f", "").replace("&l", "").replace("&r", "").replace("&o", "").replace("&n", "").replace("&m", "").replace("&k", "").toUpperCase();
                            try {
                                // An unknown or unloaded world makes getWorld return null, and the
                                // getName call below then lands in the NullPointerException catch
                                // with the lobby-not-found message.
                                World world = Bukkit.getWorld(args[2]);
                                if (new LobbyManager(world.getName()).exists()) {
                                    // The warp must exist under Teleporter.Locations, then the
                                    // lobby world name, then the stripped key; otherwise the
                                    // player is told it was not found in that lobby.
                                    if (Main.getTeleporterYML().containsEntry("Teleporter.Locations." + world.getName() + "." + location)) {
                                        TeleporterFile.removeLocation(world.getName(), location);
                                        p.sendMessage(Main.getPrefix() + "Warp §8'§f" + name.replace("&", "§").replace("_", leer) + "§8' §7erfolgreich §centfernt§7.");
                                        p.playSound(p.getLocation(), SoundManager.ANVIL_USE.bukkitSound(), 1, 1);
                                    } else {
                                        p.sendMessage(Main.getPrefix() + "§cWarp §8'§f" + name.replace("&", "§").replace("_", leer) + "§8' §cwurde in Lobby §6" + world.getName() + " §cnicht gefunden.");
                                        p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                                    }
                                } else {
                                    p.sendMessage(Main.getPrefix() + "§cLobby §6" + world.getName() + " §cwurde nicht gefunden.");
                                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                                }
                            } catch (NullPointerException e) {
                                p.sendMessage(Main.getPrefix() + "§cLobby §6" + args[2] + " §cwurde nicht gefunden.");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                            }
                         }else{
                            setHelp(p);
                        }
                    } else if (args.length == 5) {
                        // Only args[0] is matched here; the rest are positional: args[1] is the
                        // warp name, args[2] the material, args[3] the slot and args[4] the lobby
                        // world.
                        if (args[0].equalsIgnoreCase("addWarp")) {
                            String leer = " ";
                            String name = args[1];
                            String location = name.replace("&d", "").replace("&0", "").replace("&1", "").replace("&2", "").replace("&3", "").replace("&4", "").replace("&5", "").replace("&6", "").replace("&7", "").replace("&8", "").replace("&9", "").replace("&e", "").replace("&c", "").replace("&a", "").replace("&b", "").replace("&f", "").replace("&l", "").replace("&r", "").replace("&o", "").replace("&n", "").replace("&m", "").replace("&k", "").toUpperCase();
                            // At least one lobby must exist before the world argument is even
                            // looked at.
                            if(LobbyManager.existsLobbys()) {
                                try {
                                    World world = Bukkit.getWorld(args[4]);
                                    // The world must be both loaded and registered as a lobby; a
                                    // loaded world that is not a lobby gets the not-found message
                                    // from the else branch.
                                    if (new LobbyManager(world.getName()).exists()) {
                                        try {
                                            // The material name is upper-cased first, e.g.
                                            // diamond_block becomes DIAMOND_BLOCK, and an unknown
                                            // name makes valueOf throw IllegalArgumentException.
                                            Material material = Material.valueOf(args[2].toUpperCase());
                                            // The slot parse needs its own inner try because
                                            // NumberFormatException extends
                                            // IllegalArgumentException; without it a bad slot
                                            // would reach the material handler and be reported as
                                            // an unknown material.
                                            try {
                                                int slot = Integer.parseInt(args[3]);
                                                // The upper bound is exclusive, so with an inventory
                                                // size of 27, slots 0 through 26 pass.
                                                if (slot >= 0 && slot < Main.getTeleporterYML().getInventorySize()) {
                                                    Location loc = p.getLocation();
                                                    // As with the switcher, the overwrite check must
                                                    // come before addLocation writes the entry, or the
                                                    // message would always say overwritten.
                                                    if (Main.getTeleporterYML().containsEntry("Teleporter.Locations." + world.getName() + "." + location)) {
                                                        p.sendMessage(Main.getPrefix() + "§aWarp §8'§f§l" + name.replace("&", "§").replace("_", leer) + "§8' §ain Lobby §6" + world.getName() + " §aerfolreich überschrieben.");
                                                    } else {
                                                        p.sendMessage(Main.getPrefix() + "§aWarp §8'§f§l" + name.replace("&", "§").replace("_", leer) + "§8' §ain Lobby §6" + world.getName() + " §aerfolreich gesetzt.");
                                                    }
                                                    // The warp is written under the lobby world's name
                                                    // with the stripped key, together with slot,
                                                    // material, the raw display name with its & codes
                                                    // and the player's current location.
                                                    TeleporterFile.addLocation(world.getName(), location, slot, material, name, loc);
                                                    p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
                                                } else {
                                                    // The shown upper limit is the inventory size minus
                                                    // one, e.g. a size of 54 gives the range 0-53.
                                                    p.sendMessage(Main.getPrefix() + "§cSlotnummer darf nur im Bereich von §6§l0§f-§6§l" + (Main.getTeleporterYML().getInventorySize() - 1) + " §cliegen.");
                                                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                                                }
                                            } catch (NumberFormatException e) {
                                                p.sendMessage(Main.getPrefix() + "§cBitte benutze eine §6Ganz-Zahl§c.");
                                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                                            }
                                        } catch (IllegalArgumentException e) {
                                            p.sendMessage(Main.getPrefix() + "§6" + args[2].toUpperCase() + " §cist kein Material.");
                                            p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                                        }
                                    } else {
                                        p.sendMessage(Main.getPrefix() + "§cLobby §6"+world.getName()+" §cwurde nicht gefunden.");
                                        p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                                    }
                                } catch (NullPointerException e) {
                                    p.sendMessage(Main.getPrefix() + "§cLobby §6"+args[4]+" §cwurde nicht gefunden.");
                                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                                }
                            }else{
                                p.sendMessage(Main.getPrefix() + "§cEs wurde noch keine Lobby gesetzt.");
                                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                            }
                        }else{
                            setHelp(p);
                        }
                    }else{
                        setHelp(p);
                    }
                }else{
                    // The no-permission text is sent without a sound, unlike the other failure
                    // answers.
                    p.sendMessage(Main.getNoperm());
                }
            }else{
                // Non-player senders only have reload, which reloads the same eight files as the
                // player branch, in a different order, and reports each on the console.
                if(args.length == 1) {
                    if (args[0].equalsIgnoreCase("reload")) {
                        Bukkit.getConsoleSender().sendMessage("§7reloading Files..");
                        Main.getTeleporterYML().reloadConfig();
                        Bukkit.getConsoleSender().sendMessage("§7[§2§l+§7] reloading §6teleporter.yml");
                        Main.getHidePlayerYML().reloadConfig();
                        Bukkit.getConsoleSender().sendMessage("§7[§2§l+§7] reloading §6hideplayer.yml");
                        Main.getLobbySwitcherYML().reloadConfig();
                        Bukkit.getConsoleSender().sendMessage("§7[§2§l+§7] reloading §6lobbyswitcher.yml");
                        Main.getProfileYML().reloadConfig();
                        Bukkit.getConsoleSender().sendMessage("§7[§2§l+§7] reloading §6profile.yml");
                        Main.getFeaturesYML().reloadConfig();
                        Bukkit.getConsoleSender().sendMessage("§7[§2§l+§7] reloading §6features.yml");
                        Main.getConfigYML().reloadConfig();
                        Bukkit.getConsoleSender().sendMessage("§7[§2§l+§7] reloading §6config.yml");
                        Main.getLobbysYML().reloadConfig();
                        Bukkit.getConsoleSender().sendMessage("§7[§2§l+§7] reloading §6lobbys.yml");
                        Main.getMessagesYML().reloadConfig();
                        Bukkit.getConsoleSender().sendMessage("§7[§2§l+§7] reloading §6messages.yml");
                        Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§aAlle Files wurden erfolgreich reloadet.");
                    }else{
                        // Any other input from a non-player gets only the reload usage line,
                        // because setHelp needs a Player to send to.
                        Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§c/lobbysetup reload");
                    }
                }else{
                    Bukkit.getConsoleSender().sendMessage(Main.getConsolePrefix() + "§c/lobbysetup reload");
                }
            }
            // Every lobbysetup call returns true, including failures and help output, so Bukkit
            // never adds its own usage line.
            return true;
        }
        return false;
    }

    /**
     * Prints the syntax of each player subcommand as numbered lines between two banners and plays
     * the item pickup sound at volume 2; onCommand calls it for help and for every argument shape
     * it does not match.
     */
    public void setHelp(Player p) {
        p.sendMessage("§7§l⚌⚌⚌⚌⚌⚌⚌⚌⚌⚌[§3LOBBY§7§l]⚌⚌⚌⚌⚌⚌⚌⚌⚌⚌");
        p.sendMessage("\n§7§l➊ §7/ls §3add lobby §e<§7world§e>");
        p.sendMessage("§7§l➋ §7/ls §3remove lobby §e<§7lobby§e>");
        p.sendMessage("§7§l➌ §7/ls §3lobby list");
        p.sendMessage("§7§l➍ §7/ls §3addWarp §e<§7name§e> <§7material§e> <§7slot§e> <§7lobby§e>");
        p.sendMessage("§7§l➎ §7/ls §3remove Warp §e<§7lobby§e> <§7name§e>");
        p.sendMessage("§7§l➏ §7/ls §3add lobbyswitcher §e<§7name§e> <§7slot§e>");
        p.sendMessage("§7§l➐ §7/ls §3remove lobbyswitcher §e<§7name§e>");
        p.sendMessage("§7§l➑ §7/ls §3set spawn");
        p.sendMessage("§7§l➒ §7/ls §3reload §7(reload all files)");
        p.sendMessage("\n§7§l⚌⚌⚌⚌⚌⚌⚌⚌⚌⚌[§3LOBBY§7§l]⚌⚌⚌⚌⚌⚌⚌⚌⚌⚌");
        p.playSound(p.getLocation(), SoundManager.ITEM_PICKUP.bukkitSound(), 2, 1);
    }
}
