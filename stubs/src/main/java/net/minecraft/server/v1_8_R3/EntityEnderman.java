// Stand-in for the server's (NMS) EntityEnderman (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

public class EntityEnderman extends EntityMonster {

    public EntityEnderman(World world) {
        super(world);
    }
}
