// Stand-in for the Bukkit API's ServerListPingEvent (the Minecraft server is the host; see README).
package org.bukkit.event.server;

import org.bukkit.event.Event;

/** A client's server list asks for this server's entry; the server answers with the MOTD left after the handlers. */
public class ServerListPingEvent extends Event {

    private String motd;

    public ServerListPingEvent(String motd) {
        this.motd = motd;
    }

    /** The message of the day shown under the server's name; it may have two lines. */
    public String getMotd() {
        return motd;
    }

    public void setMotd(String motd) {
        this.motd = motd;
    }
}
