/*
 * Builds a sidebar scoreboard per player from configured entries, sorts every online player into a
 * rank team on it, and keeps it current. updateScoreboard, run each second by startScheduler for
 * lobby players, rewrites only the changing entries and team membership on the board the player
 * already has. Changing entries show their text through a team suffix on a fixed colour-code row,
 * so the text can change without adding rows. The join and world-change handlers decide when
 * boards are built, emptied or lose their sidebar, and an optional title animation runs as one
 * repeating task per player, kept in the animation map.
 */
package taldatra.files.utils.manager;

import java.util.HashMap;

import taldatra.files.Main;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreboardManager implements Listener {

	/**
	 * Set by the constructor and used by startAnimation to schedule its task, so an instance must
	 * exist before any animation starts.
	 */
	private static Main main;
	static Scoreboard scoreboard;

	public ScoreboardManager(Main plugin) {
		main = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	static HashMap<Player, BukkitRunnable> animation = new HashMap<>();

	public static void createScoreboard(Player p) {
		Scoreboard sb = Bukkit.getScoreboardManager().getNewScoreboard();
		Objective obj = sb.getObjective("aaa");
		if (obj == null) {
			obj = sb.registerNewObjective("aaa", "bbb");
		}
		obj.setDisplaySlot(DisplaySlot.SIDEBAR);
		// With animation on, the title is left to the animation task, whose first run comes on a
		// later tick, after p.setScoreboard below has made sb the player's board.
		if (MySQLPlayer.isScoreboardAnimation(p))
			startAnimation(p);
		else
			obj.setDisplayName(Main.getConfigYML().getMessage("Scoreboard.Title", p));


		// Each config key becomes the row's score, e.g. key "3" gives score 3; a non-numeric key
		// throws NumberFormatException out of this method.
		if (!Main.getConfigYML().getEntrys().isEmpty())
			for (String entryname : Main.getConfigYML().getEntrys()) {
				Integer entry = Integer.parseInt(entryname);
				// Updating entries get a row named by their colour code, with the text in the
				// suffix of the team named after the key, and are skipped when no colour is set;
				// static entries use the text itself as the row name.
				if (Main.getConfigYML().mustEntryUpdate(entry)){
					if(Main.getConfigYML().getEntryChatColor(entry) != null)
					obj.getScore(updateTeam(sb, entryname, Main.getConfigYML().getEntry(p, entry), Main.getConfigYML().getEntryChatColor(entry))).setScore(entry);
				}else
					obj.getScore(Main.getConfigYML().getEntry(p, entry)).setScore(entry);
		}

		Team admin = getTeam(sb, "0000Admin", "§4Admin §8● §4", "§4");
		Team dev = getTeam(sb, "0001Dev", "§bDev §8● §b", "§b");
		Team mod = getTeam(sb, "0002Mod", "§2Mod §8● §2", "§2");
		Team builder = getTeam(sb, "0003Builder", "§eBuilder §8● §e", "§e");
		Team sup = getTeam(sb, "0004Sup", "§9Sup §8● §9", "§9");
		Team yt = getTeam(sb, "0005YT", "§5YT §8● §5", "§5");
		Team vip = getTeam(sb, "0006VIP", "§3VIP §8● §3", "§3");
		Team premim = getTeam(sb, "0007Premium", "§6Premium §8● §6", "§6");
		Team spieler = getTeam(sb, "0008Spieler", "§7Spieler §8● §7", "§7");

		// Each player joins the first team whose permission they hold, checked from admin down, so
		// a player with rank.admin and rank.vip lands in admin; holding none gives the last team.
		// Only sb changes here, so other players' boards learn of p through updateScoreboard.
		Bukkit.getOnlinePlayers().forEach(all -> {
			if (all.hasPermission("rank.admin")) {
				admin.addPlayer(all);
			} else if (all.hasPermission("rank.dev")) {
				dev.addPlayer(all);
			} else if (all.hasPermission("rank.mod")) {
				mod.addPlayer(all);
			} else if (all.hasPermission("rank.builder")) {
				builder.addPlayer(all);
			} else if (all.hasPermission("rank.sup")) {
				sup.addPlayer(all);
			} else if (all.hasPermission("rank.youtuber")) {
				yt.addPlayer(all);
			} else if (all.hasPermission("rank.vip")) {
				vip.addPlayer(all);
			} else if (all.hasPermission("rank.premium")) {
				premim.addPlayer(all);
			} else {
				spieler.addPlayer(all);
			}
		});


		p.setScoreboard(sb);
		scoreboard = sb;
	}

	/**
	 * Gets or creates the team, sets its suffix to the shown text and adds the colour code as its
	 * entry, returning that code as the row name to score.
	 */
	public static String updateTeam(Scoreboard sb, String teamName, String suffix, ChatColor entry) {
		Team team = sb.getTeam(teamName);
		if(team == null)
			team = sb.registerNewTeam(teamName);
		team.setSuffix(suffix);
		team.addEntry(entry.toString());
		return entry.toString();
	}

	/**
	 * Does nothing with the scoreboard switched off; static rows keep the text they got in
	 * createScoreboard.
	 */
	public static void updateScoreboard(Player p) {
		if (MySQLPlayer.isScoreboard(p)) {
			if (p.getScoreboard() == null)
				createScoreboard(p);
			Scoreboard sb = p.getScoreboard();
			// Null when the board was not built by createScoreboard; the exception this causes for
			// each entry is swallowed by the catch below.
			Objective obj = sb.getObjective("aaa");

			if (!Main.getConfigYML().getEntrys().isEmpty()) {
				for (String entryname : Main.getConfigYML().getEntrys()) {
					Integer entry = Integer.parseInt(entryname);
					if (Main.getConfigYML().mustEntryUpdate(entry)) {
						try {
							obj.getScore(updateTeam(sb, entryname, Main.getConfigYML().getEntry(p, entry), Main.getConfigYML().getEntryChatColor(entry))).setScore(entry);
						} catch (Exception e) {
						}
					}
				}
			}


			Team admin = getTeam(sb, "0000Admin", "§4Admin §8● §4", "§4");
			Team dev = getTeam(sb, "0001Dev", "§bDev §8● §b", "§b");
			Team mod = getTeam(sb, "0002Mod", "§2Mod §8● §2", "§2");
			Team builder = getTeam(sb, "0003Builder", "§eBuilder §8● §e", "§e");
			Team sup = getTeam(sb, "0004Sup", "§9Sup §8● §9", "§9");
			Team yt = getTeam(sb, "0005YT", "§5YT §8● §5", "§5");
			Team vip = getTeam(sb, "0006VIP", "§3VIP §8● §3", "§3");
			Team premim = getTeam(sb, "0007Premium", "§6Premium §8● §6", "§6");
			Team spieler = getTeam(sb, "0008Spieler", "§7Spieler §8● §7", "§7");

			Bukkit.getOnlinePlayers().forEach(all -> {
				if (all.hasPermission("rank.admin")) {
					admin.addPlayer(all);
				} else if (all.hasPermission("rank.dev")) {
					dev.addPlayer(all);
				} else if (all.hasPermission("rank.mod")) {
					mod.addPlayer(all);
				} else if (all.hasPermission("rank.builder")) {
					builder.addPlayer(all);
				} else if (all.hasPermission("rank.sup")) {
					sup.addPlayer(all);
				} else if (all.hasPermission("rank.youtuber")) {
					yt.addPlayer(all);
				} else if (all.hasPermission("rank.vip")) {
					vip.addPlayer(all);
				} else if (all.hasPermission("rank.premium")) {
					premim.addPlayer(all);
				} else {
					spieler.addPlayer(all);
				}
			});

		}
	}

	public static Team getTeam(Scoreboard sb, String teamName, String prefix, String suffix) {
		Team team = sb.getTeam(teamName);
		if (team == null)
			team = sb.registerNewTeam(teamName);
		team.setPrefix(prefix);
		team.setSuffix(suffix);
		return team;
	}

	public static void startAnimation(Player p) {
		try {
			if (animation.containsKey(p)) {
				animation.get(p).cancel();
				animation.remove(p);
			}
			if (p.getScoreboard() == null)
				createScoreboard(p);
			animation.put(p, new BukkitRunnable() {
				String title = Main.getConfigYML().getMessage("Scoreboard.Animation.Text", p);
				char[] letters = title.toCharArray();
				String currenttitle = "";
				Integer animationstate = 0;

				@Override
				public void run() {
					// Each run shows currenttitle, then adds the next letter. For "ab" the runs
					// show "", "a", "ab"; on the third, state 2 reaches the length, the text is
					// cleared and state set to -1, which the increment below turns back to 0. The
					// colour value must name a ChatColor constant or valueOf throws.
					if (LobbyManager.isInLobby(p) && MySQLPlayer.isScoreboard(p) && p.isOnline() && MySQLPlayer.isScoreboardAnimation(p)) {
						p.getScoreboard().getObjective(DisplaySlot.SIDEBAR).setDisplayName(Main.getConfigYML().getMessage("Scoreboard.Animation.Prefix") + ChatColor.valueOf(Main.getConfigYML().getMessage("Scoreboard.Animation.Color")) + currenttitle + Main.getConfigYML().getMessage("Scoreboard.Animation.Suffix"));
						if (animationstate >= letters.length) {
							currenttitle = "";
							animationstate = -1;
						}
						if (animationstate >= 0)
							currenttitle += letters[animationstate];
					} else {
						if (animation.containsKey(p)) {
							animation.get(p).cancel();
							animation.remove(p);
						}
					}
					animationstate++;
				}
			});
			// Runs every 5 ticks with no initial delay; any exception while setting up is
			// swallowed.
			animation.get(p).runTaskTimer(main, 0, 5);
		} catch (Exception e) {
		}
	}

	/**
	 * Runs every 20 ticks, first after 20; each call adds another timer.
	 */
	public static void startScheduler() {
		new BukkitRunnable() {
			@Override
			public void run() {
				Bukkit.getOnlinePlayers().forEach(all -> {
					if (LobbyManager.isInLobby(all))
						ScoreboardManager.updateScoreboard(all);
				});
			}
		}.runTaskTimer(Main.getInstance(), 20, 20);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Nothing happens unless lobbies exist. With the scoreboard off, the board is still built
		// for its rank teams and only the sidebar objective is removed.
		if (LobbyManager.existsLobbys()) {
			if (MySQLPlayer.isScoreboard(p)) {
				createScoreboard(p);
			} else {
				createScoreboard(p);
				p.getScoreboard().getObjective(DisplaySlot.SIDEBAR).unregister();
			}
		}
	}

	@EventHandler
	public void onWorldChange(PlayerChangedWorldEvent e) {
		Player p = e.getPlayer();
		if (LobbyManager.existsLobbys()) {
			if (animation.containsKey(p)) {
				animation.get(p).cancel();
				animation.remove(p);
			}
			if (p.getScoreboard() != null)
				if (!LobbyManager.isInLobby(p)) {
					// Leaving a lobby world for a non-lobby one gives an empty board; moving
					// between non-lobby worlds leaves the board as it is.
					if (new LobbyManager(e.getFrom().getName()).exists())
						p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
				} else {
					if (MySQLPlayer.isScoreboard(p)) {
						new BukkitRunnable() {

							@Override
							public void run() {
								createScoreboard(p);
							}
						}.runTaskLater(Main.getInstance(), 2);
					} else {
						new BukkitRunnable() {

							@Override
							public void run() {
								createScoreboard(p);
								p.getScoreboard().getObjective(DisplaySlot.SIDEBAR).unregister();
							}
						}.runTaskLater(Main.getInstance(), 2);
					}
				}
		}
	}
}
