// Stand-in for the Bukkit API's InventoryClickEvent (the Minecraft server is the host; see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player clicks a slot of an open inventory view. The slot is counted over the whole view: the
 * top inventory's slots first (0 up to its size), then the bottom inventory's. When the event is
 * cancelled, the click moves no item.
 */
public class InventoryClickEvent extends Event implements Cancellable {

    /** Slots of a player's inventory shown in the view above the hotbar: its slots 9 to 35. */
    private static final int MAIN_ROWS = 27;
    /** Slots of a player's inventory shown in a view: the 27 above and the 9 of the hotbar. */
    private static final int SHOWN_PLAYER_SLOTS = MAIN_ROWS + 9;

    private final InventoryView view;
    private final int rawSlot;
    private boolean cancelled;

    /** rawSlot: the clicked slot's number in the view; a negative number is a click outside. */
    public InventoryClickEvent(InventoryView view, int rawSlot) {
        this.view = view;
        this.rawSlot = rawSlot;
    }

    /** The top inventory of the view. */
    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }

    /**
     * The clicked slot's index in the inventory it belongs to. In the top inventory that is the
     * view's number; a player's inventory below shows its slots 9 to 35 first and then the hotbar,
     * slots 0 to 8.
     */
    public int getSlot() {
        int topSize = view.getTopInventory().getSize();
        if (rawSlot < topSize) {
            return rawSlot;
        }
        int bottomSlot = rawSlot - topSize;
        if (view.getBottomInventory() instanceof PlayerInventory) {
            return bottomSlot < MAIN_ROWS ? bottomSlot + 9 : bottomSlot - MAIN_ROWS;
        }
        return bottomSlot;
    }

    /** The item in the clicked slot, or null for an empty slot or a click outside. */
    public ItemStack getCurrentItem() {
        if (rawSlot < 0) {
            return null;
        }
        Inventory top = view.getTopInventory();
        if (rawSlot < top.getSize()) {
            return top.getItem(rawSlot);
        }
        Inventory bottom = view.getBottomInventory();
        int shown = bottom instanceof PlayerInventory ? SHOWN_PLAYER_SLOTS : bottom.getSize();
        if (rawSlot - top.getSize() >= shown) {
            return null;
        }
        return bottom.getItem(getSlot());
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
