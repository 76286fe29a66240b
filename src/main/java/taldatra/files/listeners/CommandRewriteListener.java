/*
 * Watches commands typed by players and the console. A player command with no help topic is
 * refused with a message and a note sound. /rl and /reload from an operator kick everyone and
 * reload the server, while anyone else gets the no-permission message. /clear in a lobby needs
 * perm.build and build mode, and empties the inventory only when it holds something. A console rl
 * or reload kicks online players, but only when the server runs in online mode.
 */
package taldatra.files.listeners;

import java.util.ArrayList;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.utils.manager.CustomNameManager;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.help.HelpTopic;
import org.bukkit.inventory.ItemStack;

public class CommandRewriteListener implements Listener {

    private Main main;

    /**
     * Registering in the constructor means building the object is all it takes to start receiving
     * events.
     */
    public CommandRewriteListener(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onUnknown(PlayerCommandPreprocessEvent e) {
        // Commands already cancelled by an earlier handler are left alone.
        if (!e.isCancelled()) {
            Player p = e.getPlayer();
            // The first word is looked up with its slash, so "/spawn here" looks up "/spawn".
            String cmd = e.getMessage().split((" "))[0];
            HelpTopic topic = Bukkit.getServer().getHelpMap().getHelpTopic(cmd);
            // A missing help topic counts as an unknown command, and cancelling keeps the server
            // from running it.
            if (topic == null) {
                p.sendMessage(Main.getPrefix() + "§cBefehl §e" + cmd + " §cexistiert nicht.");
                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                e.setCancelled(true);
            }
        }
    }

    /**
     * HIGH runs after onUnknown's NORMAL, and with no cancelled check this handler still acts on a
     * command that one already refused.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onReload(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        String command = e.getMessage();
        // Only the whole message matches, so "/rl confirm" passes through untouched.
        if (command.equalsIgnoreCase("/rl") || command.equalsIgnoreCase("/reload")) {
            if (p.isOp()) {
                for (Player all : Bukkit.getOnlinePlayers()) {
                    all.kickPlayer(Main.getPlayerConsole() + "Der Server wird reloadet.");
                }
                Bukkit.reload();
                // Cancelling stops the server from handling the same command again after
                // Bukkit.reload has run.
                e.setCancelled(true);
            } else {
                p.sendMessage(Main.getNoperm());
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onClear(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();

        // The custom name is refreshed on every command while lobbies exist, before any /clear
        // check.
        if (LobbyManager.existsLobbys()) {
            new CustomNameManager(p).setCustomName();
        }

        String cmd = e.getMessage();
        // Only the exact message "/clear" sent from a lobby is handled here, and elsewhere the
        // command runs normally.
        if (cmd.equalsIgnoreCase("/clear") && LobbyManager.isInLobby(p)) {
            if (p.hasPermission("perm.build")) {
                if (!BuildCommand.isInBuildMode(p)) {
                    e.setCancelled(true);
                    p.sendMessage(Main.getPrefix() + "Befehl §e/clear §7ist nur im Buildmodus verfügbar.");
                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);

                } else {
                    e.setCancelled(true);
                    // Null slots are skipped, so the list holds only real stacks and an empty list
                    // means there is nothing to clear.
                    ArrayList<ItemStack> contents = new ArrayList<>();
                    for (ItemStack itemStack : p.getInventory().getContents()) {
                        if (itemStack != null) {
                            contents.add(itemStack);
                        }
                    }
                    if (contents.isEmpty()) {
                        p.sendMessage(Main.getPrefix() + "§4Inventory is empty.");
                        p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                    } else {
                        p.getInventory().clear();
                        p.updateInventory();
                        p.sendMessage(Main.getPrefix() + "§acleared Inventory.");
                        p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
                    }
                    contents.clear();
                }
            } else {
                e.setCancelled(true);
                p.sendMessage(Main.getNoperm());
            }
        }
    }

    @EventHandler
    public void onServerReloadCommand(ServerCommandEvent e) {
        String cmd = e.getCommand();
        if (cmd.equalsIgnoreCase("rl") || cmd.equalsIgnoreCase("reload")) {
            // Players are kicked only in online mode, and the event is not cancelled, so the
            // console's own reload still goes ahead.
            if (Bukkit.getOnlineMode()) {
                Bukkit.getOnlinePlayers().forEach(all -> {
                    all.kickPlayer(Main.getPlayerConsole() + "Server wird reloaded!");
                });
            }
        }
    }
}
