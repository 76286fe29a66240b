package taldatra.files.utils.mysql;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import taldatra.files.Main;

/**
 * The test database (.ci/run creates it): 127.0.0.1:3306, database, user and password "taldatra".
 */
final class TestDatabase {

	private TestDatabase() {
	}

	/** Connects as Main.registerMySQL does and gives the plug-in that connection (Main's mySQL). */
	static MySQL connect() {
		MySQL mySQL = new MySQL("127.0.0.1", "3306", "taldatra", "taldatra", "taldatra");
		try {
			Field field = Main.class.getDeclaredField("mySQL");
			field.setAccessible(true);
			field.set(null, mySQL);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return mySQL;
	}

	/** Removes every row of that player and every row naming them, so a test starts from a new player. */
	static void forget(UUID id) throws SQLException {
		update("DELETE FROM player WHERE uuid = ?", id);
		update("DELETE FROM friends WHERE uuid = ? OR friends = ? OR friend_requests = ? OR friend_dispatchs = ?", id, id, id, id);
		update("DELETE FROM extra WHERE uuid = ?", id);
	}

	/** The number that a COUNT(*) query with that player's UUID in each ? gives. */
	static int count(String sql, UUID id) throws SQLException {
		try (PreparedStatement ps = prepare(sql, id); ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getInt(1);
		}
	}

	private static void update(String sql, UUID... ids) throws SQLException {
		try (PreparedStatement ps = prepare(sql, ids)) {
			ps.executeUpdate();
		}
	}

	private static PreparedStatement prepare(String sql, UUID... ids) throws SQLException {
		PreparedStatement ps = Main.getMySQL().getConnection().prepareStatement(sql);
		int parameters = sql.length() - sql.replace("?", "").length();
		for (int i = 0; i < parameters; i++) {
			ps.setString(i + 1, ids[Math.min(i, ids.length - 1)].toString());
		}
		return ps;
	}
}
