// Stand-in for the server's (NMS) EntityMonster (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

/** A hostile creature; the mob a player can be shown as is one of these. */
public abstract class EntityMonster extends EntityCreature {

    protected EntityMonster(World world) {
        super(world);
    }
}
