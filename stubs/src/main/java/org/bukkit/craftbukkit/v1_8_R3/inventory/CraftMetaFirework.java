// Stand-in for CraftBukkit's firework rocket meta (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.inventory.meta.FireworkMeta;

/** Meta of FIREWORK: burst effects and power on top of the common parts. */
public class CraftMetaFirework extends CraftMetaItem implements FireworkMeta {

    private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
    private int power;

    public CraftMetaFirework() {
    }

    CraftMetaFirework(CraftMetaItem from) {
        super(from);
        if (from instanceof CraftMetaFirework) {
            this.effects = new ArrayList<FireworkEffect>(((CraftMetaFirework) from).effects);
            this.power = ((CraftMetaFirework) from).power;
        }
    }

    @Override
    public void addEffect(FireworkEffect effect) {
        if (effect == null) {
            throw new IllegalArgumentException("Effect cannot be null");
        }
        effects.add(effect);
    }

    @Override
    public List<FireworkEffect> getEffects() {
        // Callers get a mutable copy here, while CraftBukkit returns an immutable list that throws
        // if it is changed.
        return new ArrayList<FireworkEffect>(effects);
    }

    @Override
    public boolean hasEffects() {
        return !effects.isEmpty();
    }

    @Override
    public void clearEffects() {
        effects.clear();
    }

    @Override
    public int getPower() {
        return power;
    }

    @Override
    public void setPower(int power) {
        // This stub accepts a power of 128, unlike CraftBukkit, which rejects any power above 127.
        if (power < 0 || power > 128) {
            throw new IllegalArgumentException("Power must be 0 to 128, not " + power);
        }
        this.power = power;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && effects.isEmpty() && power == 0;
    }

    @Override
    public CraftMetaFirework clone() {
        CraftMetaFirework copy = (CraftMetaFirework) super.clone();
        copy.effects = new ArrayList<FireworkEffect>(effects);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && power == ((CraftMetaFirework) o).power
                && effects.equals(((CraftMetaFirework) o).effects);
    }

    @Override
    public int hashCode() {
        return (super.hashCode() * 31 + effects.hashCode()) * 31 + power;
    }
}
