package taldatra.files.tabcompleter;

import java.util.ArrayList;
import java.util.List;

import taldatra.files.Main;
import taldatra.files.utils.manager.PartyManager;
import taldatra.files.utils.manager_classes.Party;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Suggests arguments for /party in the positions PartyCommand reads them: the subcommand first,
 * then a player for invite, accept, deny, kick and promote.
 */
public class PartyTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        // tabs holds every candidate for the current argument, and result only those starting with
        // what has been typed.
        List<String> tabs = new ArrayList<String>();
        List<String> result = new ArrayList<String>();

        if (cmd.getName().equalsIgnoreCase("party")) {
            // Only players can use /party, so the console gets no suggestions.
            if (sender instanceof Player) {
                Player p = (Player) sender;
                PartyManager partyManager = Main.getPartyManager();

                if (args.length == 1) {
                    tabs.add("invite");
                    tabs.add("accept");
                    tabs.add("deny");
                    tabs.add("kick");
                    tabs.add("leave");
                    tabs.add("promote");
                    tabs.add("list");
                    tabs.add("delete");
                    tabs.add("msg");
                } else if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("invite")) {
                        // Only players in no party can be invited, and never the sender.
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            if (player != p && !partyManager.isInParty(player)) {
                                tabs.add(player.getName());
                            }
                        }
                    } else if (args[0].equalsIgnoreCase("accept") || args[0].equalsIgnoreCase("deny")) {
                        // Invites are keyed by the invited player; accept and deny name the
                        // inviting party's leader. A player already in a party cannot accept.
                        if (!partyManager.isInParty(p) && partyManager.isInvite(p)) {
                            tabs.add(partyManager.getInvites().get(p).getOwner().getName());
                        }
                    } else if (args[0].equalsIgnoreCase("kick") || args[0].equalsIgnoreCase("promote")) {
                        // The other members of the sender's party; nobody can kick or promote
                        // himself.
                        if (partyManager.isInParty(p)) {
                            Party party = partyManager.getPartyPlayer().get(p);
                            for (Player player : party.getPlayer()) {
                                if (player != p) {
                                    tabs.add(player.getName());
                                }
                            }
                        }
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
            // An empty list also suppresses Bukkit's default player-name completion, e.g. for the
            // words of a party message.
            return result;
        }
        // Returning null for any other command lets Bukkit fall back to its default completion.
        return null;
    }
}
