// Stand-in for the Bukkit API's PlayerDeathEvent (the Minecraft server is the host; see README).
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * A player has died. Handlers may hide the death message (null) and let the player keep the
 * inventory; the server then broadcasts the message that is left and clears the inventory unless
 * it is kept.
 */
public class PlayerDeathEvent extends Event {

    private final Player player;
    private String deathMessage;
    private boolean keepInventory;

    public PlayerDeathEvent(Player player, String deathMessage) {
        this.player = player;
        this.deathMessage = deathMessage;
    }

    /** The player who died. */
    public Player getEntity() {
        return player;
    }

    /** The message broadcast for this death, or null for none. */
    public String getDeathMessage() {
        return deathMessage;
    }

    public void setDeathMessage(String deathMessage) {
        this.deathMessage = deathMessage;
    }

    public boolean getKeepInventory() {
        return keepInventory;
    }

    public void setKeepInventory(boolean keepInventory) {
        this.keepInventory = keepInventory;
    }
}
