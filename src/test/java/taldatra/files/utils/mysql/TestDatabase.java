package taldatra.files.utils.mysql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import taldatra.files.Main;

/**
 * The test database that .ci/run creates: 127.0.0.1:3306, user and password "taldatra", the database "taldatra"
 * unless the system property taldatra.test.db names another (as for TestServer).
 */
final class TestDatabase {

	static final String NAME = System.getProperty("taldatra.test.db", "taldatra");

	private TestDatabase() {
	}

	static MySQL connect() {
		return new MySQL("127.0.0.1", "3306", NAME, "taldatra", "taldatra");
	}

	/** What a COUNT(*) query gives on the plug-in's connection, with that player's UUID in each ?. */
	static int count(String sql, UUID id) throws SQLException {
		try (PreparedStatement ps = Main.getMySQL().getConnection().prepareStatement(sql)) {
			int parameters = sql.length() - sql.replace("?", "").length();
			for (int i = 1; i <= parameters; i++) {
				ps.setString(i, id.toString());
			}
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}
}
