// Stand-in for the Bukkit API's PlayerInventory (the Minecraft server is the host; see README).
package org.bukkit.inventory;

/**
 * A player's own inventory: 36 slots (0 to 8 the hotbar, 9 to 35 the rest) and four armour
 * slots, which getItem/setItem also reach as slots 36 (boots) to 39 (helmet). clear() and
 * getContents() cover the 36 slots only, not the armour.
 */
public interface PlayerInventory extends Inventory {

    /** Boots, leggings, chestplate, helmet; null where empty. */
    ItemStack[] getArmorContents();

    /** Sets boots, leggings, chestplate, helmet in that order; null empties all four. */
    void setArmorContents(ItemStack[] items);

    ItemStack getHelmet();

    ItemStack getBoots();

    void setHelmet(ItemStack helmet);

    void setBoots(ItemStack boots);

    /** The stack in the held hotbar slot; an air stack if that slot is empty. */
    ItemStack getItemInHand();

    void setItemInHand(ItemStack stack);

    /** The held hotbar slot, 0 to 8. */
    int getHeldItemSlot();

    /** @throws IllegalArgumentException if slot is not 0 to 8 */
    void setHeldItemSlot(int slot);
}
