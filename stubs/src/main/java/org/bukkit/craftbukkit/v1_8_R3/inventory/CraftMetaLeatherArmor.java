// Stand-in for CraftBukkit's leather armour meta (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/** Meta of the four leather armour pieces: the dye colour on top of the common parts. */
public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {

    /** The brown of undyed leather. */
    public static final Color DEFAULT_LEATHER_COLOR = Color.fromRGB(0xA0, 0x65, 0x40);

    private Color color = DEFAULT_LEATHER_COLOR;

    public CraftMetaLeatherArmor() {
    }

    CraftMetaLeatherArmor(CraftMetaItem from) {
        super(from);
        if (from instanceof CraftMetaLeatherArmor) {
            this.color = ((CraftMetaLeatherArmor) from).color;
        }
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public void setColor(Color color) {
        this.color = color == null ? DEFAULT_LEATHER_COLOR : color;
    }

    /** True when the colour is the default one. */
    public boolean isDyed() {
        return !DEFAULT_LEATHER_COLOR.equals(color);
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && !isDyed();
    }

    @Override
    public CraftMetaLeatherArmor clone() {
        return (CraftMetaLeatherArmor) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && color.equals(((CraftMetaLeatherArmor) o).color);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + color.hashCode();
    }
}
