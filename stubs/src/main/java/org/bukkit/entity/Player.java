// Stand-in for the Bukkit API's Player (the Minecraft server is the host; see README).
package org.bukkit.entity;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Unlike Bukkit's Player, this stub does not extend Conversable or PluginMessageRecipient.
 */
public interface Player extends HumanEntity, OfflinePlayer {

    String getDisplayName();

    void kickPlayer(String message);

    void chat(String message);

    boolean performCommand(String command);

    boolean isSneaking();

    boolean isSprinting();

    boolean isFlying();

    void setFlying(boolean value);

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    void setFoodLevel(int value);

    int getFoodLevel();

    void setLevel(int level);

    int getLevel();

    void setExp(float exp);

    void hidePlayer(Player player);

    void showPlayer(Player player);

    boolean canSee(Player player);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void playEffect(Location location, Effect effect, int data);

    void updateInventory();

    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard);
}
