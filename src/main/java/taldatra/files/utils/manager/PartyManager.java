/*
 * Holds party state in three collections: the party list, pending invites and player-to-party
 * membership. The getters hand these out live, so other code reads and changes them directly. Two
 * listeners keep the state current: a leader's world change pulls the members along, and a quit
 * removes the player from their party and from the invites.
 */
package taldatra.files.utils.manager;

import java.util.ArrayList;
import java.util.HashMap;

import taldatra.files.Main;
import taldatra.files.utils.manager_classes.Party;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PartyManager implements Listener {

	private Main main;
	
	private ArrayList<Party> partys = new ArrayList<Party>();
	private HashMap<Player, Party> invites = new HashMap<Player, Party>();
	private HashMap<Player, Party> partyPlayer = new HashMap<Player, Party>();
	
	public PartyManager(Main plugin) {
		this.main = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	public HashMap<Player, Party> getPartyPlayer() {
		return this.partyPlayer;
	}
	
	public ArrayList<Party> getPartys() {
		return this.partys;
	}
	
	public HashMap<Player, Party> getInvites() {
		return this.invites;
	}
	
	public Boolean isInParty(Player p) {
		if(this.partyPlayer.containsKey(p)) {
			return true;
		}
		return false;
	}
	
	public Boolean isPartyLeader(Player p) {
		if(isInParty(p) && this.partyPlayer.get(p).isOwner(p)) {
			return true;
		}
		return false;
	}
	
	public Boolean isInvite(Player p) {
		if(invites.containsKey(p)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Acts only when the leader changes world and the new world is not the lobby. The other
	 * members are teleported 2 blocks along x and z from the leader, e.g. a leader at 100, 64, 50
	 * puts them at 102, 64, 52. Every member, leader included, gets the message and the sound.
	 */
	@EventHandler
	public void worldChange(PlayerChangedWorldEvent e) {
		Player p = e.getPlayer();
		if(isPartyLeader(p)) {
			for(Player member : this.partyPlayer.get(p).getPlayer()) {
				if(member!=p) {
					if(!LobbyManager.isInLobby(p)) {
						member.teleport(p.getLocation().add(2, 0, 2));
					}
				}
				if(!LobbyManager.isInLobby(p)) {
					member.sendMessage(Main.getPartyPrefix()+"Die Party hat einen anderen Server betreten.");
					member.playSound(member.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
				}
			}
		}
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if(isInParty(p)) {
			Party party = Main.getInstance().getPartyManager().getPartyPlayer().get(p);
			this.partyPlayer.get(p).leavePlayer(p);
			// The size is read after leavePlayer, so a two-member party drops to one and is
			// deleted.
			if(party.getPlayer().size() == 1) {
				party.delete();
			}
		}
		if(this.invites.containsKey(p)) {
			this.invites.remove(p);
		}
	}
	
}
