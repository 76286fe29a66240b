/*
 * Keeps the settings for the Features lobby item in Lobbyitems/features.yml: whether it is
 * enabled, the size and title of its inventory, and the item's slot, material, skull owner,
 * leather colour, name and lore. The constructor loads the file and writes any missing defaults.
 * The getters then read cfg and turn & codes and ae/oe/ue back into display text. The material is
 * stored as "NAME/data", and isLeatherArmor, isPlayerSkull and getItemStack each split it on "/".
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

public class FeaturesFile {

	private static File file;
	/**
	 * This is static, like file, so a second instance replaces the configuration that the static
	 * addEntry writes through.
	 */
	private static FileConfiguration cfg;
	
	public FeaturesFile(){
	file = new File("plugins/TaldaTra/Lobbyitems", "features.yml");
    cfg =  YamlConfiguration.loadConfiguration(file);
    cfg.options().copyDefaults(true);
    setStandartEntrys();
	}
	 public FileConfiguration getConfig(){
		  return cfg;
	  }
	  public void reloadConfig(){
		  cfg =  YamlConfiguration.loadConfiguration(file);
	  }
	  public Boolean containsEntry(String path){
		  return cfg.contains(path);
	  }
	  public static void addEntry(String path, Object value){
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
	  public FeaturesFile setStandartEntrys(){
			
		  cfg.addDefault("Features.Enable", true);
		  cfg.addDefault("Features.Inventory.Displayname", "&8» &bFeatures &8«");
		  cfg.addDefault("Features.Inventory.Size", 45);	  
		  cfg.addDefault("Features.Inventar.Slot", 6);
		  // Stored as "CHEST/0", the material name followed by the data value that getItemStack
		  // casts to a short.
		  cfg.addDefault("Features.Inventar.Material", Material.CHEST.toString()+"/"+0);
		  cfg.addDefault("Features.Inventar.SkullOwner", "null");
		  // A copy of Color.BLUE with its blue channel set to 0, read back by
		  // getLeatherArmorColor.
		  cfg.addDefault("Features.Inventar.Leather-Armor-Color", Color.BLUE.setBlue(0));
		  cfg.addDefault("Features.Inventar.Displayname", "&8» &bFeatures &7(&oRechtsklick&7)");
		  cfg.addDefault("Features.Inventar.Lore.1", "null");
		  cfg.addDefault("Features.Inventar.Lore.2", "null");
		  cfg.addDefault("Features.Inventar.Lore.3", "null");
		  cfg.addDefault("Features.Inventar.Gadget-Slot", 4);
		  
		  try {
	           cfg.save(file);
	        } catch (IOException e) {
	           e.printStackTrace();
	        }
			return this;
		}
		public Boolean isLeatherArmor(){
			boolean state = false;
			String material = cfg.getString("Features.Inventar.Material");
			 // Only the name before "/" is looked up. A name that getMaterial does not know yields
			 // null, and the result stays false.
			 String [] paths = material.split("/");
			   
			   if(Material.getMaterial(paths[0]) == Material.LEATHER_BOOTS ||
					   Material.getMaterial(paths[0]) == Material.LEATHER_HELMET ||
					   Material.getMaterial(paths[0]) == Material.LEATHER_LEGGINGS ||
					   Material.getMaterial(paths[0]) == Material.LEATHER_CHESTPLATE){
				   state = true;
			   }
			return state;
		}
		public Boolean isPlayerSkull() {
			boolean state = false;
			String material = cfg.getString("Features.Inventar.Material");
			 String [] paths = material.split("/");
			   
			   if(Material.getMaterial(paths[0]) == Material.SKULL_ITEM){
				   // This is reached only for SKULL_ITEM, where paths[1] must exist, and the data
				   // part must be exactly "3".
				   if(paths[1].equals("3")){
				   state = true;
				   }
			   }
			return state;
		}
		public Color getLeatherArmorColor(){
			return cfg.getColor("Features.Inventar.Leather-Armor-Color");
		}
		public String getSkullOwner(Player p){
			// Only the player's name is lower-cased, so "%player%" for Steve gives "steve". The
			// default "null" comes back unchanged.
			return cfg.getString("Features.Inventar.SkullOwner").replace("%player%", p.getName().toLowerCase());
		}
		public String getDisplayname(){
			return cfg.getString("Features.Inventar.Displayname").replace("&", "§").replace("oe", "ö").replace("ae", "ä").replace("ue", "ü");
		}
		public String getInventoryDisplayname(){
			return cfg.getString("Features.Inventory.Displayname").replace("&", "§").replace("oe", "ö").replace("ae", "ä").replace("ue", "ü");
		}
		public Integer getSlot(){
			 return cfg.getInt("Features.Inventar.Slot");
		}
		public Boolean isEnable(){
			 return cfg.getBoolean("Features.Enable");
		}
		public ItemStack getItemStack(){
		   String material = cfg.getString("Features.Inventar.Material");
		   String [] paths = material.split("/");
		   
		   // Byte.parseByte limits the data value to -128..127. "CHEST/0" gives one chest with
		   // damage 0, while a value with no "/" or one outside that range throws.
		   ItemStack itemStack = new ItemStack(Material.getMaterial(paths[0]),1,(short) Byte.parseByte(paths[1]));
		   
		   return itemStack;
		}
		   
		public Integer getInventorySize(){
			  return cfg.getInt("Features.Inventory.Size");
		}
		public ArrayList<String> getLores(){
			  ArrayList<String> lores = new ArrayList<>();
			  String lore1 = cfg.getString("Features.Inventar.Lore.1").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
			  String lore2 = cfg.getString("Features.Inventar.Lore.2").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
			  String lore3 = cfg.getString("Features.Inventar.Lore.3").replace("&", "§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
			  // The replacements never change the word null, so a line stored as "null" in any
			  // letter case is left out and the others keep their order. With two lines set, the
			  // list has two entries.
			  if(!lore1.equalsIgnoreCase("null")){
				  lores.add(lore1);
			  }
			  if(!lore2.equalsIgnoreCase("null")){
				  lores.add(lore2);
			  }
			  if(!lore3.equalsIgnoreCase("null")){
				  lores.add(lore3);
			  }
			  return lores;
		  }
		  public Integer getGadgetSlot(){
			  return cfg.getInt("Features.Inventar.Gadget-Slot");
		  }
}
