// Stand-in for the Bukkit API's Command (the Minecraft server is the host; see README).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {

    private final String name;
    private List<String> aliases = new ArrayList<>();
    private String description = "";
    private String usage = "";

    protected Command(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public List<String> getAliases() { return aliases; }
    public Command setAliases(List<String> aliases) { this.aliases = new ArrayList<>(aliases); return this; }
    public String getDescription() { return description; }
    public Command setDescription(String description) { this.description = description; return this; }
    public String getUsage() { return usage; }
    public Command setUsage(String usage) { this.usage = usage; return this; }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    /**
     * Always null here, where Bukkit's default completes the last argument with matching online
     * player names.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return null;
    }
}
