package de.jaltara.updatechecker;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * La réponse de SpigotMC vient d'un fichier (pas de réseau) ; le plugin, en version 1.0, n'est pas activé
 */
class UpdateCheckerTest {

	@TempDir
	File folder;

	// Lance une vérification (sans réponse : le fichier manque) et attend la ligne dans la console
	private void check(String answer, String expected) throws Exception {
		// The file is deleted first, so a null answer leaves nothing to fetch and the check fails.
		File latest = new File(folder, "latest.txt");
		Files.deleteIfExists(latest.toPath());
		if (answer != null) Files.writeString(latest.toPath(), answer);
		new Server(folder);
		JavaPlugin plugin = JavaPlugin.load(getClass().getClassLoader(), folder);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The result is printed to the console, so System.out is captured, then restored in
		// finally even when the check throws.
		System.setOut(new PrintStream(output, true));
		try {
			new UpdateChecker(plugin, latest.toURI().toString()).setDownloadLink(96268).checkNow();
			// Waits up to 100 × 50 ms = 5 s, since the line may come from another thread.
			for (int i = 0; i < 100 && !output.toString().contains(expected); i++) Thread.sleep(50);
		} finally {
			System.setOut(console);
		}
		assertTrue(output.toString().contains(expected), output::toString);
	}

	@Test
	void newerLatestAndFailedCheck() throws Exception {
		check("1.0.1", "[CoinPlus] Your version: 1.0, latest version: 1.0.1");
		check("1.0.1", "Download: https://www.spigotmc.org/resources/96268");
		// An older latest version (0.9 against 1.0) counts as up to date.
		check("0.9", "[CoinPlus] You are using the latest version of CoinPlus.");
		check(null, "[CoinPlus] Could not check for updates.");
	}
}
