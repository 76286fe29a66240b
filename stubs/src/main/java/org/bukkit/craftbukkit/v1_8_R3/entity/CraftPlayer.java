// Stand-in for the server's player (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryView;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PacketPlayInClientCommand;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;

/**
 * A connected player. What its client shows goes through receive(); what the player does comes in through the
 * action methods (chat, click, use, move, ...), each firing the events a real server fires for it.
 */
public class CraftPlayer extends CraftLivingEntity implements Player {

    private final CraftServer server;
    private final String name;
    private final UUID id;
    private final EntityPlayer handle;
    private final List<String> received = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private final List<Effect> effects = new ArrayList<>();
    private final Set<UUID> hidden = new HashSet<>();
    private final CraftInventoryPlayer inventory;
    private CraftInventoryView openView;
    private ItemStack cursor;
    private String displayName;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking;
    private boolean sprinting;
    private boolean flying;
    private boolean allowFlight;
    private int foodLevel = 20;
    private int level;
    private float exp;
    private boolean dead;
    private Scoreboard scoreboard;
    private FishHook hook;

    public CraftPlayer(CraftServer server, String name, UUID id, Location spawn) {
        super((CraftWorld) spawn.getWorld(), spawn.clone(), EntityType.PLAYER);
        this.server = server;
        this.name = name;
        this.id = id;
        this.displayName = name;
        this.handle = new EntityPlayer(this, new GameProfile(id, name));
        syncHandle();
        world.getHandle().addEntity(handle);
        this.handle.playerConnection.packetHandler = this::handlePacket;
        this.inventory = new CraftInventoryPlayer(this);
        this.scoreboard = server.getScoreboardManager().getMainScoreboard();
        world.addEntity(this);
    }

    /** The handle's id, which packets about this player carry. */
    @Override
    public int getEntityId() {
        return handle.getId();
    }

    // ---- what the client shows ----

    /** This player's client shows that line (the console prints it with the player's name). */
    public void receive(String line) {
        received.add(line);
        for (String part : line.split("\n", -1)) {
            System.out.println(name + ": " + ChatColor.stripColor(part));
        }
    }

    public List<String> getReceived() {
        return received;
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    // ---- identity ----

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return id; }
    @Override public String getDisplayName() { return displayName; }
    @Override public boolean isOnline() { return server.getPlayer(id) == this; }
    @Override public boolean hasPlayedBefore() { return server.hasPlayedBefore(id); }
    @Override public Player getPlayer() { return isOnline() ? this : null; }
    @Override public boolean isOp() { return server.isOp(id); }
    @Override public void setOp(boolean op) { server.setOp(id, op); }
    @Override public boolean hasPermission(String permission) { return server.hasPermission(id, permission); }
    public EntityPlayer getHandle() { return handle; }
    public GameProfile getProfile() { return handle.getProfile(); }

    // ---- state ----

    @Override public GameMode getGameMode() { return gameMode; }

    @Override
    public void setGameMode(GameMode mode) {
        if (mode == gameMode) {
            return;
        }
        PlayerGameModeChangeEvent e = new PlayerGameModeChangeEvent(this, mode);
        server.getPluginManager().callEvent(e);
        if (!e.isCancelled()) {
            gameMode = mode;
            if (mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR) {
                allowFlight = true;
            } else {
                allowFlight = false;
                flying = false;
            }
        }
    }

    @Override public boolean isSneaking() { return sneaking; }
    @Override public boolean isSprinting() { return sprinting; }
    @Override public boolean isFlying() { return flying; }
    @Override public boolean getAllowFlight() { return allowFlight; }

    @Override
    public void setFlying(boolean value) {
        if (value && !allowFlight) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        flying = value;
    }

    @Override
    public void setAllowFlight(boolean flight) {
        if (!flight) {
            flying = false;
        }
        allowFlight = flight;
    }

