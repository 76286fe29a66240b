// Stand-in for the Bukkit API's FireworkMeta (the Minecraft server is the host; see README).
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.FireworkEffect;

/** Meta of a firework rocket: its burst effects and its power (flight height). */
public interface FireworkMeta extends ItemMeta {

    void addEffect(FireworkEffect effect);

    /** The effects in the order added (a copy). */
    List<FireworkEffect> getEffects();

    boolean hasEffects();

    void clearEffects();

    /** The power, 0 to 128; each step is about half a second of flight. */
    int getPower();

    /** @throws IllegalArgumentException if power is below 0 or above 128 */
    void setPower(int power);

    FireworkMeta clone();
}
