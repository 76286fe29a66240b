// Stand-in for the Bukkit API's Enchantment (the Minecraft server is the host; see README).
package org.bukkit.enchantments;

import org.bukkit.inventory.ItemStack;

/** An enchantment type with its level range and the items it may go on. */
public abstract class Enchantment {

    /** Knocks the hit entity back further; levels 1 to 2, swords only. */
    public static final Enchantment KNOCKBACK = new Enchantment(19, "KNOCKBACK", 1, 2) {
        @Override
        public boolean canEnchantItem(ItemStack item) {
            return item != null && item.getType() != null && item.getType().name().endsWith("_SWORD");
        }
    };

    private final int id;
    private final String name;
    private final int startLevel;
    private final int maxLevel;

    protected Enchantment(int id, String name, int startLevel, int maxLevel) {
        this.id = id;
        this.name = name;
        this.startLevel = startLevel;
        this.maxLevel = maxLevel;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /** Whether this enchantment may be put on the given item by the normal (safe) route. */
    public abstract boolean canEnchantItem(ItemStack item);

    @Override
    public String toString() {
        return "Enchantment[" + id + ", " + name + "]";
    }
}
