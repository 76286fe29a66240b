// Stand-in for the Bukkit API's Creature (the Minecraft server is the host; see README).
package org.bukkit.entity;

public interface Creature extends LivingEntity {
}
