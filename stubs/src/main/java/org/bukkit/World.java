// Stand-in for the Bukkit API's World (the Minecraft server is the host; see README).
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {

    String getName();

    Location getSpawnLocation();

    List<Player> getPlayers();

    List<Entity> getEntities();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    Entity spawnEntity(Location location, EntityType type);

    <T extends Entity> T spawn(Location location, Class<T> clazz);

    FallingBlock spawnFallingBlock(Location location, Material material, byte data);

    Item dropItem(Location location, ItemStack item);

    Item dropItemNaturally(Location location, ItemStack item);

    boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks);

    LightningStrike strikeLightningEffect(Location location);

    void playEffect(Location location, Effect effect, int data);

    <T> void playEffect(Location location, Effect effect, T data);

    void playEffect(Location location, Effect effect, int data, int radius);

    void playSound(Location location, Sound sound, float volume, float pitch);

    boolean hasStorm();

    void setStorm(boolean storm);

    boolean setGameRuleValue(String rule, String value);
}
