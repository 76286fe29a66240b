// Stand-in for the Bukkit API's BukkitTask (the Minecraft server is the host; see README).
package org.bukkit.scheduler;

public interface BukkitTask {

    int getTaskId();

    void cancel();
}
