/*
 * Checks the rows the plug-in writes for a player in its three MySQL tables, player, friends and
 * extra, through the plug-in's own connection. One server serves every test in the class; it is
 * started once before them all and stopped once after. A join, a quit and a second join must leave
 * exactly one row per table holding a new player's defaults: zero coins, mute and speed, the other
 * switches on, and the friend and feature columns NULL.
 */
package taldatra.files.utils.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import taldatra.files.Main;
import taldatra.files.TestServer;

/** MySQLPlayer against MariaDB, with the plug-in enabled on the stand-in server (TestServer) and players joining it. */
class MySQLPlayerTest {

	private static TestServer t;

	@BeforeAll
	static void start() throws Exception {
		t = TestServer.start();
	}

	@AfterAll
	static void stop() {
		t.stop();
	}

	@Test
	void joiningCreatesOneSetOfRowsWithANewPlayersValues() throws SQLException {
		CraftPlayer p = t.join("Jana");
		// The rejoin makes sure a returning player does not get a second set of rows.
		t.server.quit(p);
		t.join("Jana");

		assertEquals(1, count("SELECT COUNT(*) FROM player WHERE uuid = ? AND coins = 0 AND mute = 0 AND speed = 0 AND scoreboard = 1"
				+ " AND inv_animation = 1 AND scrollsounds = 1 AND sb_animation = 1 AND sneak_inv = 1 AND doublejump = 1 AND login_pos = 1", p.getUniqueId()));
		assertEquals(1, count("SELECT COUNT(*) FROM friends WHERE uuid = ? AND friends IS NULL AND friend_requests IS NULL"
				+ " AND friend_dispatchs IS NULL AND party_request = 1 AND friend_request = 1 AND friend_teleport = 1 AND friend_online_state = 1", p.getUniqueId()));
		assertEquals(1, count("SELECT COUNT(*) FROM extra WHERE uuid = ? AND features IS NULL AND active_pet IS NULL", p.getUniqueId()));
	}

	/** What a COUNT(*) query gives on the plug-in's connection, with that player's UUID for its ?. */
	private static int count(String sql, UUID id) throws SQLException {
		try (PreparedStatement ps = Main.getMySQL().getConnection().prepareStatement(sql)) {
			ps.setString(1, id.toString());
			try (ResultSet rs = ps.executeQuery()) {
				// COUNT(*) always yields exactly one row, so the result of next is not checked.
				rs.next();
				return rs.getInt(1);
			}
		}
	}
}
