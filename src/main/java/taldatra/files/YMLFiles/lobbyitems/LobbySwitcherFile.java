/*
 * Stores the lobby-switcher settings in a YAML file under plugins/TaldaTra/Lobbyitems. The file
 * holds three things: the hotbar item that opens the switcher ("Inventar" keys), the switcher
 * inventory ("Inventory" keys) and one section per lobby under LobbySwitcher.Lobbys. The file and
 * the configuration are static, so every instance and the static removeLobby share whatever the
 * most recent constructor loaded; at least one instance must be built before any other call.
 * Writers save to disk right away. Readers turn stored strings into items, colors, locations and
 * display text. Materials are kept as "NAME/data" strings and split at the slash.
 */
package taldatra.files.YMLFiles.lobbyitems;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class LobbySwitcherFile {

	/**
	 * Static and shared by all instances; each new constructor call repoints it to the same path.
	 */
	private static File file;
	private static FileConfiguration cfg;
	
	public LobbySwitcherFile() {
		file = new File("plugins/TaldaTra/Lobbyitems", "lobbyswitcher.yml");
		cfg = YamlConfiguration.loadConfiguration(file);
		// With copyDefaults on, the defaults added in setStandartEntrys are written into the file
		// on save, and keys already in the file keep their values.
		cfg.options().copyDefaults(true);
		setStandartEntrys();
	}
	
	public FileConfiguration getConfig() {
		return cfg;
	}
	
	/**
	 * The fresh configuration carries none of the defaults added earlier, so keys missing from the
	 * file read as null, 0 or false afterwards.
	 */
	public void reloadConfig() {
		cfg = YamlConfiguration.loadConfiguration(file);
	}
	
	public Boolean containsEntry(String path) {
		return cfg.contains(path);
	}
	
	/**
	 * Saves immediately; if saving fails the trace is only printed, and the in-memory value stays
	 * set.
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
	 * Setting a path to null removes the key from the configuration before the save.
	 */
	public void deleteEntry(String path) {
		addEntry(path, null);
	}
	
	public LobbySwitcherFile setStandartEntrys() {
		cfg.addDefault("LobbySwitcher.Enable", true);
		cfg.addDefault("LobbySwitcher.Inventory.Size", 27);
		cfg.addDefault("LobbySwitcher.Inventory.Displayname", "&8» &eLobbys &8«");
		
		cfg.addDefault("LobbySwitcher.Inventar.Slot", 7);
		// Stored as "NETHER_STAR/0": the material name, a slash, then the data value that
		// getItemStack parses as a byte.
		cfg.addDefault("LobbySwitcher.Inventar.Material", Material.NETHER_STAR.toString() + "/" + 0);
		// The literal text "null" marks an unused value; getLores drops such lines.
		cfg.addDefault("LobbySwitcher.Inventar.SkullOwner", "null");
		// setBlue returns a new Color and leaves the BLUE constant as it is; with blue set to 0
		// the stored color has all channels at 0.
		cfg.addDefault("LobbySwitcher.Inventar.Leather-Armor-Color", Color.BLUE.setBlue(0));
		cfg.addDefault("LobbySwitcher.Inventar.Displayname", "&8» &eLobbywechsler &7(&oRechtsklick&7)");
		cfg.addDefault("LobbySwitcher.Inventar.Lore.1", "null");
		cfg.addDefault("LobbySwitcher.Inventar.Lore.2", "null");
		cfg.addDefault("LobbySwitcher.Inventar.Lore.3", "null");
		
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * Overwrites every key of the named lobby. The world name comes from loc.getWorld(), so the
	 * location must carry a world.
	 */
	public void addLobby(String lobby, String displayname, int slot, Location loc) {
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Enable", true);
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Slot", slot);
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Material", Material.ANVIL.toString() + "/" + 0);
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".SkullOwner", "null");
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Leather-Armor-Color", Color.BLUE.setBlue(0));

		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Displayname", displayname);
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Lore.1", "&7--------------");
		// %state% and %player% stay literal in the file and are filled in by getLores when the
		// item is built.
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Lore.2", "&8➥ &7Status: %state%");
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Lore.3", "&8➥ &7Spieler: &a%player%");
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Lore.4", "&7--------------");
		
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Location.X", loc.getX());
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Location.Y", loc.getY());
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Location.Z", loc.getZ());
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Location.Yaw", loc.getYaw());
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Location.Pitch", loc.getPitch());
		cfg.set("LobbySwitcher.Lobbys." + lobby + ".Location.World", loc.getWorld().getName());
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static, so it works through the shared cfg and removes the lobby's whole section, not just
	 * single keys.
	 */
	public static void removeLobby(String lobby) {
		cfg.set("LobbySwitcher.Lobbys." + lobby, null);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	public Location getLocation(String lobby) {
		double X = cfg.getDouble("LobbySwitcher.Lobbys." + lobby + ".Location.X");
		double Y = cfg.getDouble("LobbySwitcher.Lobbys." + lobby + ".Location.Y");
		double Z = cfg.getDouble("LobbySwitcher.Lobbys." + lobby + ".Location.Z");
		double Yaw = cfg.getDouble("LobbySwitcher.Lobbys." + lobby + ".Location.Yaw");
		double Pitch = cfg.getDouble("LobbySwitcher.Lobbys." + lobby + ".Location.Pitch");
		// Resolves the world by its stored name; the result is null when no loaded world has that
		// name.
		World world = this.getLobby(lobby);
		Location loc = new Location(world, X, Y, Z);
		// Yaw and pitch are read as doubles and converted through their text form, e.g. 90.0
		// becomes "90.0" and then 90.0f.
		loc.setYaw(Float.valueOf(String.valueOf(Yaw)));
		loc.setPitch(Float.valueOf(String.valueOf(Pitch)));
		return loc;
	}
	
	public ItemStack getItemStack(String lobby) {
		String material = cfg.getString("LobbySwitcher.Lobbys." + lobby + ".Material");
		// "ANVIL/0" splits into ["ANVIL", "0"]; a value without a slash leaves no index 1. The
		// data part must fit a byte (-128 to 127).
		String[] paths = material.split("/");
		ItemStack itemStack = new ItemStack(Material.getMaterial(paths[0]), 1, (short) Byte.parseByte(paths[1]));
		return itemStack;
	}
	
	public ArrayList<String> getLores(String lobby){
		ArrayList<String> lores = new ArrayList<>();
		// The order matters: & becomes § first, then ae/oe/ue become umlauts anywhere in the text,
		// so "blue" turns into "blü". %player% becomes the lobby world's current player count, and
		// %state% is always "§2Online".
		String lore1 = cfg.getString("LobbySwitcher.Lobbys." + lobby + ".Lore.1")
				.replace("&", "§")
				.replace("ae", "ä")
				.replace("oe", "ö")
				.replace("ue", "ü")
				.replace("%player%", Bukkit.getWorld(cfg.getString("LobbySwitcher.Lobbys." + lobby + ".Location.World")).getPlayers().size() + "")
				.replace("%state%", "§2Online");
		
		String lore2 = cfg.getString("LobbySwitcher.Lobbys." + lobby + ".Lore.2")
				.replace("&", "§")
				.replace("ae", "ä")
				.replace("oe", "ö")
				.replace("ue", "ü")
				.replace("%player%", Bukkit.getWorld(cfg.getString("LobbySwitcher.Lobbys." + lobby + ".Location.World")).getPlayers().size() + "")
				.replace("%state%", "§2Online");
		
		String lore3 = cfg.getString("LobbySwitcher.Lobbys." + lobby + ".Lore.3")
				.replace("&", "§")
				.replace("ae", "ä")
				.replace("oe", "ö")
				.replace("ue", "ü")
				.replace("%player%", Bukkit.getWorld(cfg.getString("LobbySwitcher.Lobbys." + lobby + ".Location.World")).getPlayers().size() + "")
				.replace("%state%", "§2Online");
		
		String lore4 = cfg.getString("LobbySwitcher.Lobbys." + lobby + ".Lore.4")
				.replace("&", "§")
				.replace("ae", "ä")
				.replace("oe", "ö")
				.replace("ue", "ü")
				.replace("%player%", Bukkit.getWorld(cfg.getString("LobbySwitcher.Lobbys." + lobby + ".Location.World")).getPlayers().size() + "")
				.replace("%state%", "§2Online");
		
		// A line whose text equals "null" in any case is skipped. All four Lore keys must exist,
		// or the replace chain above runs on a null string.
		if (!lore1.equalsIgnoreCase("null")) {
			lores.add(lore1);
		}
		if (!lore2.equalsIgnoreCase("null")) {
			lores.add(lore2);
		}
		if (!lore3.equalsIgnoreCase("null")) {
			lores.add(lore3);
		}
		if (!lore4.equalsIgnoreCase("null")) {
			lores.add(lore4);
		}
		return lores;
	}
	
	/**
	 * Also turns underscores into spaces, e.g. "Lobby_1" becomes "Lobby 1".
	 */
	public String getDisplayName(String lobby) {
		return cfg.getString("LobbySwitcher.Lobbys." + lobby + ".Displayname")
				.replace("&", "§")
				.replace("ae", "ä")
				.replace("ue", "ü")
				.replace("oe", "ö")
				.replace("_", " ");
	}
	
	public Boolean isPlayerSkull(String lobby) {
		boolean b = false;
		String material = cfg.getString("LobbySwitcher.Lobbys." + lobby + ".Material");
		String[] paths = material.split("/");
		// True only for SKULL_ITEM with data text exactly "3"; "SKULL_ITEM/03" does not match.
		if(Material.getMaterial(paths[0]) == Material.SKULL_ITEM &&
			paths[1].equals("3")){
			b = true;
		}
		return b;
	}
	
	public Color getLeatherArmorColor(String lobby) {
			return cfg.getColor("LobbySwitcher.Lobbys." + lobby + ".Leather-Armor-Color");
	}
	
	public String getSkullOwner(String lobby, Player p) {
	// %player% is replaced with the viewer's name in lower case.
	return cfg.getString("LobbySwitcher.Lobbys." + lobby + ".SkullOwner").replace("%player%", p.getName().toLowerCase());
	}
	
	public Boolean isLeatherArmor(String lobby) {
		boolean b = false;
		String material = cfg.getString("LobbySwitcher.Lobbys." + lobby + ".Material");
		String[] paths = material.split("/");
		// Matches only the four leather armor pieces; other materials return false.
		if(	Material.getMaterial(paths[0]) == Material.LEATHER_BOOTS || 
			Material.getMaterial(paths[0]) == Material.LEATHER_HELMET || 
			Material.getMaterial(paths[0]) == Material.LEATHER_LEGGINGS || 
			Material.getMaterial(paths[0]) == Material.LEATHER_CHESTPLATE){
			b = true;
		}
		return b;
	}
	
	public Boolean isEnable(String lobby) {
		// getBoolean gives false when the key is absent, so a lobby without an Enable key counts
		// as disabled.
		return cfg.getBoolean("LobbySwitcher.Lobbys." + lobby + ".Enable");
	}
	
	public Integer getSlot(String lobby) {
		return cfg.getInt("LobbySwitcher.Lobbys." + lobby + ".Slot");
	}
	
	public World getLobby(String lobby) {
		return Bukkit.getWorld(cfg.getString("LobbySwitcher.Lobbys." + lobby + ".Location.World"));
	}
	
	/**
	 * Display name of the hotbar item; unlike the per-lobby name, underscores are kept here.
	 */
	public String getDisplayName() {
		return cfg.getString("LobbySwitcher.Inventar.Displayname")
				.replace("&", "§")
				.replace("oe", "ö")
				.replace("ue", "ü")
				.replace("ae", "ä");
	}
	

	/**
	 * getKeys(false) returns only the direct child names, i.e. the lobby names. The list is empty
	 * when the section does not exist.
	 */
	public ArrayList<String> getLobbys() {
		ArrayList<String> lobbys = new ArrayList<String>();
		if (containsEntry("LobbySwitcher.Lobbys")) {
			String[] lbs = new String[0];
			lbs = cfg.getConfigurationSection("LobbySwitcher.Lobbys").getKeys(false).toArray(lbs);
				for (String s : lbs) {
					lobbys.add(s);
				}
		}
		return lobbys;
	}
	
	/**
	 * The hotbar item has three lore lines and no placeholders. The defaults are all "null", so
	 * with defaults only the list is empty.
	 */
	public ArrayList<String> getLores(){
		ArrayList<String> lores = new ArrayList<>();
		String lore1 = cfg.getString("LobbySwitcher.Inventar.Lore.1")
				.replace("&", "§")
				.replace("ae", "ä")
				.replace("oe", "ö")
				.replace("ue", "ü");
		
		String lore2 = cfg.getString("LobbySwitcher.Inventar.Lore.2")
				.replace("&", "§")
				.replace("ae", "ä")
				.replace("oe", "ö")
				.replace("ue", "ü");
		
		String lore3 = cfg.getString("LobbySwitcher.Inventar.Lore.3")
				.replace("&", "§")
				.replace("ae", "ä")
				.replace("oe", "ö")
				.replace("ue", "ü");
		
		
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
	 * Title of the switcher inventory, as opposed to getDisplayName(), which names the hotbar
	 * item.
	 */
	public String getInventoryDisplayName() {
		return cfg.getString("LobbySwitcher.Inventory.Displayname")
				.replace("&", "§")
				.replace("oe", "ö")
				.replace("ue", "ü")
				.replace("ae", "ä");
	}
	
	public Integer getSlot() {
		return cfg.getInt("LobbySwitcher.Inventar.Slot");
	}
	
	public Boolean isLeatherArmor() {
		boolean b = false;
		String material = cfg.getString("LobbySwitcher.Inventar.Material");
		String[] paths = material.split("/");
		if(	Material.getMaterial(paths[0]) == Material.LEATHER_BOOTS || 
			Material.getMaterial(paths[0]) == Material.LEATHER_HELMET || 
			Material.getMaterial(paths[0]) == Material.LEATHER_LEGGINGS || 
			Material.getMaterial(paths[0]) == Material.LEATHER_CHESTPLATE){
			b = true;
		}
		return b;
	}
	
	public Boolean isPlayerSkull() {
		boolean b = false;
		String material = cfg.getString("LobbySwitcher.Inventar.Material");
		String[] paths = material.split("/");
		if(Material.getMaterial(paths[0]) == Material.SKULL_ITEM &&
			paths[1].equals("3")){
			b = true;
		}
		return b;
	}
	
	public Color getLeatherArmorColor() {
			return cfg.getColor("LobbySwitcher.Inventar.Leather-Armor-Color");
	}
	
	
	public String getSkullOwner(Player p) {
		return cfg.getString("LobbySwitcher.Inventar.SkullOwner").replace("%player%", p.getName().toLowerCase());
	}
	
	/**
	 * The default 27 gives three rows of nine slots.
	 */
	public Integer getInventorySize() {
		return cfg.getInt("LobbySwitcher.Inventory.Size");
	}
	
	public ItemStack getItemStack() {
		String material = cfg.getString("LobbySwitcher.Inventar.Material");
		String[] paths = material.split("/");
		ItemStack itemStack = new ItemStack(Material.getMaterial(paths[0]), 1, (short) Byte.parseByte(paths[1]));
		return itemStack;
	}
	
	/**
	 * Global switch for the whole feature, separate from each lobby's own Enable flag.
	 */
	public Boolean isEnable() {
		return cfg.getBoolean("LobbySwitcher.Enable");
	}
}
