// Stand-in for the Bukkit API's WeatherChangeEvent (the Minecraft server is the host; see README).
package org.bukkit.event.weather;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** The weather of a world is about to change; it stays as it is when the event is cancelled. */
public class WeatherChangeEvent extends Event implements Cancellable {

    private boolean cancelled;

    public WeatherChangeEvent() {
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
