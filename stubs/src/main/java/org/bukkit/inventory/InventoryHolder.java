// Stand-in for the Bukkit API's InventoryHolder (the Minecraft server is the host; see README).
package org.bukkit.inventory;

/** Something that owns an inventory. */
public interface InventoryHolder {

    Inventory getInventory();
}
