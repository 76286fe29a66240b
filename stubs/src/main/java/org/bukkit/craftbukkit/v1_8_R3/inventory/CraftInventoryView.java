// Stand-in for CraftBukkit's CraftInventoryView (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** A player's view of an open inventory above the player's own inventory. */
public class CraftInventoryView extends InventoryView {

    private final HumanEntity player;
    private final Inventory top;

    public CraftInventoryView(HumanEntity player, Inventory top) {
        if (top == null) {
            throw new IllegalArgumentException("Top inventory cannot be null");
        }
        this.player = player;
        this.top = top;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }
}
