/*
 * Makes a player look like a hostile mob to other clients using packets alone. Every online client
 * is told to destroy the player's entity id. Clients in the player's world then get a spawn packet
 * for a mob built with that same id at the player's position, so the mob stands where the player's
 * model was. The disguised name list and the per-player mob map are the shared state. undisguise
 * reverses the packets and the quit handler clears the map. The join and world-change handlers
 * reapply disguises stored through MySQLPlayer, and the packet handler, added per player on join,
 * drops non-attack use-entity packets aimed at a disguised player.
 */
package taldatra.files.utils.manager;

import io.netty.channel.Channel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import taldatra.files.Main;
import taldatra.files.lobbyitems.HidePlayer;
import taldatra.files.utils.mysql.MySQLPlayer;

import net.minecraft.server.v1_8_R3.Entity;
import net.minecraft.server.v1_8_R3.EntityBlaze;
import net.minecraft.server.v1_8_R3.EntityCreeper;
import net.minecraft.server.v1_8_R3.EntityEnderman;
import net.minecraft.server.v1_8_R3.EntityGiantZombie;
import net.minecraft.server.v1_8_R3.EntityMonster;
import net.minecraft.server.v1_8_R3.EntitySkeleton;
import net.minecraft.server.v1_8_R3.EntitySpider;
import net.minecraft.server.v1_8_R3.EntityZombie;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class MobDisguise implements NettyInjection.PacketHandler, Listener {

	/**
	 * Keyed by player name, so isDisguised and the packet filter can work from a name alone.
	 * disguiseEntity is keyed by the Player object instead. Written on the main thread and read by the
	 * packet filter on the network threads, hence a copy-on-write list.
	 */
	private CopyOnWriteArrayList<String> disguised;
	/**
	 * Holds the last mob built for each player. disguise overwrites it on every call and only
	 * onQuit removes the entry, so it can outlive the disguise. Unlike the name list it is a plain
	 * HashMap, touched here only by disguise, getDisguiseEntity and onQuit.
	 */
	private HashMap<Player, EntityMonster> disguiseEntity;
	
	/**
	 * Registers the event handlers at once; the packet handler is not registered here but per
	 * player in onJoin.
	 */
	public MobDisguise(Main plugin) {
		Bukkit.getPluginManager().registerEvents(this, plugin);
		this.disguiseEntity = new HashMap<>();
		this.disguised = new CopyOnWriteArrayList<>();
	}
	
	/**
	 * Returns null for a player who was never disguised, and still returns the old mob after
	 * undisguise until the player quits.
	 */
	public EntityMonster getDisguiseEntity(Player p) {
		return this.disguiseEntity.get(p);
	}
	
	/**
	 * Matches by name against the list, so a player counts as disguised as soon as disguise adds
	 * the name, even if the type matched no branch.
	 */
	public Boolean isDisguised(Player p) {
		return this.disguised.contains(p.getName());
	}
	
	/**
	 * The type is compared case-insensitively with seven mob names, e.g. "Creeper" takes the
	 * creeper branch, and every branch runs the same steps with a different mob class. An
	 * unmatched type still adds the name below but sends no packets.
	 */
	@SuppressWarnings("deprecation")
	public void disguise(Player p, String type) {
		// The check keeps one entry per name, so the single remove in undisguise clears it.
		if(!this.disguised.contains(p.getName())) this.disguised.add(p.getName());
		if(type.equalsIgnoreCase("zombie")) {
			// The destroy goes to every online player before the spawn, so clients drop the player
			// model first; sendPacket applies no world or hide-mode filter.
			PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(p.getEntityId());
			this.sendPacket(destroy);
			// The mob is never added to the world; it only supplies the data for the spawn packet.
			EntityZombie zombie = new EntityZombie(((CraftPlayer)p).getHandle().world);
			this.disguiseEntity.put(p, zombie);
			// The name and its visibility are set before the spawn packet is built from the mob.
			new CustomNameManager(p, zombie).setEntityCustomName();
			zombie.setCustomNameVisible(true);
			// Overwrites the mob's own id with the player's, so the spawned mob carries the
			// player's entity id and fills the slot the destroy packet freed on each client.
			this.setField(zombie, "id", p.getEntityId());
			Location loc = p.getLocation();
			// Position and facing are copied once, at disguise time.
			zombie.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
			PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving(zombie);
			// p itself, viewers in hide mode and players in other worlds get no spawn packet, so they
			// never see the mob.
			Bukkit.getOnlinePlayers().forEach(all -> {
				if(!all.equals(p) && !HidePlayer.isInHideMode(all) && all.getWorld().equals(p.getWorld())) {
					((CraftPlayer)all).getHandle().playerConnection.sendPacket(spawn);
				}
			});
		} else if(type.equalsIgnoreCase("creeper")) {
			// Same steps as the zombie branch, with a creeper as the mob.
			PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(p.getEntityId());
			this.sendPacket(destroy);
			EntityCreeper creeper = new EntityCreeper(((CraftPlayer)p).getHandle().world);
			this.disguiseEntity.put(p, creeper);
			new CustomNameManager(p, creeper).setEntityCustomName();
			creeper.setCustomNameVisible(true);
			this.setField(creeper, "id", p.getEntityId());
			Location loc = p.getLocation();
			creeper.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
			PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving(creeper);
			Bukkit.getOnlinePlayers().forEach(all -> {
				if(!all.equals(p) && !HidePlayer.isInHideMode(all) && all.getWorld().equals(p.getWorld())) {
					((CraftPlayer)all).getHandle().playerConnection.sendPacket(spawn);
				}
			});
		} else if(type.equalsIgnoreCase("enderman")) {
			PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(p.getEntityId());
			this.sendPacket(destroy);
			EntityEnderman enderman = new EntityEnderman(((CraftPlayer)p).getHandle().world);
			this.disguiseEntity.put(p, enderman);
			new CustomNameManager(p, enderman).setEntityCustomName();
			enderman.setCustomNameVisible(true);
			this.setField(enderman, "id", p.getEntityId());
			Location loc = p.getLocation();
			enderman.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
			PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving(enderman);
			Bukkit.getOnlinePlayers().forEach(all -> {
				if(!all.equals(p) && !HidePlayer.isInHideMode(all) && all.getWorld().equals(p.getWorld())) {
					((CraftPlayer)all).getHandle().playerConnection.sendPacket(spawn);
				}
			});
		} else if(type.equalsIgnoreCase("skeleton")) {
			PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(p.getEntityId());
			this.sendPacket(destroy);
			EntitySkeleton skeleton = new EntitySkeleton(((CraftPlayer)p).getHandle().world);
			this.disguiseEntity.put(p, skeleton);
			new CustomNameManager(p, skeleton).setEntityCustomName();
			skeleton.setCustomNameVisible(true);
			this.setField(skeleton, "id", p.getEntityId());
			Location loc = p.getLocation();
			skeleton.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
			PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving(skeleton);
			Bukkit.getOnlinePlayers().forEach(all -> {
				if(!all.equals(p) && !HidePlayer.isInHideMode(all) && all.getWorld().equals(p.getWorld())) {
					((CraftPlayer)all).getHandle().playerConnection.sendPacket(spawn);
				}
			});
		} else if(type.equalsIgnoreCase("spider")) {
			PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(p.getEntityId());
			this.sendPacket(destroy);
			EntitySpider spider = new EntitySpider(((CraftPlayer)p).getHandle().world);
			this.disguiseEntity.put(p, spider);
			new CustomNameManager(p, spider).setEntityCustomName();
			spider.setCustomNameVisible(true);
			this.setField(spider, "id", p.getEntityId());
			Location loc = p.getLocation();
			spider.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
			PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving(spider);
			Bukkit.getOnlinePlayers().forEach(all -> {
				if(!all.equals(p) && !HidePlayer.isInHideMode(all) && all.getWorld().equals(p.getWorld())) {
					((CraftPlayer)all).getHandle().playerConnection.sendPacket(spawn);
				}
			});
		} else if(type.equalsIgnoreCase("blaze")) {
			PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(p.getEntityId());
			this.sendPacket(destroy);
			EntityBlaze blaze = new EntityBlaze(((CraftPlayer)p).getHandle().world);
			this.disguiseEntity.put(p, blaze);
			new CustomNameManager(p, blaze).setEntityCustomName();
			blaze.setCustomNameVisible(true);
			this.setField(blaze, "id", p.getEntityId());
			Location loc = p.getLocation();
			blaze.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
			PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving(blaze);
			Bukkit.getOnlinePlayers().forEach(all -> {
				if(!all.equals(p) && !HidePlayer.isInHideMode(all) && all.getWorld().equals(p.getWorld())) {
					((CraftPlayer)all).getHandle().playerConnection.sendPacket(spawn);
				}
			});
		} else if(type.equalsIgnoreCase("giant")) {
			PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(p.getEntityId());
			this.sendPacket(destroy);
			EntityGiantZombie giantZombie = new EntityGiantZombie(((CraftPlayer)p).getHandle().world);
			this.disguiseEntity.put(p, giantZombie);
			new CustomNameManager(p, giantZombie).setEntityCustomName();
			giantZombie.setCustomNameVisible(true);
			this.setField(giantZombie, "id", p.getEntityId());
			Location loc = p.getLocation();
			giantZombie.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
			PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving(giantZombie);
			Bukkit.getOnlinePlayers().forEach(all -> {
				if(!all.equals(p) && !HidePlayer.isInHideMode(all) && all.getWorld().equals(p.getWorld())) {
					((CraftPlayer)all).getHandle().playerConnection.sendPacket(spawn);
				}
			});
		}
	}
	
	/**
	 * Does nothing unless p's name is in the disguised list. Destroys the id on every client and
	 * respawns the player model for everyone in p's world except p and viewers in hide mode. The
	 * name leaves the disguised list; the mob stays in disguiseEntity until p quits.
	 */
	public void undisguise(Player p) {
		if(isDisguised(p)) {
			this.disguised.remove(p.getName());
			// Destroying the id removes the mob from every client before the player model is
			// spawned again.
			PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(p.getEntityId());
			this.sendPacket(destroy);
			// Built from the player's real handle, so the packet carries the player's own id and
			// current position.
			PacketPlayOutNamedEntitySpawn spawn = new PacketPlayOutNamedEntitySpawn(((CraftPlayer)p).getHandle());
			Bukkit.getOnlinePlayers().forEach(all -> {
				if(!all.equals(p) && !HidePlayer.isInHideMode(all) && all.getWorld().equals(p.getWorld())) {
					((CraftPlayer)all).getHandle().playerConnection.sendPacket(spawn);
				}
			});
		}
	}
	
	/**
	 * Undisguising first sends the player model back to the others; the mob entry is then dropped
	 * whether or not p was disguised.
	 */
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if(isDisguised(p)) {
			undisguise(p);
		}
		this.disguiseEntity.remove(p);
	}
	
	/**
	 * Adds this object as p's packet handler under p's name on every join. In the lobby only, it
	 * then restores p's stored disguise and refreshes everyone else's.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		Main.getNettyInjection().addHandler(e.getPlayer().getName(), this);
		if(LobbyManager.isInLobby(p)) {
			// This is a substring check, so any stored value that contains one of the seven names
			// qualifies. The second underscore-separated part becomes the type, e.g. "x_spider"
			// splits to [x, spider] and disguises as spider.
			if(MySQLPlayer.hasTransform(p)&&(MySQLPlayer.getTransform(p).contains("zombie")||
											MySQLPlayer.getTransform(p).contains("creeper")||
											MySQLPlayer.getTransform(p).contains("enderman")||
											MySQLPlayer.getTransform(p).contains("spider")||
											MySQLPlayer.getTransform(p).contains("blaze")||
											MySQLPlayer.getTransform(p).contains("giant")||
											MySQLPlayer.getTransform(p).contains("skeleton"))) {
				// Runs 4 ticks later on the main thread and reads the stored value again at that
				// point.
				new BukkitRunnable() {
					@Override
					public void run() {
						disguise(p, MySQLPlayer.getTransform(p).split("_")[1]);
					}
				}.runTaskLater(Main.getInstance(), 4);
			}
			// Each other disguised player is undisguised now and disguised again 4 ticks later
			// from their stored value. That resends the destroy and the mob spawn, so p's client
			// receives them too when p shares the world.
			Bukkit.getOnlinePlayers().forEach(all -> {
				if(all!=p) {
					if(Main.getMobDisguise().isDisguised(all)) {
						Main.getMobDisguise().undisguise(all);
						new BukkitRunnable() {
							@Override
							public void run() {
								Main.getMobDisguise().disguise(all, MySQLPlayer.getTransform(all).split("_")[1]);
							}
						}.runTaskLater(Main.getInstance(), 4);
					}
				}
			});
		}
	}
	
	/**
	 * Same restore and refresh as onJoin when the new world counts as lobby; elsewhere p is only
	 * undisguised. The packet handler is not added again here.
	 */
	@EventHandler
	public void onWorldChange(PlayerChangedWorldEvent e) {
		Player p = e.getPlayer();
		if(LobbyManager.isInLobby(p)) {
			if(MySQLPlayer.hasTransform(p)&&(MySQLPlayer.getTransform(p).contains("zombie")||
											MySQLPlayer.getTransform(p).contains("creeper")||
											MySQLPlayer.getTransform(p).contains("enderman")||
											MySQLPlayer.getTransform(p).contains("spider")||
											MySQLPlayer.getTransform(p).contains("blaze")||
											MySQLPlayer.getTransform(p).contains("giant")||
											MySQLPlayer.getTransform(p).contains("skeleton"))) {
				new BukkitRunnable() {
					@Override
					public void run() {
						disguise(p, MySQLPlayer.getTransform(p).split("_")[1]);
					}
				}.runTaskLater(Main.getInstance(), 4);
			}
			Bukkit.getOnlinePlayers().forEach(all -> {
				if(all!=p) {
					if(Main.getMobDisguise().isDisguised(all)) {
						Main.getMobDisguise().undisguise(all);
						new BukkitRunnable() {
							@Override
							public void run() {
								Main.getMobDisguise().disguise(all, MySQLPlayer.getTransform(all).split("_")[1]);
							}
						}.runTaskLater(Main.getInstance(), 4);
					}
				}
			});
		} else {
			if(isDisguised(p)) {
				undisguise(p);
			}
		}
	}
	
	/**
	 * Only non-attack use-entity packets are inspected. Attacks on a disguised player and all
	 * other packets go on to the interface's default handling.
	 */
	@Override
	public Object onPacketIn(Player sender, Channel channel, Object packet) {
		// The class is matched by simple name first, so the cast only runs on that packet type.
		if(packet.getClass().getSimpleName().equals("PacketPlayInUseEntity")) {
			PacketPlayInUseEntity useEntity = (PacketPlayInUseEntity)packet;
			if(useEntity.a() != PacketPlayInUseEntity.EnumEntityUseAction.ATTACK) {
				// Resolves the target in the sender's world (null if no entity there has the id, e.g. a
				// client-only or just despawned one). If its name is in the disguised list, the packet
				// is discarded by returning null.
				Entity target = useEntity.a(((CraftPlayer)sender).getHandle().world);
				if(target != null && this.disguised.contains(target.getName())) {
					return null;
				}
			}
		}
		return NettyInjection.PacketHandler.super.onPacketIn(sender, channel, packet);
	}
	
	/**
	 * Sends to every online player in any world, including viewers in hide mode and the disguised
	 * player.
	 */
	public void sendPacket(Packet<?> packet) {
		Bukkit.getOnlinePlayers().forEach(all -> {
			((CraftPlayer)all).getHandle().playerConnection.sendPacket(packet);
		});
	}

	/**
	 * Looks the field up on the base Entity class, because getDeclaredField only finds fields
	 * declared by that exact class, not ones a mob subclass inherits. Any failure is printed and
	 * skipped, leaving the mob's own id, so the spawn would then use an id unrelated to the
	 * player.
	 */
	private void setField(Object instance, String field, Object value) {
		try {
			Field declaredField = Class.forName("net.minecraft.server.v1_8_R3.Entity").getDeclaredField(field);
			declaredField.setAccessible(true);
			declaredField.set(instance, value);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
