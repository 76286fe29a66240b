// Stand-in for the Bukkit API's Block (the Minecraft server is the host; see README).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {

    Material getType();

    void setType(Material type);

    byte getData();

    void setData(byte data);

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();


}
