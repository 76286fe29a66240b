/*
 * Keeps lobby players' visibility and chat apart by world, reacting to join, world-change and chat
 * events once the constructor registers it with Bukkit. Visibility combines each player's hide
 * mode from HidePlayer with the lobby list from LobbyManager. When the BungeeCord tablist option
 * is on, players in different worlds are also hidden from each other, so only worldmates appear.
 * Chat in a lobby gets a rank prefix and, with the BungeeCord chat option, is delivered by hand
 * only to players in the sender's world.
 */
package taldatra.files.utils.manager;

import taldatra.files.Main;
import taldatra.files.commands.MuteCommand;
import taldatra.files.listeners.PetListener;
import taldatra.files.lobbyitems.HidePlayer;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class HideManager implements Listener {

    private Main main;

    public HideManager(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Acts only when lobbies exist and the joining player is in a lobby world.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (LobbyManager.existsLobbys()) {
            if (LobbyManager.isInLobby(p)) {
                if (Main.getConfigYML().isBungeeCordTablist()) {
                    // With the tablist option, a worldmate sees the newcomer unless that worldmate
                    // is in hide mode, and the newcomer always sees worldmates. Players elsewhere
                    // don't see the newcomer if they stand in a lobby, and the newcomer never sees
                    // them.
                    for (Player all : Bukkit.getOnlinePlayers()) {
                        if (p != all) {
                            if (p.getWorld() == all.getWorld()) {
                                if (HidePlayer.isInHideMode(all)) {
                                    all.hidePlayer(p);
                                } else {
                                    all.showPlayer(p);
                                }
                                p.showPlayer(all);
                            } else {
                                if (LobbyManager.isInLobby(all)) {
                                    all.hidePlayer(p);
                                } else {
                                    all.showPlayer(p);
                                }
                                p.hidePlayer(all);
                            }
                        }
                    }
                } else {
                    // Without the option, worlds don't matter: the newcomer sees everyone and is
                    // hidden only from players in hide mode; the newcomer's own hide mode isn't
                    // applied here.
                    for (Player all : Bukkit.getOnlinePlayers()) {
                        if (p != all) {
                        	p.showPlayer(all);
                            if (HidePlayer.isInHideMode(all)) {
                                all.hidePlayer(p);
                            } else {
                                all.showPlayer(p);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reapplies visibility after a world change; with no lobbies configured nothing happens.
     */
    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent e) {
        Player p = e.getPlayer();
        if (LobbyManager.existsLobbys()) {
            if (Main.getConfigYML().isBungeeCordTablist()) {
                if (LobbyManager.isInLobby(p)) {
                    for (Player all : Bukkit.getOnlinePlayers()) {
                        if (p != all) {
                            // Between worldmates, each side's own hide mode decides whether it
                            // sees the other.
                            if (p.getWorld() == all.getWorld()) {
                                if (HidePlayer.isInHideMode(p)) {
                                    p.hidePlayer(all);
                                } else {
                                    p.showPlayer(all);
                                }
                                if (HidePlayer.isInHideMode(all)) {
                                    all.hidePlayer(p);
                                } else {
                                    all.showPlayer(p);
                                }
                            } else {
                                // Players in other worlds are hidden from p, and p is hidden from
                                // them only if they stand in a lobby.
                                p.hidePlayer(all);
                                if (LobbyManager.isInLobby(all)) {
                                   all.hidePlayer(p);
                                } else {
									all.showPlayer(p);
								}
                            }
                        }
                    }
                } else {
                    // p has moved to a non-lobby world: lobby players stop seeing p, everyone else
                    // sees p, and p sees everyone.
                    Bukkit.getOnlinePlayers().forEach(all -> {
                        if (p != all) {
                            if (LobbyManager.isInLobby(all)){
                                all.hidePlayer(p);
                            }else{
                                all.showPlayer(p);
                            }
                        }
                        p.showPlayer(all);
                    });
                }
            } else {
                // Without the tablist option, only a move into a lobby is handled, applying both
                // players' hide modes across all worlds.
                if (LobbyManager.isInLobby(p)) {
                    for (Player all : Bukkit.getOnlinePlayers()) {
                        if (p != all) {
                        	if (HidePlayer.isInHideMode(p)) {
	                            p.hidePlayer(all);
	                        } else {
	                            p.showPlayer(all);
	                        }
	                        if (HidePlayer.isInHideMode(all)) {
	                            all.hidePlayer(p);
	                        } else {
	                            all.showPlayer(p);
	                        }
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips events another listener already cancelled; when no lobbies are configured, chat is
     * left alone.
     */
    @EventHandler
    public void onChat (AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        if (!e.isCancelled()) {
            if (LobbyManager.existsLobbys()) {
                if (LobbyManager.isInLobby(p)) {
                    // A player renaming a pet, an active global mute or a muted sender gets the
                    // message cancelled instead of formatted.
                    if (!PetListener.getChangePetName().contains(p) && !MuteCommand.isGlobalMute() && !MySQLPlayer.isMuted(p)) {
                        // the message ends up inside a format string, so '%' has to be escaped
                        String msg = e.getMessage().replace("%", "%%");
                        if (p.hasPermission("rank.admin")) {
                            // The message is appended into the format itself. '&' becomes the '§'
                            // colour marker for ranks down to VIP, while the '&' of premium and
                            // default players stays literal.
                            e.setFormat("§4Admin §8| §4" + p.getName() + " §8§l⌘ §7" + msg.replace("&", "§"));
                        } else if (p.hasPermission("rank.dev")) {
                            e.setFormat("§bDev §8| §b" + p.getName() + " §8§l⌘ §7" + msg.replace("&", "§"));
                        } else if (p.hasPermission("rank.mod")) {
                            e.setFormat("§2Mod §8| §2" + p.getName() + " §8§l⌘ §7" + msg.replace("&", "§"));
                        } else if (p.hasPermission("rank.builder")) {
                            e.setFormat("§eBuilder §8| §e" + p.getName() + " §8§l⌘ §7" + msg.replace("&", "§"));
                        } else if (p.hasPermission("rank.sup")) {
                            e.setFormat("§9Sup §8| §9" + p.getName() + " §8§l⌘ §7" + msg.replace("&", "§"));
                        } else if (p.hasPermission("rank.youtuber")) {
                            e.setFormat("§5YT §8| §5" + p.getName() + " §8§l⌘ §7" + msg.replace("&", "§"));
                        } else if (p.hasPermission("rank.vip")) {
                            e.setFormat("§3VIP §8| §3" + p.getName() + " §8§l⌘ §7" + msg.replace("&", "§"));
                        } else if (p.hasPermission("rank.premium")) {
                            e.setFormat("§6Premium §8| §6" + p.getName() + " §8§l⌘ §7" + msg);
                        } else {
                            e.setFormat("§7" + p.getName() + " §8§l⌘ §7" + msg);
                        }
                        // With BungeeCord chat, each worldmate cancels the event and gets the line
                        // sent directly with a ping sound. Because the sender shares its own
                        // world, the event always ends cancelled here. '%%' is turned back into
                        // '%' since no formatter runs on this path.
                        if (Main.getConfigYML().isBungeeCordChat()) {
                            Bukkit.getOnlinePlayers().forEach(all -> {
                                if (p.getWorld() == all.getWorld()) {
                                    e.setCancelled(true);
                                    all.sendMessage(e.getFormat().replace("%%", "%"));
                                    all.playSound(all.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2F, 3F);
                                } else if (p != all) {
                                    if (LobbyManager.isInLobby(all)) {
                                        e.setCancelled(true);
                                    }
                                }
                            });
                        }
                    } else {
                        e.setCancelled(true);
                    }
                } else {
                    // A sender outside the lobbies has the message cancelled as soon as any other
                    // online player is in a lobby, so it reaches nobody through the normal chat
                    // broadcast.
                    Bukkit.getOnlinePlayers().forEach(all -> {
                        if (p != all) {
                            if (LobbyManager.isInLobby(all)) {
                                e.setCancelled(true);
                            }
                        }
                    });
                }
            }
        }
    }

}
