package taldatra.files.tabcompleter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Suggests arguments for /friend in the positions FriendCommand reads them: the subcommand first,
 * then a player for add, remove, accept and deny, and "dispatch" and a player for retract.
 */
public class FriendTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        // tabs holds every candidate for the current argument, and result only those starting with
        // what has been typed.
        List<String> tabs = new ArrayList<String>();
        List<String> result = new ArrayList<String>();

        if (cmd.getName().equalsIgnoreCase("friend")) {
            // Only players can use /friend, so the console gets no suggestions.
            if (sender instanceof Player) {
                Player p = (Player) sender;

                if (args.length == 1) {
                    tabs.add("add");
                    tabs.add("remove");
                    tabs.add("retract");
                    tabs.add("accept");
                    tabs.add("deny");
                    tabs.add("list");
                    tabs.add("requests");
                    tabs.add("dispatchs");
                } else if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("add")) {
                        // Everyone online but the sender, who cannot befriend himself.
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            if (player != p) {
                                tabs.add(player.getName());
                            }
                        }
                    } else if (args[0].equalsIgnoreCase("remove")) {
                        addNames(tabs, MySQLPlayer.getFriends(p));
                    } else if (args[0].equalsIgnoreCase("accept") || args[0].equalsIgnoreCase("deny")) {
                        // The players who sent the sender a request.
                        addNames(tabs, MySQLPlayer.getFriendRequests(p));
                    } else if (args[0].equalsIgnoreCase("retract")) {
                        tabs.add("dispatch");
                    }
                } else if (args.length == 3) {
                    if (args[0].equalsIgnoreCase("retract") && args[1].equalsIgnoreCase("dispatch")) {
                        // The players the sender sent a request to.
                        addNames(tabs, MySQLPlayer.getFriendDispatchs(p));
                    }
                }

                // Case-insensitive prefix match on the argument being typed, so an empty argument
                // matches every candidate and a prefix nobody has gives no suggestions.
                for (String s : tabs) {
                    if (s.toLowerCase().startsWith(args[args.length - 1].toLowerCase())) {
                        result.add(s);
                    }
                }
            }
            // An empty list also suppresses Bukkit's default player-name completion.
            return result;
        }
        // Returning null for any other command lets Bukkit fall back to its default completion.
        return null;
    }

    /**
     * Adds the last known name of each stored player. A player the server has never seen has no
     * name and is left out.
     */
    private void addNames(List<String> tabs, List<UUID> uuids) {
        for (UUID uuid : uuids) {
            String name = Bukkit.getOfflinePlayer(uuid).getName();
            if (name != null) {
                tabs.add(name);
            }
        }
    }
}
