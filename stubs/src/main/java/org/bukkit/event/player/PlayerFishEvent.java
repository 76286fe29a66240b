// Stand-in for the Bukkit API's PlayerFishEvent (the Minecraft server is the host; see README).
package org.bukkit.event.player;

import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;

/** A player uses a fishing rod: casts the hook or reels it in. */
public class PlayerFishEvent extends PlayerEvent {

    private final FishHook hook;

    public PlayerFishEvent(Player who, FishHook hook) {
        super(who);
        this.hook = hook;
    }

    /** The hook at the end of the line. */
    public FishHook getHook() {
        return hook;
    }
}
