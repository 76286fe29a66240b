// Stand-in for the server's firework rocket (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.event.entity.FireworkExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.util.Vector;

/** A rocket rises for 10 ticks per power level plus 10, then explodes (the explode event) and is gone. */
public class CraftFirework extends CraftEntity implements Firework {

    private FireworkMeta meta = (FireworkMeta) new ItemStack(Material.FIREWORK).getItemMeta();

    public CraftFirework(CraftWorld world, Location location) {
        super(world, location, EntityType.FIREWORK);
        velocity = new Vector(0, 0.5, 0);
    }

    @Override public FireworkMeta getFireworkMeta() { return (FireworkMeta) meta.clone(); }
    @Override public void setFireworkMeta(FireworkMeta meta) { this.meta = (FireworkMeta) meta.clone(); }

    @Override
    public void tick() {
        ticksLived++;
        moveTo(location.clone().add(velocity));
        if (ticksLived >= 10 * (meta.getPower() + 1)) {
            getServer().getPluginManager().callEvent(new FireworkExplodeEvent(this));
            remove();
        }
    }
}
