// Stand-in for the server's (NMS) EntityCreature (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

/** A creature that walks where its navigation sends it; the server's tick loop calls tickNavigation(). */
public class EntityCreature extends EntityLiving {

    private final Navigation navigation = new Navigation(this);

    public EntityCreature(World world) {
        super(world);
    }

    public Navigation getNavigation() {
        return navigation;
    }

    /** One tick of walking: a step toward the navigation's target, if it has one. */
    public void tickNavigation() {
        navigation.tick();
    }
}