    @Override public int getFoodLevel() { return foodLevel; }
    @Override public void setFoodLevel(int value) { foodLevel = value; }
    @Override public int getLevel() { return level; }
    @Override public void setLevel(int level) { this.level = level; }
    @Override public void setExp(float exp) { this.exp = exp; }
    @Override public boolean isDead() { return dead; }
    @Override public Scoreboard getScoreboard() { return scoreboard; }
    @Override public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
    @Override public void playSound(Location location, Sound sound, float volume, float pitch) { sounds.add(sound); }
    @Override public void playEffect(Location location, Effect effect, int data) { effects.add(effect); }

    /** The sounds and effects this player's client has played, oldest first (not rendered). */
    public List<Sound> getSounds() { return sounds; }
    public List<Effect> getEffects() { return effects; }
    /**
     * Does nothing in this stub; the server sends the player's inventory contents to the client
     * again.
     */
    @Override public void updateInventory() { }

    /**
     * A player hiding itself is stored here, so canSee(this) then gives false; CraftBukkit ignores
     * a player hiding itself.
     */
    @Override public void hidePlayer(Player player) { hidden.add(player.getUniqueId()); }
    @Override public void showPlayer(Player player) { hidden.remove(player.getUniqueId()); }
    @Override public boolean canSee(Player player) { return !hidden.contains(player.getUniqueId()); }

    @Override
    public void kickPlayer(String message) {
        receive("[Kick] " + message);
        server.kick(this);
    }

    /** Leaves the world on quit. */
    public void leaveWorld() {
        world.removeEntity(this);
        world.getHandle().removeEntity(handle);
    }

    @Override
    protected net.minecraft.server.v1_8_R3.Entity nmsHandle() {
        return handle;
    }

    // ---- health, death and respawn ----

    /** Health reaching 0: the death event, the inventory dropped unless kept, the death message; then dead until respawn. */
    @Override
    protected void die() {
        dead = true;
        PlayerDeathEvent e = new PlayerDeathEvent(this, name + " died");
        server.getPluginManager().callEvent(e);
        if (!e.getKeepInventory()) {
            inventory.clear();
        }
        if (e.getDeathMessage() != null) {
            server.broadcastMessage(e.getDeathMessage());
        }
    }

    /**
     * No PlayerRespawnEvent fires here, so the player always comes back at the first world's
     * spawn; on the server, listeners of that event can change the respawn location.
     */
    private void respawn() {
        if (!dead) {
            return;
        }
        dead = false;
        setHealth(getMaxHealth());
        foodLevel = 20;
        teleport(server.getWorlds().get(0).getSpawnLocation());
    }

    // ---- moving ----

    @Override
    public boolean teleport(Location to) {
        // No PlayerTeleportEvent fires here and the call always returns true; on the server that
        // event can cancel the teleport, and a player with a passenger is refused with false.
        World from = world;
        if (openView != null) {
            closeInventory();
        }
        super.teleport(to);
        if (from != world) {
            server.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
        }
        return true;
    }

    /** The player walks to (x, y, z): the move event, then items near the new place are picked up. */
    public void move(double x, double y, double z) {
        Location to = new Location(world, x, y, z, location.getYaw(), location.getPitch());
        // Whether a listener cancelled this event is not read, so the walk always happens; on the
        // server a cancelled move puts the player back where it was.
        server.getPluginManager().callEvent(new PlayerMoveEvent(this));
        moveTo(to);
        if (sprinting && gameMode == GameMode.SURVIVAL) {
            changeFood(foodLevel - 1);
        }
        for (Entity e : getNearbyEntities(1, 1, 1)) {
            if (e instanceof CraftItem) {
                PlayerPickupItemEvent pickup = new PlayerPickupItemEvent(this);
                server.getPluginManager().callEvent(pickup);
                int free = firstEmpty();
                if (!pickup.isCancelled() && free >= 0) {
                    inventory.setItem(free, ((CraftItem) e).getItemStack());
                    e.remove();
                }
            }
        }
    }

