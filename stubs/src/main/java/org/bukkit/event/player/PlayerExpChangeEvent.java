// Stand-in for the Bukkit API's PlayerExpChangeEvent (the Minecraft server is the host; see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player is about to gain experience; the server adds the amount left after the handlers. */
public class PlayerExpChangeEvent extends PlayerEvent {

    private int amount;

    public PlayerExpChangeEvent(Player who, int amount) {
        super(who);
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
