// Stand-in for the server's lightning effect (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;

/** An effect-only strike: it harms nothing and is gone after 20 ticks. */
public class CraftLightningStrike extends CraftEntity implements LightningStrike {

    public CraftLightningStrike(CraftWorld world, Location location) {
        super(world, location, EntityType.LIGHTNING);
    }

    @Override
    public void tick() {
        if (++ticksLived >= 20) {
            remove();
        }
    }
}
