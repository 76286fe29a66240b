/*
 * Keeps per-lobby rule flags in plugins/TaldaTra/lobbys.yml, one boolean per event under
 * Lobbys.<lobby>.Events. The constructor creates the folder and file when they are absent, loads
 * them and pushes each lobby's Time-Circle flag into that world's doDaylightCycle game rule;
 * reloadConfig and addLobby repeat that step. Lobby keys double as world names. The file and
 * configuration are static and shared by all instances, and only addEntry, deleteLobby and
 * setStandartSettings write to disk.
 */
package taldatra.files.YMLFiles;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Lobbys {
	private static File file;
	private static FileConfiguration cfg;

	public Lobbys() {
		File dir = new File("./plugins/TaldaTra");

		if (!dir.exists()) {
			dir.mkdir();
		}
		file = new File(dir, "lobbys.yml");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// An empty new file loads as an empty configuration, so a first start has no lobbies and
		// the daylight pass does nothing.
		cfg = YamlConfiguration.loadConfiguration(file);
		cfg.options().copyDefaults(true);
		setDaylightCycles();
	}

	public FileConfiguration getConfig() {
		return cfg;
	}

	/**
	 * Re-applies the game rules because the Time-Circle flags may differ in the reloaded file.
	 */
	public void reloadConfig() {
		cfg = YamlConfiguration.loadConfiguration(file);
		setDaylightCycles();
	}

	private void setDaylightCycles() {
		// Each loaded lobby world's day-night cycle follows its Time-Circle flag.
		if (cfg.contains("Lobbys")) {
			// Lobby keys are looked up as world names, and the Boolean becomes the text "true" or
			// "false" for the game rule.
			for (String lobby : cfg.getConfigurationSection("Lobbys").getKeys(false)) {
				World world = Bukkit.getWorld(lobby);
				if (world != null) {
					world.setGameRuleValue("doDaylightCycle", getTimeCircle(lobby).toString());
				}
			}
		}
	}

	public void addEntry(String path, Object value) {
		cfg.set(path, value);

		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the lobby's whole subtree, all flags included, and saves.
	 */
	public void deleteLobby(String lobby) {

		cfg.set("Lobbys." + lobby, null);

		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults are written first, so the daylight pass finds Time-Circle false and turns the cycle
	 * off in that world if it is loaded.
	 */
	public void addLobby(String lobby) {
		setStandartSettings(lobby);
		setDaylightCycles();
	}

	/**
	 * All nine flags start false, and the file is written once at the end instead of once per
	 * setter.
	 */
	public void setStandartSettings(String lobby) {
		setBlockBreak(lobby, false);
		setBlockPlace(lobby, false);
		setPlayerDamage(lobby, false);
		setDropItems(lobby, false);
		setFoodLevelChange(lobby, false);
		setPickupItems(lobby, false);
		setTimeCircle(lobby, false);
		setWeatherChange(lobby, false);
		setExpLevelChange(lobby, false);
		
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * getBoolean gives false for a missing key, so these getters report every event off for an
	 * unknown lobby.
	 */
	public Boolean getBlockBreak(String lobby) {
		return cfg.getBoolean("Lobbys." + lobby + ".Events.Block-Break");
	}

	public Boolean getBlockPlace(String lobby) {
		return cfg.getBoolean("Lobbys." + lobby + ".Events.Block-Place");
	}

	public Boolean getExpLevelChange(String lobby) {
		return cfg.getBoolean("Lobbys." + lobby + ".Events.Exp-Level-Change");
	}
	
	public Boolean getFoodLevelChange(String lobby) {
		return cfg.getBoolean("Lobbys." + lobby + ".Events.Food-Level-Change");
	}
	
	public Boolean getPickupItems(String lobby) {
		return cfg.getBoolean("Lobbys." + lobby + ".Events.Pickup-Items");
	}
	
	public Boolean getDropItems(String lobby) {
		return cfg.getBoolean("Lobbys." + lobby + ".Events.Drop-Items");
	}
	
	public Boolean getWeatherChange(String lobby) {
		return cfg.getBoolean("Lobbys." + lobby + ".Events.Weather-Change");
	}
	
	public Boolean getTimeCircle(String lobby) {
		return cfg.getBoolean("Lobbys." + lobby + ".Events.Time-Circle");
	}
	
	public Boolean getPlayerDamage(String lobby) {
		return cfg.getBoolean("Lobbys." + lobby + ".Events.Player-Damage");
	}

	// Setters (not saved until the file is written)
	public void setBlockBreak(String lobby, boolean state) {
		cfg.set("Lobbys." + lobby + ".Events.Block-Break", state);
	}

	public void setBlockPlace(String lobby, boolean state) {
		cfg.set("Lobbys." + lobby + ".Events.Block-Place", state);
	}

	public void setExpLevelChange(String lobby, boolean state) {
		cfg.set("Lobbys." + lobby + ".Events.Exp-Level-Change", state);
	}

	public void setFoodLevelChange(String lobby, boolean state) {
		cfg.set("Lobbys." + lobby + ".Events.Food-Level-Change", state);
	}

	public void setPickupItems(String lobby, boolean state) {
		cfg.set("Lobbys." + lobby + ".Events.Pickup-Items", state);
	}

	public void setDropItems(String lobby, boolean state) {
		cfg.set("Lobbys." + lobby + ".Events.Drop-Items", state);
	}

	public void setWeatherChange(String lobby, boolean state) {
		cfg.set("Lobbys." + lobby + ".Events.Weather-Change", state);
	}

	public void setTimeCircle(String lobby, boolean state) {
		cfg.set("Lobbys." + lobby + ".Events.Time-Circle", state);
	}

	public void setPlayerDamage(String lobby, boolean state) {
		cfg.set("Lobbys." + lobby + ".Events.Player-Damage", state);
	}
}
