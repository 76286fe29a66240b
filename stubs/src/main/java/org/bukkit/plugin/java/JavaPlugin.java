// Stand-in for the Bukkit API's JavaPlugin (the Minecraft server is the host; see README).
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

/**
 * setEnabled is public here, where Bukkit's is protected; name and data folder come from init
 * rather than from the plugin description.
 */
public abstract class JavaPlugin implements Plugin {

    private String name;
    private Server server;
    private File dataFolder;
    private boolean enabled;
    private Map<String, PluginCommand> commands;

    /** Called by the server's loader before onEnable. */
    public final void init(String name, Server server, File dataFolder, Map<String, PluginCommand> commands) {
        this.name = name;
        this.server = server;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    @Override public String getName() { return name; }
    @Override public Server getServer() { return server; }
    @Override public File getDataFolder() { return dataFolder; }
    @Override public final boolean isEnabled() { return enabled; }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override public void onEnable() { }
    @Override public void onDisable() { }
}
