// Stand-in for the server's offline player record (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CraftOfflinePlayer implements OfflinePlayer {

    private final CraftServer server;
    private final String name;
    private final UUID id;
    private boolean playedBefore;
    /** Where the player logged out (null: never, or in a world this start does not have). */
    Location logout;

    public CraftOfflinePlayer(CraftServer server, String name, UUID id) {
        this.server = server;
        this.name = name;
        this.id = id;
    }

    void setPlayedBefore() {
        playedBefore = true;
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return id; }
    @Override public boolean isOnline() { return server.getPlayer(id) != null; }
    @Override public boolean hasPlayedBefore() { return playedBefore; }
    @Override public Player getPlayer() { return server.getPlayer(id); }
    @Override public boolean isOp() { return server.isOp(id); }
    @Override public void setOp(boolean op) { server.setOp(id, op); }
}
