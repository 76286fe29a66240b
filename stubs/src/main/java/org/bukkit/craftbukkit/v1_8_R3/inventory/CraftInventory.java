// Stand-in for CraftBukkit's CraftInventory (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Arrays;
import java.util.function.ObjIntConsumer;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * An inventory held by the server: slots of stacks that belong to it. setItem stores a copy;
 * getItem hands out the stored stack itself, so changing it changes the slot.
 */
public class CraftInventory implements Inventory {

    /**
     * Told of every change to any inventory's slots (slot number, or -1 after clear()), so the
     * console can show what a player with that inventory open sees. Null: nobody is told.
     */
    public static volatile ObjIntConsumer<CraftInventory> slotChangeHook;

    private final InventoryHolder owner;
    private final InventoryType type;
    private final String title;
    protected final ItemStack[] items;

    /**
     * A chest inventory of the given size (a multiple of 9) and title (null: the chest's default
     * title).
     *
     * @throws IllegalArgumentException if size is not a multiple of 9
     */
    public CraftInventory(InventoryHolder owner, int size, String title) {
        this(owner, InventoryType.CHEST, checkSize(size),
                title == null ? InventoryType.CHEST.getDefaultTitle() : title);
    }

    /** An inventory of that type with its default size, and the title (null: the type's default). */
    public CraftInventory(InventoryHolder owner, InventoryType type, String title) {
        this(owner, type, type.getDefaultSize(), title == null ? type.getDefaultTitle() : title);
    }

    protected CraftInventory(InventoryHolder owner, InventoryType type, int size, String title) {
        this.owner = owner;
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    private static int checkSize(int size) {
        if (size < 0 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9! (got " + size + ")");
        }
        return size;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return owner;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = copyOf(item);
        changed(index);
    }

    @Override
    public ItemStack[] getContents() {
        return Arrays.copyOf(items, items.length);
    }

    @Override
    public void clear(int index) {
        setItem(index, null);
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
        changed(-1);
    }

    /** The copy a slot keeps of a stack: null for null and air. */
    protected static ItemStack copyOf(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return null;
        }
        return item.clone();
    }

    protected void changed(int slot) {
        ObjIntConsumer<CraftInventory> hook = slotChangeHook;
        if (hook != null) {
            hook.accept(this, slot);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + type + ", '" + title + "', " + getSize() + " slots}";
    }
}
