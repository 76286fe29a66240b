/*
 * Builds a rank-coloured display name for a player from permission checks and writes it either to
 * the player's own custom name or to an NMS living entity given at construction. Ranks are tried
 * in a fixed order from admin down to premium, so the first permission held wins, and a player
 * with none gets a plain grey name.
 */
package taldatra.files.utils.manager;

import net.minecraft.server.v1_8_R3.EntityLiving;

import org.bukkit.entity.Player;

public class CustomNameManager {

	Player p;
	EntityLiving entityLiving;

	public CustomNameManager(Player p) {

		this.p = p;
	}

	public CustomNameManager(Player p, EntityLiving entityLiving) {

		this.p = p;
		this.entityLiving = entityLiving;
	}
	
	public void setCustomName() {
		
		// A player holding both rank.mod and rank.vip, for example, gets the Mod prefix, because
		// the chain stops at the first match.
		if(p.hasPermission("rank.admin")) {
			
			p.setCustomName("§4Admin §8| §4" + p.getName());
			
		}else if(p.hasPermission("rank.dev")) {
			
			p.setCustomName("§bDev §8| §b" + p.getName());
			
		}else if(p.hasPermission("rank.mod")) {
			
			p.setCustomName("§2Mod §8| §2" + p.getName());
			
		}else if(p.hasPermission("rank.builder")) {
			
			p.setCustomName("§eBuilder §8| §e" + p.getName());
			
		}else if(p.hasPermission("rank.sup")) {
			
			p.setCustomName("§9Sup §8| §9" + p.getName());
				
		}else if(p.hasPermission("rank.youtuber")) {
			
			p.setCustomName("§5YT §8| §5" + p.getName());
			
		}else if(p.hasPermission("rank.vip")) {
			
			p.setCustomName("§3VIP §8| §3" + p.getName());
			
		}else if(p.hasPermission("rank.premium")) {
			
			p.setCustomName("§6Premium §8| §6" + p.getName());
				
		}else {
			
			p.setCustomName("§7" + p.getName());
		}
	}
	
	public void removeCustomName() {
		
		// Sets the bare name, with no colour code in front.
		p.setCustomName(p.getName());
	}
	
	/**
	 * Needs the two-argument constructor, since entityLiving is otherwise null. It uses a dot
	 * separator instead of the bar, and its fallback adds a Spieler label where setCustomName uses
	 * only grey.
	 */
	public void setEntityCustomName() {
		
		if(p.hasPermission("rank.admin")) {
			
			entityLiving.setCustomName("§4Admin §8● §4" + p.getName());
			
		}else if(p.hasPermission("rank.dev")) {
			
			entityLiving.setCustomName("§bDev §8● §b" + p.getName());
			
		}else if(p.hasPermission("rank.mod")) {
			
			entityLiving.setCustomName("§2Mod §8● §2" + p.getName());
			
		}else if(p.hasPermission("rank.builder")) {
			
			entityLiving.setCustomName("§eBuilder §8● §e" + p.getName());
			
		}else if(p.hasPermission("rank.sup")) {		
			
			entityLiving.setCustomName("§9Sup §8● §9" + p.getName());
				
		}else if(p.hasPermission("rank.youtuber")) {
			
			entityLiving.setCustomName("§5YT §8● §5" + p.getName());
			
		}else if(p.hasPermission("rank.vip")) {
			
			entityLiving.setCustomName("§3VIP §8● §3" + p.getName());
			
		}else if(p.hasPermission("rank.premium")) {
			
			entityLiving.setCustomName("§6Premium §8● §6" + p.getName());
				
		}else {
			
			entityLiving.setCustomName("§7Spieler §8● §7" + p.getName());
		}
		
	}
}
