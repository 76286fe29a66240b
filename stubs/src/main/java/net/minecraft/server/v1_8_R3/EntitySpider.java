// Stand-in for the server's (NMS) EntitySpider (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

public class EntitySpider extends EntityMonster {

    public EntitySpider(World world) {
        super(world);
    }
}
