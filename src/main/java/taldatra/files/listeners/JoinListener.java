/*
 * Prepares a player when they join. With at least one lobby it hides the default join message,
 * moves the player and sets their custom name. It then sends the configured welcome chat and
 * title, gives the lobby inventory, and resets food, health, level, experience and game mode
 * before a level-up sound. Without lobbies it only removes the custom name and puts max health
 * back to 20.
 */
package taldatra.files.listeners;

import com.connorlinfoot.titleapi.TitleAPI;

import taldatra.files.Main;
import taldatra.files.utils.inventory.LobbyInventory;
import taldatra.files.utils.manager.CustomNameManager;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    private Main main;

    public JoinListener(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if(LobbyManager.existsLobbys()) {

            // A null join message stops the server's broadcast, and the configurable messages
            // below take its place.
            e.setJoinMessage(null);

            // Teleport runs first so the level-up sound below plays at the new location. The name
            // is set before the messages, which put it in for %player%.
            teleport(p);
            setCustomName(p);
            setWelcomeMessage(p);
            setWelcomeTitle(p);
            setInventory(p);

            p.setFoodLevel(20);
            // Max health is set before health because health may not exceed the maximum. 6 points
            // is three hearts.
            p.setMaxHealth(6);
            p.setHealth(6);

            p.setLevel(0);
            p.setExp(0);

            p.setGameMode(GameMode.SURVIVAL);

            p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
        } else{
            new CustomNameManager(p).removeCustomName();
            p.setMaxHealth(20);
        }
    }

    /**
     * With the login-position setting on, the player goes to the spawn stored in the config and
     * stays put if that world is not loaded. Otherwise a player outside every lobby is sent to the
     * spawn of the first lobby world, and one already in a lobby is not moved.
     */
    private void teleport(Player p) {
        if (MySQLPlayer.isLoginPosition(p)) {
            World world = Bukkit.getWorld(Main.getConfigYML().getConfig().getString("Spawn.Location.World"));
            if (world != null) {
                p.teleport(new Location(world, Main.getConfigYML().getConfig().getDouble("Spawn.Location.X"), Main.getConfigYML().getConfig().getDouble("Spawn.Location.Y"), Main.getConfigYML().getConfig().getDouble("Spawn.Location.Z"), (float) Main.getConfigYML().getConfig().getDouble("Spawn.Location.Yaw"), (float) Main.getConfigYML().getConfig().getDouble("Spawn.Location.Pitch")));
            }
        } else {
            if (!LobbyManager.isInLobby(p)) {
                // Only the first entry of the lobby list is used as the target.
                p.teleport(Bukkit.getWorld(LobbyManager.getLobbys().get(0)).getSpawnLocation());
            }
        }
    }

    private void setWelcomeMessage(Player p) {

        if (Main.getMessagesYML().getConfig().getBoolean("Messages.Player.Join.Message.Target.Enable")) {

            if (Main.getMessagesYML().getConfig().getBoolean("Messages.Player.Join.Message.Target.ChatClear")) {
                // 150 blank lines push earlier chat out of sight before the welcome text.
                for (int i = 0; i < 150; i++) {
                    p.sendMessage(" ");
                }
            }

            p.sendMessage(Main.getMessagesYML().getMessage("Messages.Player.Join.Message.Target.Message", p));

        }

        if (Main.getMessagesYML().getConfig().getBoolean("Messages.Player.Join.Message.Other.Enable")) {

            Bukkit.getOnlinePlayers().forEach(all -> {

                // The joining player is left out of the message meant for others.
                if (p != all) {
                    all.sendMessage(Main.getMessagesYML().getMessage("Messages.Player.Join.Message.Other.Message", p));
                }
            });

        }

    }

    private void setWelcomeTitle(Player p) {
        if (Main.getMessagesYML().getConfig().getBoolean("Messages.Player.Join.Title.Enable")) {
            Main.getTitleAPI();
            // The three 25s are fade-in, stay and fade-out in ticks. The title lines are read
            // without a player, unlike the chat messages.
            TitleAPI.sendFullTitle(p, 25, 25, 25, Main.getMessagesYML().getMessage("Messages.Player.Join.Title.Line.1"), Main.getMessagesYML().getMessage("Messages.Player.Join.Title.Line.2"));
        }
    }

    private void setInventory(Player p) {
        new LobbyInventory(p).build();
    }

    private void setCustomName(Player p) {
        new CustomNameManager(p).setCustomName();
    }
}