    private int firstEmpty() {
        for (int i = 0; i < 36; i++) {
            if (inventory.getItem(i) == null || inventory.getItem(i).getType() == Material.AIR) {
                return i;
            }
        }
        return -1;
    }

    /** The player looks that way. */
    public void look(float yaw, float pitch) {
        location.setYaw(yaw);
        location.setPitch(pitch);
        syncHandle();
    }

    private void changeFood(int level) {
        FoodLevelChangeEvent e = new FoodLevelChangeEvent(this, Math.max(0, level));
        server.getPluginManager().callEvent(e);
        if (!e.isCancelled()) {
            foodLevel = e.getFoodLevel();
        }
    }

    /** Pushed by its velocity: the player moves, as a client does, and tells the server (move event); a rider is moved by its vehicle. */
    @Override
    public void tick() {
        boolean moving = !onGround || velocity.getX() != 0 || velocity.getY() > 0 || velocity.getZ() != 0;
        if (flying || !moving || getVehicle() != null) {
            return;
        }
        super.tick();
        server.getPluginManager().callEvent(new PlayerMoveEvent(this));
    }

    public void setSneaking(boolean sneak) {
        if (sneak != sneaking) {
            server.getPluginManager().callEvent(new PlayerToggleSneakEvent(this, sneak));
            sneaking = sneak;
        }
    }

    public void setSprinting(boolean sprint) {
        if (sprint != sprinting) {
            server.getPluginManager().callEvent(new PlayerToggleSprintEvent(this, sprint));
            sprinting = sprint;
        }
    }

    /** A double press of jump: the toggle-flight event where flight is allowed. */
    public void jump() {
        if (!allowFlight) {
            return;
        }
        PlayerToggleFlightEvent e = new PlayerToggleFlightEvent(this);
        server.getPluginManager().callEvent(e);
        if (!e.isCancelled()) {
            flying = !flying;
        }
    }

    // ---- actions ----

    @Override
    public void chat(String message) {
        server.playerChat(this, message);
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    /** Changes the held slot: the held-item event, then the slot. */
    public void holdSlot(int slot) {
        server.getPluginManager().callEvent(new PlayerItemHeldEvent(this));
        inventory.setHeldItemSlot(slot);
    }

    /**
     * A right (or left) click in the air with the held item. A right click with a bow that the event leaves alone
     * shoots an arrow at full draw, where the player has one (taken from the inventory outside creative mode).
     */
    public void use(boolean right) {
        ItemStack item = inventory.getItemInHand();
        PlayerInteractEvent e = new PlayerInteractEvent(this, right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR,
                item == null || item.getType() == Material.AIR ? null : item, null);
        server.getPluginManager().callEvent(e);
        // The arrow leaves at once on the click and no EntityShootBowEvent fires; the server
        // shoots when the bow is released and lets that event cancel the shot.
        if (right && !e.isCancelled() && item != null && item.getType() == Material.BOW) {
            for (int i = 0; i < 36; i++) {
                ItemStack arrow = inventory.getItem(i);
                if (arrow != null && arrow.getType() == Material.ARROW) {
                    if (gameMode != GameMode.CREATIVE) {
                        arrow.setAmount(arrow.getAmount() - 1);
                        inventory.setItem(i, arrow.getAmount() > 0 ? arrow : null);
                    }
                    launchProjectile(Arrow.class);
                    return;
                }
            }
        }
    }

    /** Right clicks (or hits) an entity: the client's use-entity packet goes through this player's connection. */
    public void useEntity(Entity target, boolean attack) {
        handle.playerConnection.receive(new PacketPlayInUseEntity(target.getEntityId(),
                attack ? PacketPlayInUseEntity.EnumEntityUseAction.ATTACK : PacketPlayInUseEntity.EnumEntityUseAction.INTERACT));
    }

    /** What the server does with a packet that has passed this player's pipeline. */
    private void handlePacket(Object packet) {
        if (packet instanceof PacketPlayInUseEntity) {
            PacketPlayInUseEntity use = (PacketPlayInUseEntity) packet;
            Entity target = world.getEntity(use.getEntityId());
            if (target == null) {
                return;
            }
            if (use.a() == PacketPlayInUseEntity.EnumEntityUseAction.ATTACK) {
                // The damage is always 1, whatever is held; the server works it out from the
                // weapon, its enchantments and the attacker's effects.
                EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(this, target, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1);
                server.getPluginManager().callEvent(e);
                if (!e.isCancelled() && target instanceof LivingEntity) {
                    LivingEntity living = (LivingEntity) target;
                    living.setHealth(Math.max(0, living.getHealth() - e.getDamage()));
                }
            } else {
                server.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(this, target));
                server.getPluginManager().callEvent(new PlayerInteractEntityEvent(this, target));
            }
        } else if (packet instanceof PacketPlayInClientCommand) {
            respawn();
        }
    }

