// Stand-in for the server's (NMS) EntityZombie (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

public class EntityZombie extends EntityMonster {

    public EntityZombie(World world) {
        super(world);
    }
}
