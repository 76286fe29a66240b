/*
 * Loads profile.yml from plugins/TaldaTra/Lobbyitems, writes any missing default keys back to
 * disk, and provides typed getters for a profile hotbar item, its menu and the menu's sub-items.
 * The file and the configuration are held in static fields. Every instance therefore shares them,
 * and the most recent constructor or reloadConfig call decides what all getters read. The getters
 * turn "&" color codes into section signs and ae/oe/ue into umlauts, drop lore lines whose text is
 * "null", and turn "NAME/data" material strings into ItemStacks or into skull and leather checks.
 */
package taldatra.files.YMLFiles.lobbyitems;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * All accessors read profile.yml under plugins/TaldaTra/Lobbyitems, relative to the server's
 * working directory. Item materials are stored as "NAME/data", for example "SKULL_ITEM/3".
 */
public class ProfileFile {

    /**
     * Static, so constructing a second ProfileFile points every existing instance at the same path
     * and at a freshly loaded configuration.
     */
    private static File file;
    private static FileConfiguration cfg;

    /**
     * copyDefaults must be on before setStandartEntrys runs. With it on, the save in that method
     * writes each registered default whose key the file lacks, while values already in the file
     * are kept.
     */
    public ProfileFile() {
        file = new File("plugins/TaldaTra/Lobbyitems", "profile.yml");
        cfg = YamlConfiguration.loadConfiguration(file);
        cfg.options().copyDefaults(true);
        setStandartEntrys();
    }

    /*
        Default Methoden
    */

    public FileConfiguration getConfig() {
        return cfg;
    }

    /**
     * The new configuration has no registered defaults and copyDefaults is off. After a reload, a
     * key resolves only if the file itself contains it, and later saves write back only what the
     * file holds.
     */
    public void reloadConfig() {
        cfg = YamlConfiguration.loadConfiguration(file);
    }

    public Boolean containsEntry(String path) {
        return cfg.contains(path);
    }

