// Stand-in for the Bukkit API's Block (the Minecraft server is the host; see README).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {

    Material getType();

    void setType(Material type);

    int getX();

    int getY();

    int getZ();

    Location getLocation();


}
