/*
 * Spawns a named entity at a player's location as that player's pet and keeps it near them with a
 * repeating task. The name comes from the stored pet name and is mirrored in a field, so setName
 * can record it even when the entity is dead. follow runs from spawn onward: once the entity is
 * dead it hands the pet to PetManager.removePet and returns, otherwise it teleports or pathfinds
 * toward the owner.
 */
package taldatra.files.utils.manager_classes;

import taldatra.files.Main;
import taldatra.files.utils.manager.PetManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftCreature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Pet {

    private String name;
    private final Player p;
    private final Entity entity;
    private final EntityType entityType;
    /**
     * Handle of the repeating follow task, exposed through getFollowTask so the task can be
     * cancelled from outside.
     */
    private BukkitTask followTask;

    public Pet(EntityType etype, Player player){
        this.p = player;
        this.entityType = etype;
        this.entity = this.p.getWorld().spawnEntity(this.p.getLocation(), this.entityType);
        this.entity.setCustomName(MySQLPlayer.getPetName(player));
        this.entity.setCustomNameVisible(true);
        // Read back from the entity, so the field holds whatever name the spawned entity actually
        // carries.
        this.name = this.entity.getCustomName();

        startFollowTask();
    }

    private void startFollowTask(){
        followTask = new BukkitRunnable() {
            @Override
            public void run() {
                follow();
            }
        }.runTaskTimer(Main.getInstance(), 0L, 10L);
    }

    public Entity getEntity(){
        return this.entity;
    }

    public Player getOwner(){
        return this.p;
    }

    public BukkitTask getFollowTask(){
        return this.followTask;
    }

    public String getPetName(){
        return this.name;
    }

    public EntityType getEntityType(){
        return this.entityType;
    }

    public void setName(String petname){
        this.name = petname;
        // The new name is kept in the field even for a dead entity, but only a living one gets its
        // visible name updated.
        if(this.entity.isDead()){
            return;
        }
        this.entity.setCustomName(this.name);
    }

    public void setPassenger(Entity entity){
        this.entity.setPassenger(entity);
    }

    public Entity getPassenger(){
        if(this.entity.getPassenger() != null){
            return this.entity.getPassenger();
        }
        return null;
    }

    private void follow(){
        Entity entity = getEntity();
        if(entity.isDead()){
            // Removal is delegated to PetManager, and no move is attempted on a dead entity.
            PetManager.removePet(this);
            return;
        }
        // In another world or beyond 12 blocks the pet jumps to one block on the negative x side of
        // the owner; within 12 blocks it walks. The world check comes first, as distance throws
        // for locations in different worlds.
        if(entity.getWorld() != getOwner().getWorld() || entity.getLocation().distance(getOwner().getLocation()) > 12) {
            entity.teleport(getOwner().getLocation().subtract(1, 0, 0));
        }
        else{
            // The cast to CraftCreature requires the spawned entity type to be a creature.
            CraftCreature creature = (CraftCreature) entity;
            Location pLoc = getOwner().getLocation();
            // let the pet pathfind towards its owner
            creature.getHandle().getNavigation().a(pLoc.getX(), pLoc.getY(), pLoc.getZ(), 1.2D);
        }
    }

}
