// Stand-in for the Bukkit API's FireworkExplodeEvent (the Minecraft server is the host; see README).
package org.bukkit.event.entity;

import org.bukkit.entity.Firework;
import org.bukkit.event.Event;

/** A firework rocket explodes at the end of its flight. */
public class FireworkExplodeEvent extends Event {

    private final Firework firework;

    public FireworkExplodeEvent(Firework firework) {
        this.firework = firework;
    }

    public Firework getEntity() {
        return firework;
    }
}
