/*
 * Groups players into a party led by an owner and keeps the party manager's shared collections in
 * step: the list of parties, the player-to-party map and the invites map keyed by invited player.
 * Constructing a party registers it and its owner at once, invitePlayer records a pending invite,
 * and acceptPlayer or denyPlayer consumes it. Leaving, kicking and denying can each end in delete,
 * which broadcasts first and then unregisters every member and the party itself, so the dissolve
 * message reaches members before the list is cleared.
 */
package taldatra.files.utils.manager_classes;

import java.util.ArrayList;

import taldatra.files.Main;
import taldatra.files.utils.manager.SoundManager;

import mkremins.fanciful.FancyMessage;

import org.bukkit.entity.Player;

public class Party {

    private Player owner;
    /**
     * Members in join order, owner included; after the owner leaves, index 0 is the earliest
     * remaining member.
     */
    ArrayList<Player> player;

    public Party(Player owner){
        this.owner = owner;
        this.player = new ArrayList<>();
        this.player.add(owner);
        // Registration happens in the constructor, so creating a Party changes the manager's
        // collections even if the object is then discarded.
        Main.getInstance().getPartyManager().getPartys().add(this);
        Main.getInstance().getPartyManager().getPartyPlayer().put(owner, this);
    }

    public ArrayList<Player> getPlayer(){
        return this.player;
    }

    public Player getOwner(){
        return this.owner;
    }

    public void setOwner(Player owner){
        this.owner = owner;
    }

    /**
     * Members leave the player-to-party map before the list is cleared; afterwards the party can
     * no longer be reached through the manager.
     */
    public void delete(){
        sayToParty("§4Die Party wurde aufgelöst.");
        for(Player p : player){
            Main.getInstance().getPartyManager().getPartyPlayer().remove(p);
        }
        player.clear();
        Main.getInstance().getPartyManager().getPartys().remove(this);
    }

    public void acceptPlayer(Player p){
        p.sendMessage(Main.getPartyPrefix() + "§aDu bist der Party beigetreten.");
        sayToParty(p.getCustomName() + " §aist der Party beigetreten.");
        // The joiner is added after the broadcast, so they get only their own join message, not
        // the party-wide one.
        this.player.add(p);
        Main.getInstance().getPartyManager().getPartyPlayer().put(p, this);
        Main.getInstance().getPartyManager().getInvites().remove(p);
    }

    public void denyPlayer(Player p){
        p.sendMessage(Main.getPartyPrefix() + "§cDu hast die Party-Einladung abgelehnt.");
        this.owner.sendMessage(Main.getPartyPrefix() + p.getCustomName() + " §chat deine Party-Einladung abgelehnt.");
        this.owner.playSound(owner.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1f, 1f);
        Main.getInstance().getPartyManager().getInvites().remove(p);
        // A party left with one member after a refusal is dissolved, for example an owner whose
        // first invite was denied.
        if(getPlayer().size() == 1){
            delete();
        }
    }

    public Boolean isOwner(Player p){
        if(p.equals(owner)){
            return true;
        }
        return false;
    }

    public void invitePlayer(Player p){
        if(!owner.equals(p)){
            owner.sendMessage(Main.getPartyPrefix() + "§aDu hast " + p.getCustomName() + " §aeine Party-Einladung geschickt.");
            new FancyMessage(Main.getPartyPrefix() + owner.getCustomName() + " §7möchte dich in seine §7Party §7einladen§7.")
                    .then("  §8[§a§l✔§8]").command("/party accept " + owner.getName())
                    .then(" §8[§c§l✖§8]").command("/party deny " + owner.getName())
                    .send(p);
            // Keyed by the invited player, so a newer invite to the same player replaces the older
            // one.
            Main.getInstance().getPartyManager().getInvites().put(p, this);
        }
        else{
            owner.sendMessage(Main.getPartyPrefix() + "§cDu kannst dich nicht selbst einladen.");
        }
    }

    public void leavePlayer(Player p){
        p.sendMessage(Main.getPartyPrefix() + "§cDu hast die Party verlassen.");
        // Removed before broadcasting, so the leaver does not get the party-wide notice.
        player.remove(p);
        Main.getInstance().getPartyManager().getPartyPlayer().remove(p);
        sayToParty(p.getCustomName() + " §chat die Party verlassen.");
        // More than one member must remain. With three members one leaving keeps the party, but
        // with two the lone member left triggers delete.
        if(getPlayer().size() > 1){
                if(isOwner(p)){
                    setOwner(getPlayer().get(0));
                    owner.sendMessage(Main.getPartyPrefix() + "§7Du bist nun der §6Leiter §7dieser Party.");
                    sayToParty(owner.getCustomName() + " §7ist nun §6Leiter §7der Party.");
                }
        }
        else{
            delete();
        }
    }

    public void kickPlayer(Player p){
        player.remove(p);
        Main.getInstance().getPartyManager().getPartyPlayer().remove(p);
        sayToParty(p.getCustomName() + " §cwurde aus der Party gekickt.");
        owner.sendMessage(Main.getPartyPrefix() + "§cDu hast " + p.getCustomName() + " §caus der Party gekickt.");
        if(getPlayer().size() == 1){
            delete();
        }
        // Sent after a possible delete; the kicked player was removed first, so they never get the
        // dissolve broadcast.
        p.sendMessage(Main.getPartyPrefix() + "§cDu wurdest aus der Party gekickt.");
    }

    public void sayToParty(String msg){
        for(Player p : player){
            p.sendMessage(Main.getPartyPrefix() + msg);
        }
    }


}
