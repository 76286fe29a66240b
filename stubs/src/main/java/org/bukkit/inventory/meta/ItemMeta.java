// Stand-in for the Bukkit API's ItemMeta (the Minecraft server is the host; see README).
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/**
 * What an item carries beyond type, amount and damage: display name, lore, enchantments and
 * hidden tooltip parts. ItemStack.getItemMeta hands out a copy; changes reach the item only
 * through ItemStack.setItemMeta.
 */
public interface ItemMeta extends Cloneable {

    boolean hasDisplayName();

    /** The name set, or null; check hasDisplayName() first. */
    String getDisplayName();

    /** null removes the name. */
    void setDisplayName(String name);

    boolean hasLore();

    /** A copy of the lore lines, or null when there are none. */
    List<String> getLore();

    /** null or an empty list removes the lore. */
    void setLore(List<String> lore);

    boolean hasEnchants();

    boolean hasEnchant(Enchantment ench);

    /** The level of that enchantment, 0 if absent. */
    int getEnchantLevel(Enchantment ench);

    /** A copy of the enchantments with their levels, in the order added. */
    Map<Enchantment, Integer> getEnchants();

    /**
     * Adds an enchantment. Without ignoreLevelRestriction, a level outside the enchantment's
     * range is refused.
     *
     * @return true if the meta changed
     */
    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    /** @return true if the enchantment was there */
    boolean removeEnchant(Enchantment ench);

    void addItemFlags(ItemFlag... itemFlags);

    void removeItemFlags(ItemFlag... itemFlags);

    /** A copy of the flags set. */
    Set<ItemFlag> getItemFlags();

    ItemMeta clone();
}
