// Stand-in for the Bukkit API's Listener marker (the Minecraft server is the host; see README).
package org.bukkit.event;

public interface Listener {
}
