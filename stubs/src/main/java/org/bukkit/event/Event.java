// Stand-in for the Bukkit API's Event base class (the Minecraft server is the host; see README).
package org.bukkit.event;

public abstract class Event {

    public String getEventName() {
        return getClass().getSimpleName();
    }
}
