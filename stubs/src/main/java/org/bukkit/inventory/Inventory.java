// Stand-in for the Bukkit API's Inventory (the Minecraft server is the host; see README).
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/**
 * A set of numbered slots. setItem stores a copy of the given stack; getItem returns the stack in
 * the slot itself (changing it changes the inventory), or null for an empty slot.
 */
public interface Inventory {

    int getSize();

    /** The title given when the inventory was made. */
    String getName();

    /** The title shown to a player who opens it (the same as getName()). */
    String getTitle();

    InventoryType getType();

    /** The owner, or null. */
    InventoryHolder getHolder();

    /** The stack in that slot, or null if it is empty. */
    ItemStack getItem(int index);

    /** Puts a copy of the stack into the slot; null or air empties it. */
    void setItem(int index, ItemStack item);

    /** Every slot in order, null where empty. */
    ItemStack[] getContents();

    /** Empties one slot. */
    void clear(int index);

    /** Empties every slot. */
    void clear();
}
