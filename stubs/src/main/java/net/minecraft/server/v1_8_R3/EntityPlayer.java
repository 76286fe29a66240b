// Stand-in for the server's (NMS) EntityPlayer (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

/**
 * A player on the server side: the profile (name, UUID, skin properties), the Bukkit player it
 * belongs to, and the connection to that player's client. The world is set by the server.
 */
public class EntityPlayer extends EntityLiving {

    private final CraftPlayer bukkitEntity;
    private final GameProfile profile;
    public PlayerConnection playerConnection;

    public EntityPlayer(CraftPlayer bukkitEntity, GameProfile profile) {
        super(null);
        this.bukkitEntity = bukkitEntity;
        this.profile = profile;
        this.playerConnection = new PlayerConnection(this);
    }

    public GameProfile getProfile() {
        return profile;
    }

    public CraftPlayer getBukkitEntity() {
        return bukkitEntity;
    }

    /** The profile's name (a player's custom name is the Bukkit side's display matter). */
    @Override
    public String getName() {
        return profile.getName();
    }
}
