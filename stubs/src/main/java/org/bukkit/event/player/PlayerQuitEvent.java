// Stand-in for the Bukkit API's PlayerQuitEvent (the Minecraft server is the host; see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player is leaving; the server then broadcasts the quit message left after the handlers, if any. */
public class PlayerQuitEvent extends PlayerEvent {

    private String quitMessage;

    public PlayerQuitEvent(Player who, String quitMessage) {
        super(who);
        this.quitMessage = quitMessage;
    }

    /** The line broadcast to every player, or null for none. */
    public String getQuitMessage() {
        return quitMessage;
    }

    public void setQuitMessage(String quitMessage) {
        this.quitMessage = quitMessage;
    }
}
