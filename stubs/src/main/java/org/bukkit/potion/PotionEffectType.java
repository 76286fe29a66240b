// Stand-in for the Bukkit API's PotionEffectType (the Minecraft server is the host; see README).
package org.bukkit.potion;

/** A kind of potion effect; only the kinds the plug-in uses. */
public final class PotionEffectType {

    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
