// Stand-in for the Bukkit API's GameMode (the Minecraft server is the host; see README).
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
