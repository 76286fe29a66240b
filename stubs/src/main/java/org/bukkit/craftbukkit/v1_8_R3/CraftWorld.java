// Stand-in for the server's world (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftCreature;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftFallingBlock;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftFirework;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLightningStrike;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftProjectile;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A flat world: grass at y 63 over stone, air above, blocks changed by setType kept; its entities move each tick.
 * Its time goes up one a tick unless its game rule doDaylightCycle is false. Sounds and particle effects are not rendered.
 */
public class CraftWorld implements World {

    /** The y of the first air block above the flat ground. */
    public static final int GROUND = 64;

    private final CraftServer server;
    private final String name;
    private final net.minecraft.server.v1_8_R3.World handle;
    private final Map<String, CraftBlock> changed = new HashMap<>();
    private final List<CraftEntity> entities = new ArrayList<>();
    private final Location spawn;
    private boolean storm;
    private final Map<String, String> gameRules = new HashMap<>();
    private long time;

    public CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.handle = new net.minecraft.server.v1_8_R3.World(name);
        this.spawn = new Location(this, 0.5, GROUND, 0.5);
    }

    public CraftServer getServer() { return server; }
    public net.minecraft.server.v1_8_R3.World getHandle() { return handle; }
    @Override public String getName() { return name; }
    @Override public Location getSpawnLocation() { return spawn.clone(); }

    // ---- blocks ----

    Material defaultType(int y) {
        return y >= GROUND ? Material.AIR : y == GROUND - 1 ? Material.GRASS : Material.STONE;
    }

    CraftBlock stored(int x, int y, int z) {
        return changed.get(x + "," + y + "," + z);
    }

    void store(CraftBlock block) {
        changed.put(block.getX() + "," + block.getY() + "," + block.getZ(), block);
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        CraftBlock b = stored(x, y, z);
        return b != null ? b : new CraftBlock(this, x, y, z);
    }

    @Override
    public Block getBlockAt(Location l) {
        return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ());
    }

    /** The y on which something falling at (x, z) from y comes to rest. */
    public double groundBelow(double x, double y, double z) {
        int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
        for (int by = (int) Math.floor(y); by > 0; by--) {
            if (getBlockAt(bx, by - 1, bz).getType() != Material.AIR) {
                return by;
            }
        }
        return 0;
    }

    // ---- entities ----

    public void addEntity(CraftEntity e) {
        entities.add(e);
    }

    public void removeEntity(CraftEntity e) {
        entities.remove(e);
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<Entity>(entities);
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (CraftEntity e : entities) {
            if (e instanceof Player) {
                players.add((Player) e);
            }
        }
        return players;
    }

    public CraftEntity getEntity(int id) {
        for (CraftEntity e : entities) {
            if (e.getEntityId() == id) {
                return e;
            }
        }
        return null;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        return spawn(location, type.getEntityClass());
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        Location at = location.clone();
        at.setWorld(this);
        CraftEntity e;
        EntityType type = EntityType.fromClass(clazz);
        if (type == null || type == EntityType.PLAYER) {
            throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        } else if (type == EntityType.FIREWORK) {
            e = new CraftFirework(this, at);
        } else if (type == EntityType.LIGHTNING) {
            e = new CraftLightningStrike(this, at);
        } else if (org.bukkit.entity.Projectile.class.isAssignableFrom(clazz)) {
            e = CraftProjectile.create(this, at, type);
        } else if (org.bukkit.entity.Creature.class.isAssignableFrom(clazz)) {
            e = CraftCreature.create(this, at, type);
        } else {
            throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        }
        addEntity(e);
        return clazz.cast(e);
    }

    @Override
    public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
        // The data byte is ignored here, so the falling block carries only its material, whereas
        // the server applies that data value to the falling block.
        CraftFallingBlock e = new CraftFallingBlock(this, location.clone(), material);
        addEntity(e);
        return e;
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        CraftItem e = new CraftItem(this, location.clone(), item);
        addEntity(e);
        return e;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // The server adds a random offset of up to about a third of a block on each axis, while
        // this stub always lifts the drop by exactly 0.25.
        return dropItem(location.clone().add(0, 0.25, 0), item);
    }

    /** An explosion that breaks nothing: it adds a push away from it to the entities near it and prints nothing. */
    @Override
    public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
        Location center = new Location(this, x, y, z);
        for (CraftEntity e : new ArrayList<>(entities)) {
            double d = e.getLocation().distance(center);
            if (d < power * 2 && d > 0) {
                e.setVelocity(e.getVelocity().add(e.getLocation().toVector().subtract(center.toVector()).normalize().multiply((power * 2 - d) / (power * 2))));
            }
        }
        return true;
    }

    @Override
    public LightningStrike strikeLightningEffect(Location location) {
        return spawn(location, LightningStrike.class);
    }

    @Override public void playEffect(Location location, Effect effect, int data) { }
    @Override public <T> void playEffect(Location location, Effect effect, T data) { }
    @Override public void playEffect(Location location, Effect effect, int data, int radius) { }
    @Override public void playSound(Location location, Sound sound, float volume, float pitch) { }

    @Override public boolean hasStorm() { return storm; }

    /** Starts or stops rain: the weather event first, which a plug-in may cancel. */
    @Override
    public void setStorm(boolean storm) {
        WeatherChangeEvent e = new WeatherChangeEvent();
        server.getPluginManager().callEvent(e);
        if (!e.isCancelled()) {
            this.storm = storm;
        }
    }

    /**
     * Any rule name and any value are stored, and the method always returns true, unlike the
     * server, which returns false and changes nothing when the rule is not a known game rule.
     */
    @Override
    public boolean setGameRuleValue(String rule, String value) {
        gameRules.put(rule, value);
        return true;
    }

    /** The world's time in ticks since the start. */
    public long getTime() { return time; }

    /** One tick: the time goes up unless the daylight cycle is off, then every entity moves (a player only while pushed or in the air). */
    public void tick() {
        if (!"false".equals(gameRules.get("doDaylightCycle"))) {
            time++;
        }
        for (CraftEntity e : new ArrayList<>(entities)) {
            if (!e.isDead()) {
                e.tick();
            }
        }
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }
}
