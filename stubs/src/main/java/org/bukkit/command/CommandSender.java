// Stand-in for the Bukkit API's CommandSender (the Minecraft server is the host; see README).
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String permission);

    boolean isOp();
}
