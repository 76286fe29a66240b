package taldatra.files;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.List;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

import com.mojang.api.MojangLookupServer;

/**
 * The plug-in enabled in the server stand-in as a server does it (the real plugin.yml), on the test database that
 * .ci/run creates (127.0.0.1:3306, database, user and password "taldatra"), with empty tables and the worlds
 * "world" and "lobby", "lobby" added as a lobby. Ticks are stepped by hand.
 */
public final class TestServer {

	public final CraftServer server;

	private TestServer(CraftServer server) {
		this.server = server;
	}

	public static TestServer start() throws Exception {
		MojangLookupServer.start();
		File folder = new File("plugins/TaldaTra");
		deleteTree(new File("plugins"));
		new File("players.yml").delete();
		folder.mkdirs();
		Files.write(new File(folder, "config.yml").toPath(), ("MySQL:\n  host: 127.0.0.1\n  port: '3306'\n  database: " + System.getProperty("taldatra.test.db", "taldatra") + "\n"
				+ "  username: taldatra\n  password: taldatra\n").getBytes(StandardCharsets.UTF_8));
		CraftServer server = new CraftServer("world", "lobby");
		server.loadPlugin(TestServer.class.getClassLoader());
		server.enablePlugins();
		try (Statement st = Main.getMySQL().getConnection().createStatement()) {
			st.executeUpdate("DELETE FROM player");
			st.executeUpdate("DELETE FROM friends");
			st.executeUpdate("DELETE FROM extra");
		}
		server.getOfflinePlayer("Setup").setOp(true);
		server.join("Setup").chat("/lobbysetup add lobby lobby");
		return new TestServer(server);
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	public CraftPlayer join(String name) {
		return server.join(name);
	}

	/** An operator, who has every permission. */
	public CraftPlayer joinOp(String name) {
		server.getOfflinePlayer(name).setOp(true);
		return server.join(name);
	}

	/** Takes that player to the lobby's spawn. */
	public CraftPlayer toLobby(CraftPlayer p) {
		p.teleport(server.getWorld("lobby").getSpawnLocation());
		return p;
	}

	public void tick(int ticks) {
		server.tick(ticks);
	}

	public void stop() {
		server.disablePlugins();
	}

	/** The last line that player's client showed. */
	public static String last(CraftPlayer p) {
		List<String> r = p.getReceived();
		return r.isEmpty() ? null : r.get(r.size() - 1);
	}
}
