// Stand-in for the server's (NMS) EntityLiving (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

/** A living entity; packets that spawn mobs take one. */
public abstract class EntityLiving extends Entity {

    protected EntityLiving(World world) {
        super(world);
    }
}
