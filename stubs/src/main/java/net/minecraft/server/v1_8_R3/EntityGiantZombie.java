// Stand-in for the server's (NMS) EntityGiantZombie (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

public class EntityGiantZombie extends EntityMonster {

    public EntityGiantZombie(World world) {
        super(world);
    }
}
