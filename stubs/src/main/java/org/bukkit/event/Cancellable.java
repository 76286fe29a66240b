// Stand-in for the Bukkit API's Cancellable (the Minecraft server is the host; see README).
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
