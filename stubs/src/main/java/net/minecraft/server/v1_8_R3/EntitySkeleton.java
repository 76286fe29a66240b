// Stand-in for the server's (NMS) EntitySkeleton (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

public class EntitySkeleton extends EntityMonster {

    public EntitySkeleton(World world) {
        super(world);
    }
}
