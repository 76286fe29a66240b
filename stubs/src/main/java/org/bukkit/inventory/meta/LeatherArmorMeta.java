// Stand-in for the Bukkit API's LeatherArmorMeta (the Minecraft server is the host; see README).
package org.bukkit.inventory.meta;

import org.bukkit.Color;

/** Meta of a leather armour piece: its dye colour. */
public interface LeatherArmorMeta extends ItemMeta {

    /** The colour; undyed leather gives the default leather colour. */
    Color getColor();

    /** null resets to the default leather colour. */
    void setColor(Color color);

    LeatherArmorMeta clone();
}
