// Stand-in for CraftBukkit's CraftInventoryPlayer (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player's own inventory, named "container.inventory": 36 slots, four armour slots (also
 * slots 36 boots, 37 leggings, 38 chestplate, 39 helmet) and the held hotbar slot.
 */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {

    public static final String NAME = "container.inventory";

    private static final int SIZE = 36;
    private static final int BOOTS = 0;
    private static final int HELMET = 3;

    private final HumanEntity player;
    private final ItemStack[] armor = new ItemStack[4];
    private int heldSlot;

    public CraftInventoryPlayer(HumanEntity owner) {
        super(null, InventoryType.PLAYER, SIZE, NAME);
        this.player = owner;
    }

    /** The player, where the player is an InventoryHolder; otherwise null. */
    @Override
    public InventoryHolder getHolder() {
        return player instanceof InventoryHolder ? (InventoryHolder) player : null;
    }

    /** The player whose inventory this is. */
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public ItemStack getItem(int index) {
        if (index >= SIZE && index < SIZE + armor.length) {
            return armor[index - SIZE];
        }
        return super.getItem(index);
    }

    @Override
    public void setItem(int index, ItemStack item) {
        if (index >= SIZE && index < SIZE + armor.length) {
            armor[index - SIZE] = copyOf(item);
            changed(index);
            return;
        }
        super.setItem(index, item);
    }

    @Override
    public ItemStack[] getArmorContents() {
        return Arrays.copyOf(armor, armor.length);
    }

    @Override
    public void setArmorContents(ItemStack[] items) {
        if (items != null && items.length > armor.length) {
            throw new IllegalArgumentException("Too many armour items (" + items.length + "), at most " + armor.length);
        }
        for (int i = 0; i < armor.length; i++) {
            setItem(SIZE + i, items != null && i < items.length ? items[i] : null);
        }
    }

    @Override
    public ItemStack getHelmet() {
        return armor[HELMET];
    }

    @Override
    public ItemStack getBoots() {
        return armor[BOOTS];
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        setItem(SIZE + HELMET, helmet);
    }

    @Override
    public void setBoots(ItemStack boots) {
        setItem(SIZE + BOOTS, boots);
    }

    @Override
    public ItemStack getItemInHand() {
        ItemStack item = getItem(heldSlot);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    @Override
    public void setItemInHand(ItemStack stack) {
        setItem(heldSlot, stack);
    }

    @Override
    public int getHeldItemSlot() {
        return heldSlot;
    }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        // Only the slot number is stored here, while CraftBukkit also sends the new held slot to
        // the player's client.
        heldSlot = slot;
    }
}