    /** Casts the fishing rod, or reels the hook in when it is out; the fish event each time. */
    public void fish() {
        if (hook == null || hook.isDead()) {
            hook = launchProjectile(FishHook.class);
            server.getPluginManager().callEvent(new PlayerFishEvent(this, hook));
        } else {
            server.getPluginManager().callEvent(new PlayerFishEvent(this, hook));
            hook.remove();
            hook = null;
        }
    }

    /** Drops the held item: the drop event, then the item lies in the world. */
    public void dropHeld() {
        ItemStack item = inventory.getItemInHand();
        if (item == null || item.getType() == Material.AIR) {
            return;
        }
        PlayerDropItemEvent e = new PlayerDropItemEvent(this);
        server.getPluginManager().callEvent(e);
        if (!e.isCancelled()) {
            inventory.setItemInHand(null);
            world.dropItemNaturally(getEyeLocation(), item);
        }
    }

    /** An experience orb reaches the player: the exp-change event, then the amount left fills the bar, level by level. */
    public void collectExp(int amount) {
        PlayerExpChangeEvent e = new PlayerExpChangeEvent(this, amount);
        server.getPluginManager().callEvent(e);
        for (int i = 0; i < e.getAmount(); i++) {
            int needed = level >= 30 ? 9 * level - 158 : level >= 15 ? 5 * level - 38 : 2 * level + 7;
            exp += 1f / needed;
            if (exp >= 1) {
                exp -= 1;
                level++;
            }
        }
    }

    /** Fall damage: the damage event, then the health it leaves. */
    public void damage(double amount) {
        EntityDamageEvent e = new EntityDamageEvent(this, EntityDamageEvent.DamageCause.FALL, amount);
        server.getPluginManager().callEvent(e);
        if (!e.isCancelled()) {
            setHealth(Math.max(0, getHealth() - e.getDamage()));
        }
    }

    public void breakBlock(Block block) {
        BlockBreakEvent e = new BlockBreakEvent(this);
        server.getPluginManager().callEvent(e);
        if (!e.isCancelled()) {
            block.setType(Material.AIR);
        }
    }

    /** Places the held block there. */
    public void placeBlock(Block block) {
        ItemStack item = inventory.getItemInHand();
        if (item == null || item.getType() == Material.AIR) {
            return;
        }
        BlockPlaceEvent e = new BlockPlaceEvent(this);
        server.getPluginManager().callEvent(e);
        if (!e.isCancelled()) {
            block.setType(item.getType());
        }
    }

