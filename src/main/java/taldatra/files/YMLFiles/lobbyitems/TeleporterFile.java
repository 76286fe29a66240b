/*
 * Loads teleporter.yml from plugins/TaldaTra/Lobbyitems, fills in default keys for the teleporter
 * hotbar item and its menu, and reads or writes teleport destinations stored under
 * Teleporter.Locations.<lobby>.<location>. addLocation and removeLocation are static and work on
 * the static configuration, so a TeleporterFile must have been constructed before they are called.
 * Each write saves the file at once. getLocation rebuilds a Location whose world is looked up by
 * the lobby key. The item getters turn the stored "NAME/data", color, owner and lore entries into
 * display data, as ProfileFile does.
 */
package taldatra.files.YMLFiles.lobbyitems;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TeleporterFile {

    /**
     * Shared by all instances and by the static location methods, and replaced by every
     * constructor call.
     */
    private static File file;
    private static FileConfiguration cfg;

    /**
     * The file and configuration must be set before copyDefaults and setStandartEntrys. The save
     * in setStandartEntrys then writes the missing defaults into teleporter.yml.
     */
    public TeleporterFile() {
        file = new File("plugins/TaldaTra/Lobbyitems", "teleporter.yml");
        cfg = YamlConfiguration.loadConfiguration(file);
        cfg.options().copyDefaults(true);
        setStandartEntrys();
    }

    /*
        Defaults Methoden
     */

    public FileConfiguration getConfig() {
        return cfg;
    }

    /**
     * Replaces the static configuration, so the static methods also see the reloaded content.
     * Defaults registered earlier are not carried over.
     */
    public void reloadConfig() {
        cfg = YamlConfiguration.loadConfiguration(file);
    }

    public Boolean containsEntry(String path) {
        return cfg.contains(path);
    }

    /**
     * Saves on every call. A failed write is only printed, and the change in memory remains.
     */
    public void addEntry(String path, Object value) {
        cfg.set(path, value);
        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deleteEntry(String path) {
        addEntry(path, null);
    }

    /*
        Teleporter General Methoden
     */

    public TeleporterFile setStandartEntrys() {

        /*
            Teleporter General
         */

        cfg.addDefault("Teleporter.Enable", true);
        // 45 is five rows of nine slots.
        cfg.addDefault("Teleporter.Inventory.Size", 45);
        cfg.addDefault("Teleporter.Inventory.Displayname", "&8» &cTeleporter &8«");

        /*
            Teleporter General Item
         */

        cfg.addDefault("Teleporter.Inventar.Slot", 0);
        cfg.addDefault("Teleporter.Inventar.Material", Material.WATCH.toString() + "/" + 0);
        cfg.addDefault("Teleporter.Inventar.SkullOwner", "null");
        // The string "null" is not a serialized color, so getLeatherArmorColor() returns null
        // until a real color is stored.
        cfg.addDefault("Teleporter.Inventar.Leather-Armor-Color", "null");
        cfg.addDefault("Teleporter.Inventar.Displayname", "&8» &cTeleporter &7(&oRechtsklick&7)");
        cfg.addDefault("Teleporter.Inventar.Lore.1", "null");
        cfg.addDefault("Teleporter.Inventar.Lore.2", "null");
        cfg.addDefault("Teleporter.Inventar.Lore.3", "null");

        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    /*
        Teleporter Location Methoden
     */

    public static void addLocation(String lobby, String location, int slot, Material material, String displayname, Location loc) {
        // lobby and location become path segments separated by ".", so a name containing a dot
        // would nest deeper and no longer match getLocations or getLobbys. Calling again with the
        // same names overwrites the entry. The material is always stored with data value 0.
        cfg.set("Teleporter.Locations." + lobby + "." + location + ".Enable", true);
        cfg.set("Teleporter.Locations." + lobby + "." + location + ".Slot", slot);
        cfg.set("Teleporter.Locations." + lobby + "." + location + ".Material", material.toString() + "/" + 0);
        cfg.set("Teleporter.Locations." + lobby + "." + location + ".SkullOwner", "null");
        cfg.set("Teleporter.Locations." + lobby + "." + location + ".Leather-Armor-Color", Color.BLUE.setBlue(0));
        cfg.set("Teleporter.Locations." + lobby + "." + location + ".Displayname", displayname);
        // Lore.3 "null" is skipped by getLores, so a new location shows two lore lines.
        cfg.set("Teleporter.Locations." + lobby + "." + location + ".Lore.1", "&0");
        cfg.set("Teleporter.Locations." + lobby + "." + location + ".Lore.2", "&8&l➥ &7&lTeleport");
        cfg.set("Teleporter.Locations." + lobby + "." + location + ".Lore.3", "null");

        // Only the coordinates and rotation are stored, not the world. getLocation derives the
        // world from the lobby name.
        double X = loc.getX();
        double Y = loc.getY();
        double Z = loc.getZ();
        float Yaw = loc.getYaw();
        float Pitch = loc.getPitch();

        cfg.set("Teleporter.Locations." + lobby + "." + location + ".Location.X", X);
        cfg.set("Teleporter.Locations." + lobby + "." + location + ".Location.Y", Y);
        cfg.set("Teleporter.Locations." + lobby + "." + location + ".Location.Z", Z);
        cfg.set("Teleporter.Locations." + lobby + "." + location + ".Location.Yaw", Yaw);
        cfg.set("Teleporter.Locations." + lobby + "." + location + ".Location.Pitch", Pitch);

        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Setting the location's section to null removes all its keys at once, including the nested
     * Location values.
     */
    public static void removeLocation(String lobby, String location) {
        cfg.set("Teleporter.Locations." + lobby + "." + location, null);
        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing numbers read as 0.0, so an unknown location yields coordinates 0, 0, 0.
     */
    public Location getLocation(String lobby, String location) {

        double X = cfg.getDouble("Teleporter.Locations." + lobby + "." + location + ".Location.X");
        double Y = cfg.getDouble("Teleporter.Locations." + lobby + "." + location + ".Location.Y");
        double Z = cfg.getDouble("Teleporter.Locations." + lobby + "." + location + ".Location.Z");

        double Yaw = cfg.getDouble("Teleporter.Locations." + lobby + "." + location + ".Location.Yaw");
        double Pitch = cfg.getDouble("Teleporter.Locations." + lobby + "." + location + ".Location.Pitch");

        // The lobby key is used as the world name. If no loaded world has that name,
        // Bukkit.getWorld returns null and the Location has no world.
        Location loc = new Location(Bukkit.getWorld(lobby), X, Y, Z);
        // Yaw and pitch come back as doubles and are narrowed through their text form, so 90.0
        // becomes "90.0" and then 90.0f.
        loc.setYaw(Float.valueOf(String.valueOf(Yaw)));
        loc.setPitch(Float.valueOf(String.valueOf(Pitch)));

        return loc;
    }

    /**
     * Returns null when the stored material name is "null" in any case, so callers must handle a
     * missing item.
     */
    public ItemStack getItemStack(String lobby, String location) {
        ItemStack itemStack = null;
        String mat = cfg.getString("Teleporter.Locations." + lobby + "." + location + ".Material");
        String[] path = mat.split("/");
        if (!path[0].equalsIgnoreCase("null")) {
            itemStack = new ItemStack(Material.getMaterial(path[0]), 1, (short) Byte.parseByte(path[1]));
        }
        return itemStack;
    }

    /**
     * True only when the name is SKULL_ITEM and the data part is exactly "3".
     */
    public Boolean isPlayerSkull(String lobby, String location) {
        boolean boo = false;
        String mat = cfg.getString("Teleporter.Locations." + lobby + "." + location + ".Material");
        String[] path = mat.split("/");
        if (Material.getMaterial(path[0]) == Material.SKULL_ITEM && path[1].equals("3")) {
            boo = true;
        }
        return boo;
    }

    public Color getLeatherArmorColor(String lobby, String location) {
        return cfg.getColor("Teleporter.Locations." + lobby + "." + location + ".Leather-Armor-Color");
    }

    /**
     * Needs a SkullOwner string. addLocation stores "null", which comes back unchanged because it
     * contains no %player%.
     */
    public String getSkullOwner(String lobby, String location, Player p) {
        return cfg.getString("Teleporter.Locations." + lobby + "." + location + ".SkullOwner").replace("%player%", p.getName().toLowerCase());
    }

    public Boolean isLeatherArmor(String lobby, String location) {
        boolean boo = false;
        String mat = cfg.getString("Teleporter.Locations." + lobby + "." + location + ".Material");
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

    /**
     * For an entry made by addLocation, "&0" becomes "§0" and the teleport line has its codes
     * converted, while the third key is skipped. The list therefore has two items.
     */
    public ArrayList<String> getLores(String lobby, String location) {
        ArrayList<String> lores = new ArrayList<>();

        String lore1 = cfg.getString("Teleporter.Locations." + lobby + "." + location + ".Lore.1").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
        String lore2 = cfg.getString("Teleporter.Locations." + lobby + "." + location + ".Lore.2").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
        String lore3 = cfg.getString("Teleporter.Locations." + lobby + "." + location + ".Lore.3").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");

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
     * getBoolean gives false for a missing key, so an unknown location counts as disabled.
     */
    public Boolean isEnable(String lobby, String location) {
        return cfg.getBoolean("Teleporter.Locations." + lobby + "." + location + ".Enable");
    }

    /*
        Teleporter General Item (Uhr)
     */

    public String getDisplayName() {
        // "&" is turned into "§" before the umlaut pairs are replaced.
        return cfg.getString("Teleporter.Inventar.Displayname").replace("&", "§").replace("oe", "ö").replace("ue", "ü").replace("ae", "ä");
    }

    public Boolean isLeatherArmor() {
        boolean boo = false;
        String mat = cfg.getString("Teleporter.Inventar.Material");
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
        String mat = cfg.getString("Teleporter.Inventar.Material");
        String[] path = mat.split("/");
        if(Material.getMaterial(path[0]) == Material.SKULL_ITEM && path[1].equals("3")) {
            boo = true;
        }
        return boo;
    }

    public Color getLeatherArmorColor() {
        return cfg.getColor("Teleporter.Inventar.Leather-Armor-Color");
    }

    public String getSkullOwner(Player p) {
        return cfg.getString("Teleporter.Inventar.SkullOwner").replace("%player%", p.getName().toLowerCase());
    }

    public ArrayList<String> getLores() {
        ArrayList<String> lores = new ArrayList<>();

        String lore1 = cfg.getString("Teleporter.Inventar.Lore.1").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
        String lore2 = cfg.getString("Teleporter.Inventar.Lore.2").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
        String lore3 = cfg.getString("Teleporter.Inventar.Lore.3").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");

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

    public String getInventoryDisplayName() {
        return cfg.getString("Teleporter.Inventory.Displayname").replace("&", "§").replace("oe", "ö").replace("ue", "ü").replace("ae", "ä");
    }

    public Integer getSlot() {
        return cfg.getInt("Teleporter.Inventar.Slot");
    }

    public Integer getInventorySize() {
        return cfg.getInt("Teleporter.Inventory.Size");
    }

    /**
     * Needs a Material name and a byte data value separated by "/". The WATCH/0 default gives one
     * plain item.
     */
    public ItemStack getItemStack() {
        String mat = cfg.getString("Teleporter.Inventar.Material");
        String[] path = mat.split("/");
        ItemStack itemStack = new ItemStack(Material.getMaterial(path[0]), 1, (short) Byte.parseByte(path[1]));
        return itemStack;
    }

    public Boolean isEnable() {
        return cfg.getBoolean("Teleporter.Enable");
    }

    /*
        Teleporter Location Items
     */

    public ArrayList<String> getLocations(String lobby) {
        // An absent lobby yields an empty list.
        ArrayList<String> strings = new ArrayList<>();
        // contains guards the getConfigurationSection call, which would return null for a missing
        // path.
        if(cfg.contains("Teleporter.Locations." + lobby)) {
            String[] locations = {};
            locations = cfg.getConfigurationSection("Teleporter.Locations." + lobby).getKeys(false).toArray(locations);
            for (String location : locations) {
                strings.add(location);
            }
        }

        return strings;
    }

    /**
     * Lobby names are the direct children of Teleporter.Locations. Each one is also the world name
     * that getLocation looks up.
     */
    public ArrayList<String> getLobbys() {
        ArrayList<String> strings = new ArrayList<>();
        if (cfg.contains("Teleporter.Locations")) {
            String[] lobbys = {};
            lobbys = cfg.getConfigurationSection("Teleporter.Locations").getKeys(false).toArray(lobbys);
            for (String lobby : lobbys) {
                strings.add(lobby);
            }
        }

        return strings;
    }

    public Integer getSlot(String lobby, String location) {
        return cfg.getInt("Teleporter.Locations." + lobby + "." + location + ".Slot");
    }

    /**
     * Besides colors and umlauts, underscores become spaces, so "&aSpawn_Lobby" becomes "§aSpawn
     * Lobby".
     */
    public String getDisplayName(String lobby, String location) {
        String leer = " ";
        return cfg.getString("Teleporter.Locations." + lobby + "." + location + ".Displayname").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü").replace("_", leer);
    }

    /**
     * Keeps "&" codes and underscores as stored and converts only ae, oe and ue.
     */
    public String getTabDisplayName(String lobby, String location) {
        return cfg.getString("Teleporter.Locations." + lobby + "." + location + ".Displayname").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
    }
}
