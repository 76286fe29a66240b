// Stand-in for the server's (NMS) EntityBlaze (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

public class EntityBlaze extends EntityMonster {

    public EntityBlaze(World world) {
        super(world);
    }
}
