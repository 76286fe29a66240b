// Stand-in for the server's (NMS) EntityCreeper (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

public class EntityCreeper extends EntityMonster {

    public EntityCreeper(World world) {
        super(world);
    }
}
