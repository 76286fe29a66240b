/*
 * Loads messages.yml from plugins/TaldaTra, registers built-in defaults and writes any that are
 * missing back to the file, then serves the stored texts to chat code. Texts are stored with &
 * colour codes and ae/oe/ue spellings. replaceStringforCfg turns text into that stored form, and
 * getMessage turns it back. file and cfg are static, so each new instance reloads the file and
 * replaces the configuration that every instance then reads.
 */
package taldatra.files.YMLFiles;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Messages {

	private static File file;
	private static FileConfiguration cfg;
	
	public Messages(){
		file = new File("plugins/TaldaTra", "messages.yml");
        cfg =  YamlConfiguration.loadConfiguration(file);
        // With copyDefaults set, the save in setStandartMessages writes each default whose path is
        // absent from the file, and keeps values already in the file.
        cfg.options().copyDefaults(true);
        setStandartMessages();
	}
	
	public FileConfiguration getConfig(){
		return cfg;
	}
	public void reloadConfig(){
		// Rebuilds cfg straight from disk, so the defaults added in setStandartMessages are not
		// registered on the new object.
		cfg =  YamlConfiguration.loadConfiguration(file);
	}
	public Boolean containsMessage(String path){
		return cfg.contains(path);
	}  
	public Object get(String path){
		return cfg.get(path);
	}
	public void setMessage(String path, Object value){
		// Setting null removes the path. Each call saves the whole configuration, so deleteMessage
		// and addMessage persist at once. A failed write is only printed, so the change stays in
		// memory but not on disk.
		cfg.set(path, value);
		 try {
	           cfg.save(file);
	        } catch (IOException e) {
	           e.printStackTrace();
	        }
	}
	
	public void deleteMessage(String path){
		setMessage(path,null);
	}
	public void addMessage(String messageType,String message){
		// The type is upper-cased under Messages, so addMessage("join", ...) writes the key
		// Messages.JOIN.
		setMessage("Messages."+messageType.toUpperCase(), replaceStringforCfg(message));
	}
	public String replaceStringforCfg(String string){
		// This reverses the mapping in getMessage, so "§7Grüsse" becomes "&7Gruesse".
		return string.replace("§", "&").replace("ä", "ae").replace("ö", "oe").replace("ü", "ue");
	}
	public Messages setStandartMessages(){
		
        cfg.addDefault("Messages.Player.System", "&8&l▌ &3&lSystem &8» &7");
        cfg.addDefault("Messages.Player.Console", "&8&l▌ &4&lConsole &8» &7");
        cfg.addDefault("Messages.Player.Friend", "&8&l▌ &e&lFriend &8» &7");
        cfg.addDefault("Messages.Player.Party", "&8&l▌ &5&lParty &8» &7");
        cfg.addDefault("Messages.Player.No-Permission", "&8&l▌ &3&lSystem &8» &cDu hast nicht die benoetigte Berechtigung fuer diesen Befehl.");
        cfg.addDefault("Messages.Player.Leave.Enable",  false);
        cfg.addDefault("Messages.Player.Leave.Message","&c&l✖ &8&l┃ &7Spieler %player% &7hat den Server verlassen.");
        cfg.addDefault("Messages.Player.Join.Message.Target.Enable", false);
        cfg.addDefault("Messages.Player.Join.Message.Target.ChatClear", false);
        cfg.addDefault("Messages.Player.Join.Message.Target.Message", "&7Willkommen auf &eDeinServer.com%leer%"+"&5&k&lm &7Have &a&lFun&7! &5&k&lm");
        cfg.addDefault("Messages.Player.Join.Message.Other.Enable", false);
        cfg.addDefault("Messages.Player.Join.Message.Other.Message","&2&l+ &8&l┃ &7Spieler %player% &7ist dem Server beigetreten.");
        cfg.addDefault("Messages.Player.Join.Title.Enable", true);
        cfg.addDefault("Messages.Player.Join.Title.Line.1", "&7Willkommen auf");
        cfg.addDefault("Messages.Player.Join.Title.Line.2", "&8» &eDeinServer.com &8«");
        cfg.addDefault("Messages.Console.Prefix", "[TaldaTra] &7");
        
        try {
           cfg.save(file);
        } catch (IOException e) {
           e.printStackTrace();
        }
		return this;
	}
	/**
	 * The path must resolve to a string, or getString returns null and replace throws. "&7Gruesse"
	 * reads back as "§7Grüsse".
	 */
	public String getMessage(String path){
    	return cfg.getString(path).replace("&","§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü").replace("%leer%", "\n");
   }
	/**
	 * This applies the same mapping, then replaces %player% with the player's custom name, or the
	 * account name while none is set.
	 */
	public String getMessage(String path, Player p){
    	return cfg.getString(path).replace("&","§").replace("ae", "ä").replace("oe", "ö").replace("ue", "ü").replace("%leer%", "\n").replace("%player%", p.getCustomName() != null ? p.getCustomName() : p.getName());
   }
}