    /**
     * Each call writes the whole file at once. An IOException is only printed, so the value stays
     * set in memory even when the disk write fails.
     */
    public void addEntry(String path, Object value) {
        cfg.set(path, value);
        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting a path to null removes that key and its children before the save.
     */
    public void deleteEntry(String path) {
        addEntry(path, null);
    }

    /*
        Profil General Methoden
     */

    public ProfileFile setStandartEntrys() {

        /*
            Profil General
         */

        cfg.addDefault("Profile.Enable", true);
        // Bukkit chest inventories need a size that is a multiple of 9, and 27 gives three rows.
        cfg.addDefault("Profile.Inventory.General.Size", 27);
        cfg.addDefault("Profile.Inventory.General.Displayname", "&8» &6Profil &8«");

        /*
            Profil Settings
        */

        cfg.addDefault("Profile.Inventar.Slot", 8);
        // Stored as "SKULL_ITEM/3". The part before the slash must be a Material name, and the
        // part after it is parsed as a byte data value. 3 is the value that isPlayerSkull checks
        // for.
        cfg.addDefault("Profile.Inventar.Material", Material.SKULL_ITEM.toString() + "/" + 3);
        cfg.addDefault("Profile.Inventar.SkullOwner", "%player%");
        // setBlue(0) on pure blue returns a new color with all three channels at 0.
        cfg.addDefault("Profile.Inventar.Leather-Armor-Color", Color.BLUE.setBlue(0));
        cfg.addDefault("Profile.Inventar.Displayname", "&8» &6Profil &7(&oRechtsklick&7)");
        // A lore text of "null" (any case) is a placeholder that the lore getters skip, so these
        // defaults produce no lore lines.
        cfg.addDefault("Profile.Inventar.Lore.1", "null");
        cfg.addDefault("Profile.Inventar.Lore.2", "null");
        cfg.addDefault("Profile.Inventar.Lore.3", "null");

        /*
            Profil Items (Freunde)
         */

        cfg.addDefault("Profile.Inventory.Items.Friends.Enable", true);
        cfg.addDefault("Profile.Inventory.Items.Friends.Slot", 11);
        cfg.addDefault("Profile.Inventory.Items.Friends.Material", Material.SKULL_ITEM.toString() + "/" + 3);
        cfg.addDefault("Profile.Inventory.Items.Friends.SkullOwner", "%player%");
        cfg.addDefault("Profile.Inventory.Items.Friends.Leather-Armor-Color", Color.BLUE.setBlue(0));
        cfg.addDefault("Profile.Inventory.Items.Friends.Displayname", "&8» &eFreunde");
        cfg.addDefault("Profile.Inventory.Items.Friends.Lore.1", "null");
        cfg.addDefault("Profile.Inventory.Items.Friends.Lore.2", "null");
        cfg.addDefault("Profile.Inventory.Items.Friends.Lore.3", "null");

        /*
            Profil Items (Settings)
         */

        cfg.addDefault("Profile.Inventory.Items.Settings.Enable", true);
        cfg.addDefault("Profile.Inventory.Items.Settings.Slot", 15);
        // With data value 0 the item stays plain, and both isPlayerSkull and isLeatherArmor return
        // false for this material.
        cfg.addDefault("Profile.Inventory.Items.Settings.Material", Material.REDSTONE_COMPARATOR.toString() + "/" + 0);
        cfg.addDefault("Profile.Inventory.Items.Settings.SkullOwner", "null");
        cfg.addDefault("Profile.Inventory.Items.Settings.Leather-Armor-Color", Color.BLUE.setBlue(0));
        cfg.addDefault("Profile.Inventory.Items.Settings.Displayname", "&8» &cEinstellungen");
        cfg.addDefault("Profile.Inventory.Items.Settings.Lore.1", "null");
        cfg.addDefault("Profile.Inventory.Items.Settings.Lore.2", "null");
        cfg.addDefault("Profile.Inventory.Items.Settings.Lore.3", "null");

        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    /*
        General Item
     */

    public String getDisplayName() {
        // "&" is converted first, then umlaut pairs anywhere in the text, so "&6Tuer" becomes
        // "§6Tür". The key must resolve to a string, because replace is called on the result.
        return cfg.getString("Profile.Inventar.Displayname").replace("&", "§").replace("oe", "ö").replace("ue", "ü").replace("ae", "ä");
    }

    /**
     * Reads the three fixed keys Lore.1 to Lore.3 and leaves out lines whose converted text equals
     * "null" ignoring case. The list therefore holds zero to three entries, in key order.
     */
    public ArrayList<String> getLores() {
        ArrayList<String> lores = new ArrayList<>();

        String lore1 = cfg.getString("Profile.Inventar.Lore.1").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
        String lore2 = cfg.getString("Profile.Inventar.Lore.2").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
        String lore3 = cfg.getString("Profile.Inventar.Lore.3").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");

        if (!lore1.equalsIgnoreCase("null")) {
            lores.add(lore1);
        }

        if (!lore2.equalsIgnoreCase("null")) {
            lores.add(lore2);
        }

        if (!lore3.equalsIgnoreCase("null")) {
            lores.add(lore3);
        }

        return lores;
    }

    /**
     * Compares only the name part before "/" against the four leather armor pieces, so
     * "LEATHER_HELMET/0" yields true. An unknown name makes getMaterial return null, which gives
     * false.
     */
    public Boolean isLeatherArmor() {
        boolean boo = false;
        String mat = cfg.getString("Profile.Inventar.Material");
        String[] path = mat.split("/");
        if (Material.getMaterial(path[0]) == Material.LEATHER_BOOTS
                || Material.getMaterial(path[0]) == Material.LEATHER_HELMET
                || Material.getMaterial(path[0]) == Material.LEATHER_LEGGINGS
                || Material.getMaterial(path[0]) == Material.LEATHER_CHESTPLATE
                ) {
            boo = true;
        }
        return boo;
    }

    public Boolean isPlayerSkull() {
        boolean boo = false;
        String mat = cfg.getString("Profile.Inventar.Material");
        String[] path = mat.split("/");
        // Both parts must match: "SKULL_ITEM/3" is true and "SKULL_ITEM/0" is false. Because &&
        // short-circuits, a value with no "/" throws ArrayIndexOutOfBoundsException only when its
        // name is SKULL_ITEM.
        if(Material.getMaterial(path[0]) == Material.SKULL_ITEM && path[1].equals("3")) {
            boo = true;
        }
        return boo;
    }

    /**
     * getColor yields a color only when a serialized Color is stored under the key.
     */
    public Color getLeatherArmorColor() {
        return cfg.getColor("Profile.Inventar.Leather-Armor-Color");
    }

    public String getSkullOwner(Player p) {
        return cfg.getString("Profile.Inventar.SkullOwner").replace("%player%", p.getName().toLowerCase());
    }

    public String getInventoryDisplayName() {
        return cfg.getString("Profile.Inventory.General.Displayname").replace("&", "§").replace("oe", "ö").replace("ue", "ü").replace("ae", "ä");
    }

    public Integer getSlot() {
        return cfg.getInt("Profile.Inventar.Slot");
    }

    public Integer getInventorySize() {
        return cfg.getInt("Profile.Inventory.General.Size");
    }

    /**
     * For "SKULL_ITEM/3" this builds one item with durability 3. The data part must parse as a
     * byte (-128 to 127), and the name must resolve to a Material.
     */
    public ItemStack getItemStack() {
        String mat = cfg.getString("Profile.Inventar.Material");
        String[] path = mat.split("/");
        ItemStack itemStack = new ItemStack(Material.getMaterial(path[0]), 1, (short) Byte.parseByte(path[1]));
        return itemStack;
    }

    public Boolean isEnable() {
        return cfg.getBoolean("Profile.Enable");
    }

    /*
        Profile Items
     */

    public String getDisplayName(String Item) {
        // Item is a key directly under Profile.Inventory.Items, such as "Friends" or "Settings".
        return cfg.getString("Profile.Inventory.Items." + Item + ".Displayname").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
    }

    public Integer getSlot(String Item) {
        return cfg.getInt("Profile.Inventory.Items." + Item + ".Slot");
    }

    public Boolean isEnable(String Item) {
        return cfg.getBoolean("Profile.Inventory.Items." + Item + ".Enable");
    }

    /**
     * Uses the same "null" filtering as getLores(), applied to the named sub-item's three lore
     * keys.
     */
    public ArrayList<String> getLores(String Item) {
        ArrayList<String> lores = new ArrayList<>();

        String lore1 = cfg.getString("Profile.Inventory.Items." + Item + ".Lore.1").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
        String lore2 = cfg.getString("Profile.Inventory.Items." + Item + ".Lore.2").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
        String lore3 = cfg.getString("Profile.Inventory.Items." + Item + ".Lore.3").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");

        if (!lore1.equalsIgnoreCase("null")) {
            lores.add(lore1);
        }

        if (!lore2.equalsIgnoreCase("null")) {
            lores.add(lore2);
        }

        if (!lore3.equalsIgnoreCase("null")) {
            lores.add(lore3);
        }

        return lores;
    }

    public Boolean isPlayerSkull(String Item) {
        boolean boo = false;
        String mat = cfg.getString("Profile.Inventory.Items." + Item + ".Material");
        String[] path = mat.split("/");
        if(Material.getMaterial(path[0]) == Material.SKULL_ITEM && path[1].equals("3")) {
            boo = true;
        }
        return boo;
    }

    /**
     * getKeys(false) returns only the direct child names, so the defaults give Friends and
     * Settings and none of their nested keys. The section must exist, or getConfigurationSection
     * returns null.
     */
    public ArrayList<String> getItems() {
        ArrayList<String> strings = new ArrayList<>();
        String[] items = {};
        items = cfg.getConfigurationSection("Profile.Inventory.Items").getKeys(false).toArray(items);
        for (String s : items) {
            strings.add(s);
        }

        return strings;
    }

    public Color getLeatherArmorColor(String Item) {
        return cfg.getColor("Profile.Inventory.Items." + Item + ".Leather-Armor-Color");
    }

    public String getSkullOwner(String Item, Player p) {
        return cfg.getString("Profile.Inventory.Items." + Item + ".SkullOwner").replace("%player%", p.getName().toLowerCase());
    }

    public Boolean isLeatherArmor(String Item) {
        boolean boo = false;
        String mat = cfg.getString("Profile.Inventory.Items." + Item + ".Material");
        String[] path = mat.split("/");
        if (Material.getMaterial(path[0]) == Material.LEATHER_BOOTS
                || Material.getMaterial(path[0]) == Material.LEATHER_HELMET
                || Material.getMaterial(path[0]) == Material.LEATHER_LEGGINGS
                || Material.getMaterial(path[0]) == Material.LEATHER_CHESTPLATE
                ) {
            boo = true;
        }
        return boo;
    }

    public ItemStack getItemStack(String Item) {
        String mat = cfg.getString("Profile.Inventory.Items." + Item + ".Material");
        String[] path = mat.split("/");
        ItemStack itemStack = new ItemStack(Material.getMaterial(path[0]), 1, (short) Byte.parseByte(path[1]));
        return itemStack;
    }
}
