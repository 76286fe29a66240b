// Stand-in for the Bukkit API's EntityType (the Minecraft server is the host; see README).
package org.bukkit.entity;

public enum EntityType {
    PLAYER(Player.class), DROPPED_ITEM(Item.class), ARROW(Arrow.class), SNOWBALL(Snowball.class), FIREBALL(Fireball.class),
    ENDER_PEARL(EnderPearl.class), FIREWORK(Firework.class), FALLING_BLOCK(FallingBlock.class), FISHING_HOOK(FishHook.class),
    LIGHTNING(LightningStrike.class), SHEEP(Sheep.class), SPIDER(Spider.class), VILLAGER(Villager.class), SKELETON(Skeleton.class),
    ZOMBIE(Zombie.class), COW(Cow.class), WOLF(Wolf.class), PIG(Pig.class), CHICKEN(Chicken.class);

    private final Class<? extends Entity> clazz;

    EntityType(Class<? extends Entity> clazz) {
        this.clazz = clazz;
    }

    public Class<? extends Entity> getEntityClass() {
        return clazz;
    }

    /** The type whose interface is that class, or null. */
    public static EntityType fromClass(Class<?> clazz) {
        for (EntityType type : values()) {
            if (type.clazz == clazz) {
                return type;
            }
        }
        return null;
    }
}
