// Stand-in for the Bukkit API's InventoryType (the Minecraft server is the host; see README).
package org.bukkit.event.inventory;

/** The kinds of inventory, each with its number of slots and the title it opens with. */
public enum InventoryType {
    CHEST(27, "Chest"),
    PLAYER(36, "Player"),
    BREWING(4, "Brewing");

    private final int defaultSize;
    private final String defaultTitle;

    InventoryType(int defaultSize, String defaultTitle) {
        this.defaultSize = defaultSize;
        this.defaultTitle = defaultTitle;
    }

    public int getDefaultSize() {
        return defaultSize;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }
}
