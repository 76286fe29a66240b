/*
 * Constructs each YAML file wrapper in the order the plug-in registers them and checks that each
 * one leaves its file under plugins/TaldaTra, relative to the working directory. No server is
 * started, so the constructors alone must create the folder and write the files.
 */
package taldatra.files.YMLFiles;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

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
				// Reverse order puts every child before its parent, so each directory is already
				// empty when File.delete reaches it; delete does nothing on a non-empty directory.
				paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
			}
		}
		// Only plugins is recreated; plugins/TaldaTra and its Lobbyitems subfolder must be made by
		// the wrappers themselves.
		new File("plugins").mkdirs();
	}

	@Test
	void filesAreWritten() {
		// The order of Main.registerYMLFiles.
		new Lobbys();
		new Config();
		new Messages();
		new FeaturesFile();
		new HidePlayerFile();
		new TeleporterFile();
		new ProfileFile();
		new LobbySwitcherFile();

		for (String name : Arrays.asList("lobbys.yml", "config.yml", "messages.yml", "Lobbyitems/features.yml", "Lobbyitems/hideplayer.yml",
				"Lobbyitems/teleporter.yml", "Lobbyitems/profile.yml", "Lobbyitems/lobbyswitcher.yml")) {
			assertTrue(new File(DIR, name).isFile(), name);
		}
	}
}
