// Stand-in for CraftBukkit's CraftItemStack (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

/** How the server shows a stack in one line (the console's inventory and `show` output). */
public final class CraftItemStack {

    private CraftItemStack() {
    }

    /**
     * One line: material[:damage] xamount, then "name", lore [line | line], the skull owner, the
     * leather colour, firework power and effects, and "glowing" when enchanted. "empty" for
     * null or air.
     */
    public static String describe(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return "empty";
        }
        StringBuilder line = new StringBuilder();
        line.append(item.getType() == null ? "UNKNOWN" : item.getType().name());
        if (item.getDurability() != 0) {
            line.append(':').append(item.getDurability());
        }
        line.append(" x").append(item.getAmount());
        if (!item.hasItemMeta()) {
            return line.toString();
        }
        ItemMeta meta = item.getItemMeta();
        if (meta.hasDisplayName()) {
            line.append(" \"").append(meta.getDisplayName()).append('"');
        }
        if (meta.hasLore()) {
            line.append(" lore [");
            boolean first = true;
            for (String lore : meta.getLore()) {
                if (!first) {
                    line.append(" | ");
                }
                line.append(lore);
                first = false;
            }
            line.append(']');
        }
        if (meta instanceof SkullMeta && ((SkullMeta) meta).hasOwner()) {
            line.append(" owner ").append(((SkullMeta) meta).getOwner());
        }
        if (meta instanceof CraftMetaLeatherArmor && ((CraftMetaLeatherArmor) meta).isDyed()) {
            line.append(String.format(" colour #%06X", ((LeatherArmorMeta) meta).getColor().asRGB()));
        }
        if (meta instanceof FireworkMeta) {
            FireworkMeta firework = (FireworkMeta) meta;
            line.append(" power ").append(firework.getPower());
            if (firework.hasEffects()) {
                line.append(" effects ").append(firework.getEffects());
            }
        }
        if (meta.hasEnchants()) {
            line.append(" glowing");
        }
        return line.toString();
    }
}
