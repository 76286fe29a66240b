// Stand-in for the Bukkit API's ServerCommandEvent (the Minecraft server is the host; see README).
package org.bukkit.event.server;

import org.bukkit.event.Event;

/** The console has typed a command; the server runs it after the handlers. */
public class ServerCommandEvent extends Event {

    private final String command;

    /** command: the line as typed at the console, without a leading '/', e.g. "reload". */
    public ServerCommandEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
