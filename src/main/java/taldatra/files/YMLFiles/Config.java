/*
 * Wraps the plugin's config.yml under plugins/TaldaTra. The constructor loads the file, registers
 * default values and saves, so keys missing from the file are written back while existing values
 * stay. The other methods read typed values for the scoreboard, tab list, team-server menu items
 * and messages. Along the way, most of them turn "&" codes into "§" and "ae", "oe", "ue" into
 * umlauts. The file handle and the loaded configuration are static, so every instance shares
 * whatever the latest constructor or reload produced, and writers such as addEntry and setSpawn
 * save to disk at once.
 */
package taldatra.files.YMLFiles;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Config {

	/**
	 * Static, so each new Config replaces the file and configuration seen by every other instance.
	 */
	private static File file;
	private static FileConfiguration cfg;

	/**
	 * Defaults are added after loading because copyDefaults(true) makes the save inside
	 * setStandartEntrys write each default whose key the file lacks, while values already in the
	 * file are kept.
	 */
	public Config() {
		file = new File("plugins/TaldaTra", "config.yml");
		cfg = YamlConfiguration.loadConfiguration(file);
		cfg.options().copyDefaults(true);
		setStandartEntrys();
	}

	public FileConfiguration getConfig() {
		return cfg;
	}

	/**
	 * Only the file's contents are loaded, and the defaults from setStandartEntrys are not added
	 * to the new object.
	 */
	public void reloadConfig() {
		cfg = YamlConfiguration.loadConfiguration(file);
	}

	public Boolean containsEntry(String path) {
		return cfg.contains(path);
	}

	/**
	 * Sets the value and writes the whole file at once; if the write fails, the error is only
	 * printed and the value stays in memory.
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
	 * Setting a path to null removes the key, and addEntry then saves the removal.
	 */
	public void deleteEntry(String path) {
		addEntry(path, null);
	}

	/**
	 * Returns this so calls can be chained. The string "null" serves as a "no value" marker for
	 * colors, worlds, skull owners and lore lines, and the readers below test for it.
	 */
	public Config setStandartEntrys() {
		cfg.addDefault("MySQL.host", "localhost");
		cfg.addDefault("MySQL.port", "3306");
		cfg.addDefault("MySQL.database", "taldatra");
		cfg.addDefault("MySQL.username", "localhost");
		cfg.addDefault("MySQL.password", "CHANGE_ME");
		cfg.addDefault("BungeeCord-Mode.Chat", true);
		cfg.addDefault("BungeeCord-Mode.Tablist", true);
		cfg.addDefault("Tablist.Header.1", "&6&lLobby");
		cfg.addDefault("Tablist.Header.2", "&7Du spielst auf &eDeinServer&7.&ecom");
		cfg.addDefault("Tablist.Footer.1", "&f&kn &7Have &a&lFun&c! &f&km");
		cfg.addDefault("Modt.Enable", true);
		cfg.addDefault("Modt.Line.1", "&eDein-Server&7.&ecom &7Netzwerk");
		cfg.addDefault("Modt.Line.2", "&aJoin &7us on &3Discord&7!");
		cfg.addDefault("Spawn.Location.X", 0.0);
		cfg.addDefault("Spawn.Location.Y", 0.0);
		cfg.addDefault("Spawn.Location.Z", 0.0);
		cfg.addDefault("Spawn.Location.Yaw", 0.0);
		cfg.addDefault("Spawn.Location.Pitch", 0.0);
		cfg.addDefault("Spawn.Location.World", "null");
		
		cfg.addDefault("Scoreboard.Title", "&8» &eDeinServer&7.&ecom &8«");
		
		cfg.addDefault("Scoreboard.Entrys.Text.Score.11", "&0");
		cfg.addDefault("Scoreboard.Entrys.Text.Score.10", "&8&l▌ &7&lRang");
		cfg.addDefault("Scoreboard.Entrys.Text.Score.9", "&8» %rang%");
		cfg.addDefault("Scoreboard.Entrys.Text.Score.8", "&f");
		cfg.addDefault("Scoreboard.Entrys.Text.Score.7", "&8&l▌ &7&lCoins");
		cfg.addDefault("Scoreboard.Entrys.Text.Score.6", "&8» &e%coins%");
		cfg.addDefault("Scoreboard.Entrys.Text.Score.5", "&2&l");
		cfg.addDefault("Scoreboard.Entrys.Text.Score.4", "&8&l▌ &7&lSpieler");
		cfg.addDefault("Scoreboard.Entrys.Text.Score.3", "&8» &a&l%playeramount%&7/%max%");
		cfg.addDefault("Scoreboard.Entrys.Text.Score.2", "&d");
		cfg.addDefault("Scoreboard.Entrys.Text.Score.1", " &7www.DeineSeite.de");
		cfg.addDefault("Scoreboard.Entrys.Text.Score.0", "&9&f");
		
		cfg.addDefault("Scoreboard.Entrys.Configuration.Score.11", "null");
		cfg.addDefault("Scoreboard.Entrys.Configuration.Score.10", "null");
		cfg.addDefault("Scoreboard.Entrys.Configuration.Score.9", "YELLOW");
		cfg.addDefault("Scoreboard.Entrys.Configuration.Score.8", "null");
		cfg.addDefault("Scoreboard.Entrys.Configuration.Score.7", "null");
		cfg.addDefault("Scoreboard.Entrys.Configuration.Score.6", "RED");
		cfg.addDefault("Scoreboard.Entrys.Configuration.Score.5", "null");
		cfg.addDefault("Scoreboard.Entrys.Configuration.Score.4", "null");
		cfg.addDefault("Scoreboard.Entrys.Configuration.Score.3", "BLUE");
		cfg.addDefault("Scoreboard.Entrys.Configuration.Score.2", "null");
		cfg.addDefault("Scoreboard.Entrys.Configuration.Score.1", "null");
		cfg.addDefault("Scoreboard.Entrys.Configuration.Score.0", "null");
		
		cfg.addDefault("Scoreboard.Animation.Text", "DeinServer.com");
		cfg.addDefault("Scoreboard.Animation.Color", "YELLOW");
		cfg.addDefault("Scoreboard.Animation.Prefix", "&8» ");
		cfg.addDefault("Scoreboard.Animation.Suffix", " &8«");
		
		cfg.addDefault("TeamServer.1.Enable", true);
		cfg.addDefault("TeamServer.1.World", "null");
		cfg.addDefault("TeamServer.1.Name", "&3DevServer");
		// Material entries take the form NAME/data, which the TeamServer methods below split on
		// "/"; here the data value is 0.
		cfg.addDefault("TeamServer.1.Material", Material.WATCH.toString() + "/" + 0);
		cfg.addDefault("TeamServer.1.SkullOwner", "null");
		// Color.BLUE with its blue channel set to 0, stored as a Bukkit Color object and read back
		// by getTeamServerLeatherArmorColor.
		cfg.addDefault("TeamServer.1.Leather-Armor-Color", Color.BLUE.setBlue(0));
		cfg.addDefault("TeamServer.1.Lore.1", "null");
		cfg.addDefault("TeamServer.1.Lore.2", "null");
		cfg.addDefault("TeamServer.1.Lore.3", "null");

		cfg.addDefault("TeamServer.2.Enable", true);
		cfg.addDefault("TeamServer.2.World", "null");
		cfg.addDefault("TeamServer.2.Name", "&eBuildServer");
		cfg.addDefault("TeamServer.2.Material", Material.GRASS.toString() + "/" + 0);
		cfg.addDefault("TeamServer.2.SkullOwner", "null");
		cfg.addDefault("TeamServer.2.Leather-Armor-Color", Color.BLUE.setBlue(0));
		cfg.addDefault("TeamServer.2.Lore.1", "null");
		cfg.addDefault("TeamServer.2.Lore.2", "null");
		cfg.addDefault("TeamServer.2.Lore.3", "null");

		cfg.addDefault("TeamServer.3.Enable", true);
		cfg.addDefault("TeamServer.3.World", "null");
		cfg.addDefault("TeamServer.3.Name", "&cNicht verfuegbar");
		cfg.addDefault("TeamServer.3.Material", Material.BARRIER.toString() + "/" + 0);
		cfg.addDefault("TeamServer.3.SkullOwner", "null");
		cfg.addDefault("TeamServer.3.Leather-Armor-Color", Color.BLUE.setBlue(0));
		cfg.addDefault("TeamServer.3.Lore.1", "null");
		cfg.addDefault("TeamServer.3.Lore.2", "null");
		cfg.addDefault("TeamServer.3.Lore.3", "null");

				
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * The string "null" means no color and gives null; any other text must be a ChatColor constant
	 * name such as "YELLOW", or valueOf throws IllegalArgumentException.
	 */
	public ChatColor getEntryChatColor(Integer line) {
		if(!cfg.getString("Scoreboard.Entrys.Configuration.Score." + line).equalsIgnoreCase("null"))
		return ChatColor.valueOf(cfg.getString("Scoreboard.Entrys.Configuration.Score." + line));
		return null;
	}
	
	/**
	 * Any "%" marks the line as holding a placeholder whose value can change: Score.6 "&8»
	 * &e%coins%" gives true, Score.10 gives false.
	 */
	public Boolean mustEntryUpdate(Integer line) {
		if(cfg.getString("Scoreboard.Entrys.Text.Score." + line).contains("%")) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * The rank comes from the first permission the player holds, checked from admin down to
	 * premium, so a player with both rank.mod and rank.vip shows "§2Mod", and a player with none
	 * shows "§8Spieler".
	 */
	public String getEntry(Player p, int line) {
		String rang = "";
		if(p.hasPermission("rank.admin")) {
			rang = "§4Admin";
		}else if(p.hasPermission("rank.dev")) {
			rang = "§bDev";
		}else if(p.hasPermission("rank.mod")) {
			rang = "§2Mod";
		}else if(p.hasPermission("rank.builder")) {
			rang = "§eBuilder";
		}else if(p.hasPermission("rank.sup")) {
			rang = "§9Sup";
		}else if(p.hasPermission("rank.youtuber")) {
			rang = "§5Youtuber";
		}else if(p.hasPermission("rank.vip")) {
			rang = "§3VIP";
		}else if(p.hasPermission("rank.premium")) {
			rang = "§6Premium";
		}else {
			rang = "§8Spieler";
		}
		// "&" becomes "§" before the umlaut pairs are rewritten, and %player% and %coins% are
		// replaced last, so the name and the coin count never pass through the umlaut replacement.
		return cfg.getString("Scoreboard.Entrys.Text.Score." + line).replace("%playeramount%", Bukkit.getOnlinePlayers().size()+"").replace("%max%", Bukkit.getMaxPlayers()+"").replace("%rang%", rang).replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü").replace("%player%", p.getName()).replace("%coins%", MySQLPlayer.getCoins(p)+"");
	}

	/**
	 * Returns the keys directly below Score as strings, for example "11" down to "0" from the
	 * defaults.
	 */
	public ArrayList<String> getEntrys() {
		ArrayList<String> entrys = new ArrayList<String>();
		String[] strings = new String[0];
		strings = cfg.getConfigurationSection("Scoreboard.Entrys.Text.Score").getKeys(false).toArray(strings);
		for (String entry : strings) {
			entrys.add(entry);
		}
		
		return entrys;
	}

	public Boolean isBungeeCordTablist() {
		return cfg.getBoolean("BungeeCord-Mode.Tablist");
	}

	public Boolean isBungeeCordChat() {
		return cfg.getBoolean("BungeeCord-Mode.Chat");
	}
	
	public Boolean isTeamServerEnable(Integer teamServer) {
		return cfg.getBoolean("TeamServer." + teamServer + ".Enable");
	}

	/**
	 * Only the name before "/" is tested, and an unknown name gives null from getMaterial and so
	 * false.
	 */
	public Boolean isTeamServerLeatherArmor(Integer teamServer) {
		String material = cfg.getString("TeamServer." + teamServer + ".Material");
		String[] paths = material.split("/");
		if (Material.getMaterial(paths[0]) == Material.LEATHER_BOOTS
				|| Material.getMaterial(paths[0]) == Material.LEATHER_HELMET
				|| Material.getMaterial(paths[0]) == Material.LEATHER_LEGGINGS
				|| Material.getMaterial(paths[0]) == Material.LEATHER_CHESTPLATE) {
			return true;
		}

		return false;
	}

	/**
	 * True for SKULL_ITEM with data 3, as in "SKULL_ITEM/3"; the data part is read only once the
	 * name matches, because && stops at the first false.
	 */
	public Boolean isTeamServerPlayerSkull(Integer teamServer) {
		String material = cfg.getString("TeamServer." + teamServer + ".Material");
		String[] paths = material.split("/");
		if (Material.getMaterial(paths[0]) == Material.SKULL_ITEM && paths[1].equals("3")) {
			return true;
		}

		return false;
	}

	public Color getTeamServerLeatherArmorColor(Integer teamServer) {
		return cfg.getColor("TeamServer." + teamServer + ".Leather-Armor-Color");
	}

	/**
	 * Replaces %player% with the viewer's name in lower case.
	 */
	public String getTeamServerSkullOwner(Integer teamServer, Player p) {
		return cfg.getString("TeamServer." + teamServer + ".SkullOwner").replace("%player%",
				p.getName().toLowerCase());
	}

	/**
	 * Builds a stack of one item: "WATCH/0" gives one WATCH with data value 0. The data part is
	 * parsed as a byte, so it must lie between -128 and 127.
	 */
	public ItemStack getTeamServerItemStack(Integer teamServer) {
		ItemStack itemStack = null;
		String material = cfg.getString("TeamServer." + teamServer + ".Material");
		String[] paths = material.split("/");
		itemStack = new ItemStack(Material.getMaterial(paths[0]), 1, Byte.parseByte(paths[1]));
		return itemStack;
	}

	/**
	 * Numbers outside 1 to 3 give null without any lookup.
	 */
	public String getTeamServerLore(Integer teamServer, Integer loreAmount) {
		if (loreAmount <= 3 && loreAmount >= 1)
			return cfg.getString("TeamServer." + teamServer + ".Lore." + loreAmount).replace("&", "§").replace("ae", "ä").replace("ue", "ü").replace("oe", "ö");
		return null;
	}

	/**
	 * The text is converted before the "null" test, which does not change the outcome because
	 * "null" holds neither "&" nor any of the letter pairs; lore 1 "&7Bauen" with lores 2 and 3 at
	 * "null" gives a one-item list.
	 */
	public ArrayList<String> getTeamServerLores(Integer teamServer) {
		ArrayList<String> lores = new ArrayList<>();
		String lore1 = cfg.getString("TeamServer." + teamServer + ".Lore.1").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
		String lore2 = cfg.getString("TeamServer." + teamServer + ".Lore.2").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
		String lore3 = cfg.getString("TeamServer." + teamServer + ".Lore.3").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
		if (!(lore1.equalsIgnoreCase("null"))) {
			lores.add(lore1);
		}
		if (!(lore2.equalsIgnoreCase("null"))) {
			lores.add(lore2);
		}
		if (!(lore3.equalsIgnoreCase("null"))) {
			lores.add(lore3);
		}
		return lores;
	}

	/**
	 * The default "&cNicht verfuegbar" becomes "§cNicht verfügbar".
	 */
	public String getTeamServerName(Integer teamServer) {
		return cfg.getString("TeamServer." + teamServer + ".Name").replace("&", "§").replace("oe", "ö").replace("ae", "ä").replace("ue", "ü");
	}

	/**
	 * Top-level TeamServer keys, such as "1", "2" and "3" from the defaults, as strings for the
	 * other TeamServer methods to use as numbers.
	 */
	public ArrayList<String> getTeamServer() {
		ArrayList<String> teamserver = new ArrayList<String>();
		String[] teamserv = new String[0];
		teamserv = cfg.getConfigurationSection("TeamServer").getKeys(false).toArray(teamserv);
		for (String server : teamserv) {
			teamserver.add(server);
		}
		return teamserver;
	}

	/**
	 * Gives the spawn location of the world passed in.
	 */
	public Location getTeamServerLocation(Integer teamServer, World world) {
		return world.getSpawnLocation();
	}

	/**
	 * Bukkit.getWorld gives null when no loaded world has the stored name, as with the default
	 * "null".
	 */
	public World getTeamServerWorld(Integer teamServer) {
		return Bukkit.getWorld(cfg.getString("TeamServer." + teamServer + ".World"));
	}

	/**
	 * Stores the position as five separate numbers plus the world name and saves at once.
	 */
	public void setSpawn(Location loc) {
		cfg.set("Spawn.Location.X", loc.getX());
		cfg.set("Spawn.Location.Y", loc.getY());
		cfg.set("Spawn.Location.Z", loc.getZ());
		cfg.set("Spawn.Location.Yaw", loc.getYaw());
		cfg.set("Spawn.Location.Pitch", loc.getPitch());
		cfg.set("Spawn.Location.World", loc.getWorld().getName());

		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getMessage(String path) {
		// "%leer%" becomes a line break.
		return cfg.getString(path).replace("&", "§").replace("oe", "ö").replace("ae", "ä").replace("ue", "ü").replace("%leer%", "\n");
	}

	/**
	 * %player% is replaced after the umlaut step, so the player name keeps its letters unchanged.
	 */
	public String getMessage(String path, Player p) {
		return cfg.getString(path).replace("&", "§").replace("oe", "ö").replace("ae", "ä").replace("ue", "ü").replace("%player%", p.getName()).replace("%leer%", "\n");
	}

	/**
	 * Parses each key under Tablist.Header or Tablist.Footer as a line number: the defaults give
	 * [1, 2] for Header and [1] for Footer, and a non-numeric key throws NumberFormatException.
	 */
	public ArrayList<Integer> getTabAmount(String place) {
		ArrayList<Integer> amount = new ArrayList<>();
		String[] strings = new String[0];
		strings = cfg.getConfigurationSection("Tablist." + place).getKeys(false).toArray(strings);
		for (String string : strings) {
			amount.add(Integer.parseInt(string));
		}
		return amount;
	}

	/**
	 * Returns the raw text; unlike getMessage, it converts neither "&" codes nor umlauts.
	 */
	public String getTabMessage(String place, Integer amount) {
		return cfg.getString("Tablist." + place + "." + amount);
	}
}
