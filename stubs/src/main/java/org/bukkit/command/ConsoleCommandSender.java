// Stand-in for the Bukkit API's ConsoleCommandSender (the Minecraft server is the host; see README).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