    // ---- inventories ----

    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public ItemStack getItemInHand() { return inventory.getItemInHand(); }
    @Override public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }

    /** The open inventory, or the player's own when none is open. */
    @Override
    public InventoryView getOpenInventory() {
        return openView != null ? openView : new CraftInventoryView(this, inventory);
    }

    public boolean hasInventoryOpen() {
        return openView != null;
    }

    /** Opens it and shows its title and every non-empty slot. */
    @Override
    public InventoryView openInventory(Inventory inv) {
        // No InventoryOpenEvent fires here, so the view always opens; on the server a cancelled
        // open leaves it closed and the method returns null.
        openView = new CraftInventoryView(this, inv);
        receive("[Inventar] " + openView.getTitle());
        ItemStack[] contents = inv.getContents();
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null && contents[i].getType() != Material.AIR) {
                receive("  " + i + ": " + CraftItemStack.describe(contents[i]));
            }
        }
        return openView;
    }

    @Override
    public void closeInventory() {
        // No InventoryCloseEvent fires here, unlike on the server.
        if (openView != null) {
            openView = null;
            cursor = null;
            receive("[Inventar geschlossen]");
        }
    }

    /** Clicks a slot of the open view: the click event first; a click not cancelled takes the item onto the cursor. */
    public void click(int rawSlot) {
        InventoryView view = getOpenInventory();
        InventoryClickEvent e = new InventoryClickEvent(view, rawSlot);
        server.getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            return;
        }
        ItemStack current = e.getCurrentItem();
        if (current != null && current.getType() != Material.AIR && cursor == null) {
            cursor = current;
            Inventory clicked = rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
            clicked.setItem(e.getSlot(), null);
        }
    }

    @Override
    public String describe() {
        return "PLAYER #" + getEntityId() + " " + name + " " + location;
    }

    /** The player's state for the console's show: place, mode, health, food, flight, effects, hidden players, rain, time, hotbar, armour, name. */
    public List<String> describeState() {
        List<String> lines = new ArrayList<>();
        lines.add("Ort: " + location + " (Blick " + location.getYaw() + "/" + location.getPitch() + ")" + (onGround ? " am Boden" : " in der Luft"));
        lines.add("Modus: " + gameMode + ", Leben: " + getHealth() + "/" + getMaxHealth() + ", Hunger: " + foodLevel + ", Level: " + level
                + ", Fliegen: " + (flying ? "ja" : "nein") + " (erlaubt: " + (allowFlight ? "ja" : "nein") + ")"
                + (sneaking ? ", schleicht" : "") + (sprinting ? ", sprintet" : "") + (dead ? ", tot" : ""));
        lines.add("Name: " + getCustomName() + ", Effekte: " + getActivePotionEffects() + ", Geschwindigkeit: " + velocity
                + (getVehicle() != null ? ", reitet auf " + ((CraftEntity) getVehicle()).describe() : ""));
        List<String> unseen = new ArrayList<>();
        for (UUID u : hidden) {
            unseen.add(server.getOfflinePlayer(u).getName());
        }
        lines.add("Sieht nicht: " + unseen + ", Regen: " + (world.hasStorm() ? "ja" : "nein") + ", Zeit: " + world.getTime());
        for (int i = 0; i < 9; i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null && item.getType() != Material.AIR) {
                lines.add((i == inventory.getHeldItemSlot() ? "* " : "  ") + "Slot " + i + ": " + CraftItemStack.describe(item));
            }
        }
        if (openView != null) {
            lines.add("Offen: " + openView.getTitle());
            ItemStack[] contents = openView.getTopInventory().getContents();
            for (int i = 0; i < contents.length; i++) {
                if (contents[i] != null && contents[i].getType() != Material.AIR) {
                    lines.add("  " + i + ": " + CraftItemStack.describe(contents[i]));
                }
            }
        }
        String[] armour = {"Schuhe", "Hose", "Brust", "Helm"};
        ItemStack[] worn = inventory.getArmorContents();
        for (int i = 0; i < worn.length; i++) {
            if (worn[i] != null && worn[i].getType() != Material.AIR) {
                lines.add("  " + armour[i] + ": " + CraftItemStack.describe(worn[i]));
            }
        }
        return lines;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftPlayer && ((CraftPlayer) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
