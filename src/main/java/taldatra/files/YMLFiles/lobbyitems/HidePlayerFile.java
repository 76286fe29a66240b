/*
 * Keeps the settings for the lobby item that toggles player visibility in
 * Lobbyitems/hideplayer.yml. It holds one block of message, material, skull owner, leather colour,
 * name and lore for Player-Visible and one for Player-UnVisible. The constructor loads the file
 * and writes any missing defaults. Every getter that depends on state takes "Visible" or
 * "UnVisible", matched ignoring case, and reads the matching block. Any other string leaves the
 * getter's starting value, which is "null", an empty list, false or null. As in the other files,
 * file and cfg are static and shared by all instances.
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

public class HidePlayerFile {

private static File file;
private static FileConfiguration cfg;

public HidePlayerFile(){
file = new File("plugins/TaldaTra/Lobbyitems", "hideplayer.yml");
cfg =  YamlConfiguration.loadConfiguration(file);
// With copyDefaults set, the save at the end of setStandartEntrys writes each default missing from
// the file and keeps the values already there.
cfg.options().copyDefaults(true);
setStandartEntrys();
}
 public FileConfiguration getConfig(){
	  return cfg;
  }
  public void reloadConfig(){
	  // The reloaded object has none of the defaults registered by setStandartEntrys.
	  cfg =  YamlConfiguration.loadConfiguration(file);
  }
  public Boolean containsEntry(String path){
	  return cfg.contains(path);
  }
  public void addEntry(String path,Object value){
	  // Passing null removes the path, which is how deleteEntry works. Each call saves the whole
	  // file.
	  cfg.set(path, value);
	  try {
           cfg.save(file);
        } catch (IOException e) {
           e.printStackTrace();
        }
  }
  public void deleteEntry(String path){
	  addEntry(path,null);
  }
  public HidePlayerFile setStandartEntrys(){
		
	  cfg.addDefault("HidePlayer.Enable", true);
	  cfg.addDefault("HidePlayer.Slot", 2);
	  cfg.addDefault("HidePlayer.Player-Visible.Message", "&8&l▌ &2&lHidePlayer &8» &7Alle Spieler sind nun &asichtbar&7.");
	  // The material is looked up by numeric id and stored as its name, then "/" and the data
	  // value, here 10. The UnVisible default below uses data 8.
	  cfg.addDefault("HidePlayer.Player-Visible.Material", Material.getMaterial(351).toString()+"/"+10);
	  cfg.addDefault("HidePlayer.Player-Visible.SkullOwner", "null");
	  cfg.addDefault("HidePlayer.Player-Visible.Leather-Armor-Color", Color.BLUE.setBlue(0));
	  cfg.addDefault("HidePlayer.Player-Visible.Displayname", "&7Spieler &8&l× &a&lsichtbar");
	  cfg.addDefault("HidePlayer.Player-Visible.Lore.1", "null");
	  cfg.addDefault("HidePlayer.Player-Visible.Lore.2", "null");
	  cfg.addDefault("HidePlayer.Player-Visible.Lore.3", "null");
	  cfg.addDefault("HidePlayer.Player-UnVisible.Message", "&8&l▌ &2&lHidePlayer &8» &7Alle Spieler sind nun &cunsichtbar&7.");
	  cfg.addDefault("HidePlayer.Player-UnVisible.Material", Material.getMaterial(351).toString()+"/"+8);
	  cfg.addDefault("HidePlayer.Player-UnVisible.SkullOwner", "null");
	  cfg.addDefault("HidePlayer.Player-UnVisible.Leather-Armor-Color", Color.BLUE.setBlue(0));
	  cfg.addDefault("HidePlayer.Player-UnVisible.Displayname", "&7Spieler &8§l× &c&lversteckt");
	  cfg.addDefault("HidePlayer.Player-UnVisible.Lore.1", "null");
	  cfg.addDefault("HidePlayer.Player-UnVisible.Lore.2", "null");
	  cfg.addDefault("HidePlayer.Player-UnVisible.Lore.3", "null");
	  
	  try {
           cfg.save(file);
        } catch (IOException e) {
           e.printStackTrace();
        }
		return this;
	}
	  public ArrayList<String> getLores(String State){
		  ArrayList<String> lores = new ArrayList<>();
		  // Starting as "null" means an unknown State skips all three additions and returns an
		  // empty list.
		  String lore1 = "null";
		  String lore2 = "null";
		  String lore3 = "null";
		  
		  if (State.equalsIgnoreCase("Visible")){
			  lore1 = cfg.getString("HidePlayer.Player-Visible.Lore.1");
			  lore2 = cfg.getString("HidePlayer.Player-Visible.Lore.2");
			  lore3 = cfg.getString("HidePlayer.Player-Visible.Lore.3");
		  }
		  else if (State.equalsIgnoreCase("UnVisible")){
			  lore1 = cfg.getString("HidePlayer.Player-UnVisible.Lore.1");
			  lore2 = cfg.getString("HidePlayer.Player-UnVisible.Lore.2");
			  lore3 = cfg.getString("HidePlayer.Player-UnVisible.Lore.3");
		  }
		  // Unlike FeaturesFile.getLores, the colour and umlaut mapping runs after the null check,
		  // and only for lines that are kept.
		  if(!lore1.equalsIgnoreCase("null")){
			  lores.add(lore1.replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü"));
		  }
		  if(!lore2.equalsIgnoreCase("null")){
			  lores.add(lore2.replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü"));
		  }
		  if(!lore3.equalsIgnoreCase("null")){
			  lores.add(lore3.replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü"));
		  }
	return lores;
	}
	  public Boolean isLeatherArmor(String State){
		boolean state = false;
		// An unknown State keeps "", whose split gives one empty name. getMaterial finds nothing
		// for it, so the method returns false.
		String material  = "";
		
		if (State.equalsIgnoreCase("Visible")){
		  material = cfg.getString("HidePlayer.Player-Visible.Material");
		}
		else if (State.equalsIgnoreCase("UnVisible")){
		  material = cfg.getString("HidePlayer.Player-UnVisible.Material");
		}
		String [] paths = material.split("/");
		   
		   if(Material.getMaterial(paths[0]) == Material.LEATHER_BOOTS ||
				   Material.getMaterial(paths[0]) == Material.LEATHER_HELMET ||
				   Material.getMaterial(paths[0]) == Material.LEATHER_LEGGINGS ||
				   Material.getMaterial(paths[0]) == Material.LEATHER_CHESTPLATE){
			   state = true;
		   }
	return state;
	}
	public Color getLeatherArmorColor(String State){
		Color color = null;
		if (State.equalsIgnoreCase("Visible")){
		 // getColor reads back the value saved from Color.BLUE.setBlue(0). An unknown State leaves
		 // null.
		 color = cfg.getColor("HidePlayer.Player-Visible.Leather-Armor-Color");
		}
		else if (State.equalsIgnoreCase("UnVisible")){
		 color = cfg.getColor("HidePlayer.Player-UnVisible.Leather-Armor-Color");
		}
	return color;
	}
	public String getSkullOwner(String State,Player p){
		String skullowner = "null";
		if (State.equalsIgnoreCase("Visible")){
		  skullowner = cfg.getString("HidePlayer.Player-Visible.SkullOwner").replace("%player%", p.getName());
		}
		else if (State.equalsIgnoreCase("UnVisible")){
		  skullowner = cfg.getString("HidePlayer.Player-UnVisible.SkullOwner").replace("%player%", p.getName());
		}
	// The whole result is lower-cased after the substitution, so "%player%" for Steve gives
	// "steve". The default, or an unknown State, gives "null".
	return skullowner.toLowerCase();
	}
	public Boolean isPlayerSkull(String State) {
		boolean state = false;
		String material = "";
		
		if (State.equalsIgnoreCase("Visible")){
			  material = cfg.getString("HidePlayer.Player-Visible.Material");
		}
		else if (State.equalsIgnoreCase("UnVisible")){
			  material = cfg.getString("HidePlayer.Player-UnVisible.Material");
		}
			 String [] paths = material.split("/");
			   
			   // paths[1] is read only after SKULL_ITEM matched. An unknown State gives an empty
			   // name and returns false without indexing past the array.
			   if(Material.getMaterial(paths[0]) == Material.SKULL_ITEM){
				   if(paths[1].equals("3")){
				   state = true;
				   }
			   }
			return state;
		}
	public boolean isEnable(){
	 return cfg.getBoolean("HidePlayer.Enable");
	}
	 public String getDisplayName(String State){
		String displayname = "null";
		if (State.equalsIgnoreCase("Visible")){
		 displayname = cfg.getString("HidePlayer.Player-Visible.Displayname").replace("&", "§").replace("oe", "ö").replace("ae", "ä").replace("ue", "ü");
		}
		// This is a plain if rather than else if. Both tests cannot hold at once, so the result is
		// the same as in the other getters.
		if (State.equalsIgnoreCase("UnVisible")){
		  displayname = cfg.getString("HidePlayer.Player-UnVisible.Displayname").replace("&", "§").replace("oe", "ö").replace("ae", "ä").replace("ue", "ü");
		}
		return displayname;
	}
	 
	public Integer getSlot(){
		 return cfg.getInt("HidePlayer.Slot");
	}
	public String getMessage(String State){
		String message = "null";
		if (State.equalsIgnoreCase("Visible")){
		  // An unknown State returns the literal string "null", not a null reference.
		  message = cfg.getString("HidePlayer.Player-Visible.Message").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
		}
		if (State.equalsIgnoreCase("UnVisible")){
		  message = cfg.getString("HidePlayer.Player-UnVisible.Message").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
		}
		return message;
	}
	
	 public ItemStack getItemStack(String State){
		 
		ItemStack itemStack = null;
    
	   if (State.equalsIgnoreCase("Visible")){
	   String material = cfg.getString("HidePlayer.Player-Visible.Material");
	   String [] path = material.split("/");
		// The data part is parsed as a byte in -128..127, then cast to short. The Visible default
		// gives one item of that material with damage 10, and an unknown State returns null.
		itemStack = new ItemStack(Material.getMaterial(path[0]),1,(short) Byte.parseByte(path[1]));
	   }
	   if (State.equalsIgnoreCase("UnVisible")){
	   String material = cfg.getString("HidePlayer.Player-UnVisible.Material");
	   String [] path = material.split("/");
		itemStack = new ItemStack(Material.getMaterial(path[0]),1,(short) Byte.parseByte(path[1]));
	   }
		return itemStack;
	 }
	}
