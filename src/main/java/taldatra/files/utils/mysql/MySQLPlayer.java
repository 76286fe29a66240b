package taldatra.files.utils.mysql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import taldatra.files.Main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * A player's stored data, in the three tables that MySQL creates. Rows per player:
 * player: one row (settings, mute, coins).
 * friends: one row with the four friend settings, where friends, friend_requests and
 * friend_dispatchs are NULL; plus one row per friend (friends), per request received
 * (friend_requests) and per request sent (friend_dispatchs), each holding the other player's UUID.
 * extra: one row with the active_* columns, where features is NULL; plus one row per owned
 * feature (features = its id, such as "pet_sheep").
 * A player without rows reads as a new player: 0 coins, not muted, speed off, every other setting
 * and friend setting on, nothing active, nothing owned.
 */
public class MySQLPlayer implements Listener {

	private static final String FRIENDS = "friends";
	private static final String FRIEND_REQUESTS = "friend_requests";
	private static final String FRIEND_DISPATCHS = "friend_dispatchs";

	public MySQLPlayer(Main plugin) {
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * LOWEST runs before the other join handlers, which read these rows at NORMAL.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onJoin(PlayerJoinEvent e) {
		createPlayer(e.getPlayer().getUniqueId());
	}

	// Coins
	public static Integer getCoins(OfflinePlayer p) {
		Object coins = value("SELECT coins FROM player WHERE uuid = ?", id(p));
		return coins instanceof Number ? ((Number) coins).intValue() : 0;
	}

	public static void setCoins(OfflinePlayer p, int amount) {
		update("UPDATE player SET coins = ? WHERE uuid = ?", amount, id(p));
	}

	public static void addCoins(OfflinePlayer p, int amount) {
		update("UPDATE player SET coins = coins + ? WHERE uuid = ?", amount, id(p));
	}

	public static void removeCoins(OfflinePlayer p, int amount) {
		update("UPDATE player SET coins = coins - ? WHERE uuid = ?", amount, id(p));
	}

	// Mute
	public static Boolean isMuted(OfflinePlayer p) {
		return setting(p, "mute", false);
	}

	public static void mute(OfflinePlayer p) {
		setSetting(p, "mute", true);
	}

	public static void unmute(OfflinePlayer p) {
		setSetting(p, "mute", false);
	}

	// Personal settings
	public static Boolean isScoreboard(Player p) {
		return setting(p, "scoreboard", true);
	}

	public static void setScoreboard(Player p, boolean state) {
		setSetting(p, "scoreboard", state);
	}

	public static Boolean isInventoryAnimation(Player p) {
		return setting(p, "inv_animation", true);
	}

	public static void setInventoryAnimation(Player p, boolean state) {
		setSetting(p, "inv_animation", state);
	}

	public static Boolean isScrollSounds(Player p) {
		return setting(p, "scrollsounds", true);
	}

	public static void setScrollSounds(Player p, boolean state) {
		setSetting(p, "scrollsounds", state);
	}

	public static Boolean isScoreboardAnimation(Player p) {
		return setting(p, "sb_animation", true);
	}

	public static void setScoreboardAnimation(Player p, boolean state) {
		setSetting(p, "sb_animation", state);
	}

	public static Boolean isSneakInventory(Player p) {
		return setting(p, "sneak_inv", true);
	}

	public static void setSneakInventory(Player p, boolean state) {
		setSetting(p, "sneak_inv", state);
	}

	public static Boolean isDoublejump(Player p) {
		return setting(p, "doublejump", true);
	}

	public static void setDoublejump(Player p, boolean state) {
		setSetting(p, "doublejump", state);
	}

	public static Boolean isLoginPosition(Player p) {
		return setting(p, "login_pos", true);
	}

	public static void setLoginPosition(Player p, boolean state) {
		setSetting(p, "login_pos", state);
	}

	public static Boolean isSpeed(Player p) {
		return setting(p, "speed", false);
	}

	public static void setSpeed(Player p, boolean state) {
		setSetting(p, "speed", state);
	}

	// Friend settings (getter and setter names as the callers write them)
	public static Boolean allowFriendRequest(OfflinePlayer p) {
		return friendSetting(p, "friend_request");
	}

	public static void setAllowFriendFriendRequests(Player p, boolean state) {
		setFriendSetting(p, "friend_request", state);
	}

	public static Boolean allowFriendTeleport(OfflinePlayer p) {
		return friendSetting(p, "friend_teleport");
	}

	public static void setAllowFriendTeleport(Player p, boolean state) {
		setFriendSetting(p, "friend_teleport", state);
	}

	public static Boolean allowPartyRequests(Player p) {
		return friendSetting(p, "party_request");
	}

	public static void setAllowFriendPartyRequests(Player p, boolean state) {
		setFriendSetting(p, "party_request", state);
	}

	public static Boolean allowFriendOnlineState(OfflinePlayer p) {
		return friendSetting(p, "friend_online_state");
	}

	public static void setAllowFriendOnlineState(Player p, boolean state) {
		setFriendSetting(p, "friend_online_state", state);
	}

	// Friends, requests received and requests sent (dispatchs)
	public static List<UUID> getFriends(Player p) {
		return relations(FRIENDS, p);
	}

	public static Boolean hasFriends(Player p) {
		return !getFriends(p).isEmpty();
	}

	public static List<UUID> getFriendRequests(Player p) {
		return relations(FRIEND_REQUESTS, p);
	}

	public static Boolean hasFriendRequests(Player p) {
		return !getFriendRequests(p).isEmpty();
	}

	public static List<UUID> getFriendDispatchs(Player p) {
		return relations(FRIEND_DISPATCHS, p);
	}

	/**
	 * The target receives a request from the sender; the sender keeps it as a dispatch.
	 */
	public static void madeFriendRequest(Player sender, OfflinePlayer target) {
		addRelation(FRIEND_REQUESTS, target, sender);
		addRelation(FRIEND_DISPATCHS, sender, target);
	}

	/**
	 * The request and its dispatch are removed, and each becomes the other's friend.
	 */
	public static void acceptFriendRequest(OfflinePlayer requester, Player receiver) {
		removeRequest(requester, receiver);
		addRelation(FRIENDS, receiver, requester);
		addRelation(FRIENDS, requester, receiver);
	}

	public static void denyFriendRequest(OfflinePlayer requester, Player receiver) {
		removeRequest(requester, receiver);
	}

	public static void retractFriendDispatch(Player sender, OfflinePlayer target) {
		removeRequest(sender, target);
	}

	/**
	 * The friendship ends on both sides.
	 */
	public static void removeFriend(Player p, OfflinePlayer friend) {
		removeRelation(FRIENDS, p, friend);
		removeRelation(FRIENDS, friend, p);
	}

	// Owned features
	public static Boolean hasFeature(Player p, String feature) {
		return value("SELECT id FROM extra WHERE uuid = ? AND features = ?", id(p), feature) != null;
	}

	public static void addFeature(Player p, String feature) {
		update("INSERT INTO extra (uuid, features) VALUES (?, ?)", id(p), feature);
	}

	public static void removeFeature(Player p, String feature) {
		update("DELETE FROM extra WHERE uuid = ? AND features = ?", id(p), feature);
	}

	// Active items: null when none is chosen; setActiveX(p, null) clears
	public static String getGadget(Player p) {
		return active(p, "active_gadget");
	}

	public static Boolean hasGadget(Player p) {
		return getGadget(p) != null;
	}

	public static void setActiveGadget(Player p, String gadget) {
		setActive(p, "active_gadget", gadget);
	}

	public static String getBoots(Player p) {
		return active(p, "active_boots");
	}

	public static Boolean hasBoots(Player p) {
		return getBoots(p) != null;
	}

	public static void setActiveBoots(Player p, String boots) {
		setActive(p, "active_boots", boots);
	}

	public static String getHead(Player p) {
		return active(p, "active_head");
	}

	public static Boolean hasHead(Player p) {
		return getHead(p) != null;
	}

	public static void setActiveHead(Player p, String head) {
		setActive(p, "active_head", head);
	}

	public static String getTransform(Player p) {
		return active(p, "active_transform");
	}

	public static Boolean hasTransform(Player p) {
		return getTransform(p) != null;
	}

	public static void setActiveTransform(Player p, String transform) {
		setActive(p, "active_transform", transform);
	}

	public static String getPet(Player p) {
		return active(p, "active_pet");
	}

	public static Boolean hasPet(Player p) {
		return getPet(p) != null;
	}

	public static void setActivePet(Player p, String pet) {
		setActive(p, "active_pet", pet);
	}

	/**
	 * Never null: without a stored name the pet is named after its owner.
	 */
	public static String getPetName(Player p) {
		String name = active(p, "active_petname");
		return name != null ? name : "§7Haustier von §e" + p.getName();
	}

	public static void setActivePetName(Player p, String name) {
		// The column holds 30 characters; a longer name is cut rather than refused.
		if (name != null && name.length() > 30) {
			name = name.substring(0, 30);
		}
		setActive(p, "active_petname", name);
	}

	// Rows

	/**
	 * Adds the player's three base rows, with a new player's values, unless the player has them.
	 */
	private static void createPlayer(UUID uuid) {
		String id = uuid.toString();
		if (value("SELECT id FROM player WHERE uuid = ?", id) == null) {
			update("INSERT INTO player (uuid, scoreboard, inv_animation, scrollsounds, sb_animation, sneak_inv, doublejump, login_pos, speed, mute, coins) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					id, true, true, true, true, true, true, true, false, false, 0);
			update("INSERT INTO friends (uuid, party_request, friend_request, friend_teleport, friend_online_state) VALUES (?, ?, ?, ?, ?)",
					id, true, true, true, true);
			update("INSERT INTO extra (uuid) VALUES (?)", id);
		}
	}

	private static String id(OfflinePlayer p) {
		return p.getUniqueId().toString();
	}

	private static Boolean setting(OfflinePlayer p, String column, boolean standard) {
		return flag(value("SELECT " + column + " FROM player WHERE uuid = ?", id(p)), standard);
	}

	private static void setSetting(OfflinePlayer p, String column, boolean state) {
		update("UPDATE player SET " + column + " = ? WHERE uuid = ?", state, id(p));
	}

	private static Boolean friendSetting(OfflinePlayer p, String column) {
		return flag(value("SELECT " + column + " FROM friends WHERE uuid = ? AND friends IS NULL AND friend_requests IS NULL AND friend_dispatchs IS NULL", id(p)), true);
	}

	private static void setFriendSetting(OfflinePlayer p, String column, boolean state) {
		update("UPDATE friends SET " + column + " = ? WHERE uuid = ? AND friends IS NULL AND friend_requests IS NULL AND friend_dispatchs IS NULL", state, id(p));
	}

	private static String active(OfflinePlayer p, String column) {
		Object value = value("SELECT " + column + " FROM extra WHERE uuid = ? AND features IS NULL", id(p));
		return value == null ? null : value.toString();
	}

	private static void setActive(OfflinePlayer p, String column, String value) {
		update("UPDATE extra SET " + column + " = ? WHERE uuid = ? AND features IS NULL", value, id(p));
	}

	private static List<UUID> relations(String column, OfflinePlayer p) {
		List<UUID> uuids = new ArrayList<>();
		for (String other : values("SELECT " + column + " FROM friends WHERE uuid = ? AND " + column + " IS NOT NULL ORDER BY id", id(p))) {
			uuids.add(UUID.fromString(other));
		}
		return uuids;
	}

	private static void addRelation(String column, OfflinePlayer owner, OfflinePlayer other) {
		update("INSERT INTO friends (uuid, " + column + ") VALUES (?, ?)", id(owner), id(other));
	}

	private static void removeRelation(String column, OfflinePlayer owner, OfflinePlayer other) {
		update("DELETE FROM friends WHERE uuid = ? AND " + column + " = ?", id(owner), id(other));
	}

	/**
	 * Removes the request that the sender sent to the target, on both sides.
	 */
	private static void removeRequest(OfflinePlayer sender, OfflinePlayer target) {
		removeRelation(FRIEND_REQUESTS, target, sender);
		removeRelation(FRIEND_DISPATCHS, sender, target);
	}

	private static Boolean flag(Object value, boolean standard) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		return standard;
	}

	// Statements

	private static Connection connection() {
		MySQL mySQL = Main.getMySQL();
		return mySQL == null ? null : mySQL.getConnection();
	}

	private static PreparedStatement prepare(Connection connection, String sql, Object... args) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			if (args[i] == null) {
				ps.setNull(i + 1, Types.VARCHAR);
			} else {
				ps.setObject(i + 1, args[i]);
			}
		}
		return ps;
	}

	private static void update(String sql, Object... args) {
		Connection connection = connection();
		if (connection == null) {
			return;
		}
		try (PreparedStatement ps = prepare(connection, sql, args)) {
			ps.executeUpdate();
		} catch (SQLException throwables) {
			throwables.printStackTrace();
		}
	}

	/**
	 * The first column of the first row, or null when there is none.
	 */
	private static Object value(String sql, Object... args) {
		Connection connection = connection();
		if (connection == null) {
			return null;
		}
		try (PreparedStatement ps = prepare(connection, sql, args); ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException throwables) {
			throwables.printStackTrace();
			return null;
		}
	}

	/**
	 * The first column of every row, as strings.
	 */
	private static List<String> values(String sql, Object... args) {
		List<String> values = new ArrayList<>();
		Connection connection = connection();
		if (connection == null) {
			return values;
		}
		try (PreparedStatement ps = prepare(connection, sql, args); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				values.add(rs.getString(1));
			}
		} catch (SQLException throwables) {
			throwables.printStackTrace();
		}
		return values;
	}
}
