package taldatra.files.YMLFiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Color;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taldatra.files.YMLFiles.lobbyitems.FeaturesFile;
import taldatra.files.YMLFiles.lobbyitems.HidePlayerFile;
import taldatra.files.YMLFiles.lobbyitems.LobbySwitcherFile;
import taldatra.files.YMLFiles.lobbyitems.ProfileFile;
import taldatra.files.YMLFiles.lobbyitems.TeleporterFile;

/** The plug-in's files in plugins/TaldaTra of the server folder (the tests' working directory). */
class YMLFilesTest {

	private static final File DIR = new File("plugins/TaldaTra");

	@BeforeEach
	void freshFolder() throws IOException {
		if (DIR.exists()) {
			try (Stream<java.nio.file.Path> paths = Files.walk(DIR.toPath())) {
				paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
			}
		}
		new File("plugins").mkdirs();
	}

	@Test
	void filesAreWrittenWithTheirDefaultsAndReadBack() {
		// The order of Main.registerYMLFiles.
		Lobbys lobbys = new Lobbys();
		Config config = new Config();
		Messages messages = new Messages();
		FeaturesFile features = new FeaturesFile();
		HidePlayerFile hidePlayer = new HidePlayerFile();
		TeleporterFile teleporter = new TeleporterFile();
		ProfileFile profile = new ProfileFile();
		LobbySwitcherFile lobbySwitcher = new LobbySwitcherFile();

		for (String name : Arrays.asList("lobbys.yml", "config.yml", "messages.yml", "Lobbyitems/features.yml", "Lobbyitems/hideplayer.yml",
				"Lobbyitems/teleporter.yml", "Lobbyitems/profile.yml", "Lobbyitems/lobbyswitcher.yml")) {
			assertTrue(new File(DIR, name).isFile(), name);
		}

		// Read back from disk: a reload keeps no defaults, so every value comes from the file.
		config.reloadConfig();
		messages.reloadConfig();
		features.reloadConfig();
		hidePlayer.reloadConfig();
		teleporter.reloadConfig();
		profile.reloadConfig();
		lobbySwitcher.reloadConfig();

		assertEquals("3306", config.getMessage("MySQL.port"));
		assertEquals("taldatra", config.getMessage("MySQL.database"));
		assertEquals(Color.fromRGB(0, 0, 0), config.getTeamServerLeatherArmorColor(1));
		assertEquals("11", config.getEntrys().get(0));
		assertEquals(12, config.getEntrys().size());
		assertEquals("§8§l▌ §e§lFriend §8» §7", messages.getMessage("Messages.Player.Friend"));
		assertEquals(45, features.getInventorySize().intValue());
		assertEquals(4, features.getGadgetSlot().intValue());
		assertTrue(features.getLores().isEmpty());
		assertEquals(2, hidePlayer.getSlot().intValue());
		assertEquals(0, teleporter.getSlot().intValue());
		assertEquals("§8» §cTeleporter §7(§oRechtsklick§7)", teleporter.getDisplayName());
		assertEquals(8, profile.getSlot().intValue());
		assertEquals(7, lobbySwitcher.getSlot().intValue());
		assertEquals(27, lobbySwitcher.getInventorySize().intValue());

		lobbys.addLobby("lobby");
		lobbys.reloadConfig();
		assertTrue(lobbys.getConfig().contains("Lobbys.lobby.Events.Player-Damage"));
		assertFalse(lobbys.getBlockBreak("lobby"));
		lobbys.deleteLobby("lobby");
		lobbys.reloadConfig();
		assertFalse(lobbys.getConfig().contains("Lobbys.lobby"));
	}

	@Test
	void valuesAlreadyInTheFileAreKeptAndMissingDefaultsAdded() throws IOException {
		DIR.mkdirs();
		Files.write(new File(DIR, "config.yml").toPath(), "MySQL:\n  host: db.example\n".getBytes(StandardCharsets.UTF_8));

		Config config = new Config();
		config.reloadConfig();

		assertEquals("db.example", config.getMessage("MySQL.host"));
		assertEquals("3306", config.getMessage("MySQL.port"));
	}
}
