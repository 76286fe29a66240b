// Stand-in for CraftBukkit's skull item meta (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.meta.SkullMeta;

/** Meta of SKULL_ITEM: the owner's player name on top of the common parts. */
public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {

    private static final int MAX_OWNER_LENGTH = 16;

    /**
     * This stub keeps only the owner's name as a string. CraftBukkit keeps a player profile built
     * from that name.
     */
    private String owner;

    public CraftMetaSkull() {
    }

    CraftMetaSkull(CraftMetaItem from) {
        super(from);
        if (from instanceof CraftMetaSkull) {
            this.owner = ((CraftMetaSkull) from).owner;
        }
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public boolean hasOwner() {
        return owner != null && !owner.isEmpty();
    }

    @Override
    public boolean setOwner(String owner) {
        if (owner != null && owner.length() > MAX_OWNER_LENGTH) {
            return false;
        }
        this.owner = owner == null || owner.isEmpty() ? null : owner;
        return true;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && owner == null;
    }

    @Override
    public CraftMetaSkull clone() {
        return (CraftMetaSkull) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && (owner == null ? ((CraftMetaSkull) o).owner == null : owner.equals(((CraftMetaSkull) o).owner));
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + (owner == null ? 0 : owner.hashCode());
    }
}
