// Stand-in for the Bukkit API's Material (the Minecraft server is the host; see README).
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/**
 * Block and item types with their 1.8 names and numeric ids. Holds the types that the plug-in
 * names, the ones it reaches by number (159, 160, 289, 351, 383) and DIAMOND (the example
 * given for /lobbysetup addWarp).
 */
public enum Material {
    AIR(0),
    STONE(1),
    GRASS(2),
    WOOD(5),
    LEAVES(18),
    GLASS(20),
    WEB(30),
    WOOL(35),
    TNT(46),
    BOOKSHELF(47),
    CHEST(54),
    DIAMOND_BLOCK(57),
    WORKBENCH(58),
    FURNACE(61),
    CACTUS(81),
    JUKEBOX(84),
    FENCE(85),
    PUMPKIN(86),
    ENDER_PORTAL_FRAME(120),
    ENDER_CHEST(130),
    EMERALD_BLOCK(133),
    ANVIL(145),
    DAYLIGHT_DETECTOR(151),
    REDSTONE_BLOCK(152),
    STAINED_CLAY(159),
    STAINED_GLASS_PANE(160),
    SLIME_BLOCK(165),
    BARRIER(166),
    FLINT_AND_STEEL(259),
    BOW(261),
    ARROW(262),
    DIAMOND(264),
    STRING(287),
    FEATHER(288),
    SULPHUR(289),
    IRON_HOE(292),
    WHEAT(296),
    LEATHER_HELMET(298),
    LEATHER_CHESTPLATE(299),
    LEATHER_LEGGINGS(300),
    LEATHER_BOOTS(301),
    IRON_CHESTPLATE(307),
    SIGN(323),
    SADDLE(329),
    PAPER(339),
    EGG(344),
    FISHING_ROD(346),
    WATCH(347),
    INK_SACK(351),
    BONE(352),
    CAKE(354),
    ROTTEN_FLESH(367),
    ENDER_PEARL(368),
    BLAZE_ROD(369),
    POTION(373),
    BLAZE_POWDER(377),
    MAGMA_CREAM(378),
    EYE_OF_ENDER(381),
    MONSTER_EGG(383),
    FIREBALL(385),
    EMERALD(388),
    GOLDEN_CARROT(396),
    SKULL_ITEM(397),
    NETHER_STAR(399),
    FIREWORK(401),
    FIREWORK_CHARGE(402),
    ENCHANTED_BOOK(403),
    REDSTONE_COMPARATOR(404),
    PRISMARINE_CRYSTALS(410),
    NAME_TAG(421);

    private static final Map<Integer, Material> BY_ID = new HashMap<Integer, Material>();
    private static final Map<String, Material> BY_NAME = new HashMap<String, Material>();

    static {
        for (Material material : values()) {
            BY_ID.put(material.id, material);
            BY_NAME.put(material.name(), material);
        }
    }

    private final int id;

    Material(int id) {
        this.id = id;
    }

    /** The numeric id of 1.8. */
    @Deprecated
    public int getId() {
        return id;
    }

    /** Ids below 256 are blocks that can be placed in a world. */
    public boolean isBlock() {
        return id < 256;
    }

    /** The type with exactly this enum name (case matters), or null. */
    public static Material getMaterial(String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    /** The type with this 1.8 id, or null. */
    @Deprecated
    public static Material getMaterial(int id) {
        return BY_ID.get(id);
    }
}
