// Stand-in for CraftBukkit's plain item meta (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

/** The meta every item but air has: name, lore, enchantments, hidden tooltip parts. */
public class CraftMetaItem implements ItemMeta {

    private String displayName;
    private List<String> lore;
    private LinkedHashMap<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public CraftMetaItem() {
    }

    /** Takes the common parts (name, lore, enchantments, flags) of another meta. */
    CraftMetaItem(CraftMetaItem from) {
        if (from != null) {
            this.displayName = from.displayName;
            this.lore = from.lore == null ? null : new ArrayList<String>(from.lore);
            this.enchantments = new LinkedHashMap<Enchantment, Integer>(from.enchantments);
            this.flags = EnumSet.copyOf(from.flags);
        }
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null && !displayName.isEmpty();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<String>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        // An empty list is stored as null, so getLore then gives null. In CraftBukkit, which keeps
        // an empty list, it gives an empty list.
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<String>(lore);
    }

    @Override
    public boolean hasEnchants() {
        return !enchantments.isEmpty();
    }

    @Override
    public boolean hasEnchant(Enchantment ench) {
        return enchantments.containsKey(ench);
    }

    @Override
    public int getEnchantLevel(Enchantment ench) {
        Integer level = enchantments.get(ench);
        return level == null ? 0 : level;
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return Collections.unmodifiableMap(new LinkedHashMap<Enchantment, Integer>(enchantments));
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        if (ench == null) {
            throw new IllegalArgumentException("Enchantment cannot be null");
        }
        if (!ignoreLevelRestriction && (level < ench.getStartLevel() || level > ench.getMaxLevel())) {
            return false;
        }
        Integer old = enchantments.put(ench, level);
        return old == null || old != level;
    }

    @Override
    public boolean removeEnchant(Enchantment ench) {
        return enchantments.remove(ench) != null;
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        Collections.addAll(flags, itemFlags);
    }

    @Override
    public void removeItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag flag : itemFlags) {
            flags.remove(flag);
        }
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        return EnumSet.copyOf(flags);
    }

    /** True when nothing is set, so an item with this meta equals one without meta. */
    public boolean isEmpty() {
        // Unlike CraftBukkit, this stub keeps no repair cost and no unknown item tags, so neither
        // can make a meta count as non-empty here.
        return displayName == null && lore == null && enchantments.isEmpty() && flags.isEmpty();
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.lore = lore == null ? null : new ArrayList<String>(lore);
            copy.enchantments = new LinkedHashMap<Enchantment, Integer>(enchantments);
            copy.flags = EnumSet.copyOf(flags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    /** Same kind of meta with the same name, lore, enchantments and flags. */
    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        CraftMetaItem other = (CraftMetaItem) o;
        return (displayName == null ? other.displayName == null : displayName.equals(other.displayName))
                && (lore == null ? other.lore == null : lore.equals(other.lore))
                && enchantments.equals(other.enchantments)
                && flags.equals(other.flags);
    }

    @Override
    public int hashCode() {
        int hash = getClass().getName().hashCode();
        hash = hash * 31 + (displayName == null ? 0 : displayName.hashCode());
        hash = hash * 31 + (lore == null ? 0 : lore.hashCode());
        hash = hash * 31 + enchantments.hashCode();
        return hash * 31 + flags.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + displayName + ", lore=" + lore
                + ", enchants=" + enchantments + ", flags=" + flags + "}";
    }
}
