// Stand-in for the server's falling block (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;

/** A block that falls; on the ground it becomes that block again and the entity is gone. */
public class CraftFallingBlock extends CraftEntity implements FallingBlock {

    private final Material material;

    public CraftFallingBlock(CraftWorld world, Location location, Material material) {
        super(world, location, EntityType.FALLING_BLOCK);
        this.material = material;
        gravity = 0.04;
        onGround = false;
    }

    @Override
    protected void onLand() {
        world.getBlockAt(location).setType(material);
        remove();
    }
}
