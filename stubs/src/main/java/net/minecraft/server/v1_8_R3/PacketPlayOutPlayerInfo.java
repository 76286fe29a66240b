// Stand-in for the server's (NMS) PacketPlayOutPlayerInfo (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

/** Adds players to or removes them from a client's tab list; carries a copy of each player's profile. */
public class PacketPlayOutPlayerInfo implements Packet<Object> {

    /**
     * This stub has only two actions, unlike the 1.8 server's enum, which also has
     * UPDATE_GAME_MODE, UPDATE_LATENCY and UPDATE_DISPLAY_NAME.
     */
    public enum EnumPlayerInfoAction {
        ADD_PLAYER, REMOVE_PLAYER
    }

    private final EnumPlayerInfoAction action;
    private final List<GameProfile> profiles = new ArrayList<>();

    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
        this.action = action;
        if (players != null) {
            for (EntityPlayer player : players) {
                GameProfile source = player.getProfile();
                GameProfile copy = new GameProfile(source.getId(), source.getName());
                copy.getProperties().putAll(source.getProperties());
                profiles.add(copy);
            }
        }
    }

    public EnumPlayerInfoAction getAction() {
        return action;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("PacketPlayOutPlayerInfo{" + action + ", players=[");
        for (int i = 0; i < profiles.size(); i++) {
            GameProfile profile = profiles.get(i);
            if (i > 0) {
                text.append(", ");
            }
            text.append(profile.getName());
            if (action == EnumPlayerInfoAction.ADD_PLAYER) {
                String skin = PacketText.skinUrl(profile);
                text.append(" skin=").append(skin == null ? "-" : skin);
            }
        }
        return text.append("]}").toString();
    }
}
