// Stand-in for the server's (NMS) creature navigation (the Minecraft server is the host; see README).
package net.minecraft.server.v1_8_R3;

/**
 * Straight-line walking: a(x, y, z, speed) sets a target, and each tick moves the creature
 * speed * 0.2 blocks toward it, facing where it walks; on arrival the target is cleared.
 */
public class Navigation {

    /** Blocks walked per tick at speed 1.0. */
    public static final double BLOCKS_PER_TICK = 0.2D;

    private final EntityCreature entity;
    private boolean active;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speed;

    public Navigation(EntityCreature entity) {
        this.entity = entity;
    }

    /** Sends the creature to (x, y, z) at the given speed; false (and no target) for a speed that is not positive. */
    public boolean a(double x, double y, double z, double speed) {
        if (!(speed > 0) || Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z)) {
            return false;
        }
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speed = speed;
        this.active = true;
        return true;
    }

    void tick() {
        if (!active) {
            return;
        }
        double dx = targetX - entity.locX;
        double dy = targetY - entity.locY;
        double dz = targetZ - entity.locZ;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = speed * BLOCKS_PER_TICK;
        if (dx != 0 || dz != 0) {
            entity.yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        }
        if (distance <= step) {
            entity.setPosition(targetX, targetY, targetZ);
            active = false;
            return;
        }
        double f = step / distance;
        entity.setPosition(entity.locX + dx * f, entity.locY + dy * f, entity.locZ + dz * f);
    }
}
