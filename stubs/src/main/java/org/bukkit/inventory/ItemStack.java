// Stand-in for the Bukkit API's ItemStack (the Minecraft server is the host; see README).
package org.bukkit.inventory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

/**
 * A stack of items: type, amount, damage (durability, also the data value such as a glass
 * colour or skull kind) and meta. The meta is held privately: getItemMeta returns a copy and
 * setItemMeta stores a copy.
 */
public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;
    private MaterialData data;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        if (type == null) {
            throw new NullPointerException("Material cannot be null");
        }
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    /** By 1.8 numeric id; an unknown id leaves the type null. */
    @Deprecated
    public ItemStack(int typeId, int amount) {
        this(typeId, amount, (short) 0);
    }

    /** By 1.8 numeric id; an unknown id leaves the type null. */
    @Deprecated
    public ItemStack(int typeId, int amount, short damage) {
        this.type = Material.getMaterial(typeId);
        this.amount = amount;
        this.durability = damage;
    }

    /** A copy of another stack, meta included. */
    public ItemStack(ItemStack stack) {
        if (stack == null) {
            throw new IllegalArgumentException("Cannot copy null stack");
        }
        this.type = stack.type;
        this.amount = stack.amount;
        this.durability = stack.durability;
        this.meta = stack.meta == null ? null : stack.meta.clone();
        this.data = stack.data == null ? null : stack.data.clone();
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    /**
     * The legacy material data of this stack, made from the type and the damage value the
     * first time it is asked for. Changing it does not change the damage value.
     */
    public MaterialData getData() {
        if (data == null && type != null) {
            data = new MaterialData(type, (byte) durability);
        }
        return data;
    }

    /** True when the stack carries a non-empty meta. */
    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy of this stack's meta (an empty one of the fitting kind if none); null for air. */
    public ItemMeta getItemMeta() {
        return meta == null ? CraftItemFactory.getItemMeta(type) : meta.clone();
    }

    /**
     * Stores a copy of the meta; null removes it. A plain meta given to a skull, leather armour
     * or firework becomes that kind's meta with the same name, lore, enchantments and flags.
     *
     * @return false if the meta does not fit this type (it is then not applied)
     * @throws IllegalArgumentException if the meta was not made by the server
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            this.meta = null;
            return true;
        }
        if (!CraftItemFactory.isApplicable(itemMeta, type)) {
            return false;
        }
        ItemMeta stored = CraftItemFactory.asMetaFor(itemMeta, type);
        this.meta = CraftItemFactory.isEmpty(stored) ? null : stored;
        return true;
    }

    /** The enchantments on this stack (unmodifiable). */
    public Map<Enchantment, Integer> getEnchantments() {
        if (meta == null) {
            return Collections.emptyMap();
        }
        return Collections.unmodifiableMap(new LinkedHashMap<Enchantment, Integer>(meta.getEnchants()));
    }

    /**
     * Adds an enchantment the safe way.
     *
     * @throws IllegalArgumentException if the level is outside the enchantment's range or the
     *         enchantment does not fit this item
     */
    public void addEnchantment(Enchantment ench, int level) {
        if (ench == null) {
            throw new IllegalArgumentException("Enchantment cannot be null");
        }
        if (level < ench.getStartLevel() || level > ench.getMaxLevel()) {
            throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level
                    + ", bounds are " + ench.getStartLevel() + " to " + ench.getMaxLevel() + ")");
        }
        if (!ench.canEnchantItem(this)) {
            throw new IllegalArgumentException("Specified enchantment cannot be applied to this itemstack");
        }
        addUnsafeEnchantment(ench, level);
    }

    /** Adds an enchantment at any level, on any item. */
    public void addUnsafeEnchantment(Enchantment ench, int level) {
        ItemMeta itemMeta = getItemMeta();
        if (itemMeta == null) {
            throw new IllegalArgumentException("Air cannot carry enchantments");
        }
        itemMeta.addEnchant(ench, level, true);
        setItemMeta(itemMeta);
    }

    /** @return the level it had, 0 if it had none */
    public int removeEnchantment(Enchantment ench) {
        if (meta == null || !meta.hasEnchant(ench)) {
            return 0;
        }
        ItemMeta itemMeta = getItemMeta();
        int level = itemMeta.getEnchantLevel(ench);
        itemMeta.removeEnchant(ench);
        setItemMeta(itemMeta);
        return level;
    }

    /** Same type, damage and meta; the amount is not compared. */
    public boolean isSimilar(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (stack == this) {
            return true;
        }
        return type == stack.type && durability == stack.durability
                && (meta == null ? stack.meta == null : meta.equals(stack.meta));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemStack)) {
            return false;
        }
        ItemStack stack = (ItemStack) obj;
        return amount == stack.amount && isSimilar(stack);
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + (type == null ? 0 : type.getId());
        hash = hash * 31 + amount;
        hash = hash * 31 + (durability & 0xffff);
        return hash * 31 + (meta == null ? 0 : meta.hashCode());
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        return "ItemStack{" + CraftItemStack.describe(this) + "}";
    }
}
