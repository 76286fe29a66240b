// Stand-in for the server's console sender (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;

/** Prints each message on standard output without colour codes, and keeps it for tests. */
public class CraftConsoleSender implements ConsoleCommandSender {

    private final List<String> received = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        received.add(message);
        System.out.println(org.bukkit.ChatColor.stripColor(message));
    }

    public List<String> getReceived() {
        return received;
    }

    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean hasPermission(String permission) { return true; }
    @Override public boolean isOp() { return true; }
}
