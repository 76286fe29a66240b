// Stand-in for the Bukkit API's InventoryView (the Minecraft server is the host; see README).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * What a player sees while an inventory is open: the top inventory (the one opened, or the
 * player's crafting grid when none is) above the player's own inventory.
 */
public abstract class InventoryView {

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    /** The title of the top inventory. */
    public String getTitle() {
        return getTopInventory().getTitle();
    }
}
