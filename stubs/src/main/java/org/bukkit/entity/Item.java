// Stand-in for the Bukkit API's Item (the Minecraft server is the host; see README).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {

    ItemStack getItemStack();
}
