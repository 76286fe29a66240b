// Stand-in for the Bukkit API's SkullMeta (the Minecraft server is the host; see README).
package org.bukkit.inventory.meta;

/** Meta of a skull item: the name of the player whose head it shows. */
public interface SkullMeta extends ItemMeta {

    /** The owner's name, or null. */
    String getOwner();

    boolean hasOwner();

    /**
     * Sets the owner by player name; null removes it.
     *
     * @return false if the name is not a possible player name (longer than 16 characters)
     */
    boolean setOwner(String owner);

    SkullMeta clone();
}
