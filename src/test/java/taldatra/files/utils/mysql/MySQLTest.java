package taldatra.files.utils.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class MySQLTest {

	@Test
	void theThreeTablesAppearInTheDatabase() throws SQLException {
		try (Statement s = TestDatabase.connect().getConnection().createStatement()) {
			s.executeUpdate("DROP TABLE IF EXISTS player, friends, extra");
		}

		DatabaseMetaData meta = TestDatabase.connect().getConnection().getMetaData();

		assertEquals(Arrays.asList("id", "uuid", "scoreboard", "inv_animation", "scrollsounds", "sb_animation", "sneak_inv", "doublejump",
				"login_pos", "speed", "mute", "coins"), columns(meta, "player"));
		assertEquals(Arrays.asList("id", "uuid", "friends", "friend_requests", "friend_dispatchs", "party_request", "friend_request",
				"friend_teleport", "friend_online_state"), columns(meta, "friends"));
		assertEquals(Arrays.asList("id", "uuid", "active_gadget", "active_boots", "active_head", "active_transform", "active_pet",
				"active_petname", "features"), columns(meta, "extra"));
	}

	private static List<String> columns(DatabaseMetaData meta, String table) throws SQLException {
		List<String> columns = new ArrayList<>();
		try (ResultSet rs = meta.getColumns(TestDatabase.NAME, null, table, "%")) {
			while (rs.next()) {
				columns.add(rs.getString("COLUMN_NAME"));
			}
		}
		return columns;
	}
}
