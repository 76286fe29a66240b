// Stand-in for the Bukkit API's OfflinePlayer (the Minecraft server is the host; see README).
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();

    boolean isOnline();

    boolean hasPlayedBefore();

    /** The online player, or null while offline. */
    Player getPlayer();

    boolean isOp();

    void setOp(boolean op);
}
