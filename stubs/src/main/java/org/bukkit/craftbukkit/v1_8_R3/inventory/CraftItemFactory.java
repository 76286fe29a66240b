// Stand-in for CraftBukkit's item factory (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Makes the kind of item meta each type carries and moves meta between types. */
public final class CraftItemFactory {

    private CraftItemFactory() {
    }

    /** A new, empty meta of the kind this type carries; null for air (and an unknown type). */
    public static ItemMeta getItemMeta(Material type) {
        if (type == null || type == Material.AIR) {
            return null;
        }
        switch (type) {
            case SKULL_ITEM:
                return new CraftMetaSkull();
            case LEATHER_HELMET:
            case LEATHER_CHESTPLATE:
            case LEATHER_LEGGINGS:
            case LEATHER_BOOTS:
                return new CraftMetaLeatherArmor();
            case FIREWORK:
                return new CraftMetaFirework();
            default:
                return new CraftMetaItem();
        }
    }

    /**
     * Whether the meta can go on an item of this type without losing anything: a plain meta fits
     * every type but air, a skull, leather or firework meta only its own types.
     *
     * @throws IllegalArgumentException if the meta was not made here
     */
    public static boolean isApplicable(ItemMeta meta, Material type) {
        CraftMetaItem craftMeta = check(meta);
        ItemMeta kind = getItemMeta(type);
        if (kind == null) {
            return false;
        }
        return craftMeta.getClass() == CraftMetaItem.class || craftMeta.getClass() == kind.getClass();
    }

    /** A copy of the meta as the kind this type carries, keeping what both kinds share. */
    public static ItemMeta asMetaFor(ItemMeta meta, Material type) {
        CraftMetaItem craftMeta = check(meta);
        ItemMeta kind = getItemMeta(type);
        if (kind == null) {
            return null;
        }
        if (kind.getClass() == craftMeta.getClass()) {
            return craftMeta.clone();
        }
        if (kind instanceof CraftMetaSkull) {
            return new CraftMetaSkull(craftMeta);
        }
        if (kind instanceof CraftMetaLeatherArmor) {
            return new CraftMetaLeatherArmor(craftMeta);
        }
        if (kind instanceof CraftMetaFirework) {
            return new CraftMetaFirework(craftMeta);
        }
        return new CraftMetaItem(craftMeta);
    }

    /** True when the meta sets nothing (null counts as empty). */
    public static boolean isEmpty(ItemMeta meta) {
        return meta == null || check(meta).isEmpty();
    }

    private static CraftMetaItem check(ItemMeta meta) {
        if (!(meta instanceof CraftMetaItem)) {
            throw new IllegalArgumentException("Meta of " + (meta == null ? "null" : meta.getClass().getName())
                    + " not created by the server's item factory");
        }
        return (CraftMetaItem) meta;
    }
}
