/*
 * Fetches the latest version string of a SpigotMC resource from its legacy update API and logs
 * whether the running plugin, judged by its plugin.yml version, is older. init builds the API URL,
 * and the chained setters fill in the download link and colour handling. check reads those fields
 * only when it runs, so set them before checkNow or checkEveryXHours hands check to the
 * scheduler's async threads. check logs one of three outcomes: a newer version, the latest
 * version, or a failed check.
 */
package de.jaltara.updatechecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Checks SpigotMC for a newer version of a plugin and tells the console
 */
public final class UpdateChecker {

	private static final String API_LINK = "https://api.spigotmc.org/legacy/update.php?resource=";
	private static final String SPIGOT_LINK = "https://www.spigotmc.org/resources/";

	private final JavaPlugin plugin;
	private final String apiLink;
	private String downloadLink;
	/**
	 * False by default, so log strips colour codes unless this is enabled.
	 */
	private boolean coloredConsoleOutput;

	UpdateChecker(JavaPlugin plugin, String apiLink) {
		this.plugin = plugin;
		this.apiLink = apiLink;
	}

	/**
	 * Creates the update checker of a SpigotMC resource
	 */
	public static UpdateChecker init(JavaPlugin plugin, int resourceId) {
		return new UpdateChecker(plugin, API_LINK + resourceId);
	}

	/**
	 * Sets the link shown with a new version
	 */
	public UpdateChecker setDownloadLink(int resourceId) {
		downloadLink = SPIGOT_LINK + resourceId;
		return this;
	}

	/**
	 * Repeats the check at this interval
	 */
	public UpdateChecker checkEveryXHours(double hours) {
		// There are 20 ticks per second, so 6 hours gives 6*3600*20 = 432000 ticks; the first
		// check also waits one full period, and fractional ticks are truncated.
		long ticks = (long) (hours * 60 * 60 * 20);
		Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this::check, ticks, ticks);
		return this;
	}

	/**
	 * Whether the console lines keep their colour codes
	 */
	public UpdateChecker setColoredConsoleOutput(boolean coloredConsoleOutput) {
		this.coloredConsoleOutput = coloredConsoleOutput;
		return this;
	}

	/**
	 * Checks at once, off the main thread
	 */
	public UpdateChecker checkNow() {
		Bukkit.getScheduler().runTaskAsynchronously(plugin, this::check);
		return this;
	}

	private void check() {
		String name = plugin.getDescription().getName();
		String usedVersion = plugin.getDescription().getVersion();
		String latestVersion = null;
		UpdateCheckSuccess success;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(apiLink).openStream()))) {
			// Only the first line is used; an empty response makes readLine return null, and the
			// resulting NullPointerException is caught below as a failed check.
			latestVersion = reader.readLine().trim();
			success = UpdateCheckSuccess.SUCCESS;
		} catch (IOException | RuntimeException e) {
			success = UpdateCheckSuccess.FAIL;
		}
		UpdateCheckResult result = success == UpdateCheckSuccess.FAIL ? UpdateCheckResult.UNKNOWN
				: isNewer(latestVersion, usedVersion) ? UpdateCheckResult.NEW_VERSION_AVAILABLE : UpdateCheckResult.RUNNING_LATEST_VERSION;

		switch (result) {
			case NEW_VERSION_AVAILABLE:
				log(Level.WARNING, "§eThere is a new version of " + name + " available!");
				log(Level.WARNING, "§eYour version: §c" + usedVersion + "§e, latest version: §a" + latestVersion);
				log(Level.WARNING, "§ePlease update to the newest version. Download: §b" + downloadLink);
				break;
			case RUNNING_LATEST_VERSION:
				log(Level.INFO, "§aYou are using the latest version of " + name + ".");
				break;
			default:
				log(Level.WARNING, "§cCould not check for updates.");
		}
	}

	/**
	 * Compares two versions part by part as numbers
	 */
	private static boolean isNewer(String latestVersion, String usedVersion) {
		// For example, "1.10" against "1.9" splits into [1,10] and [1,9]; 10-9 > 0, so it counts
		// as newer, unlike a plain string comparison.
		String[] latest = latestVersion.split("\\.");
		String[] used = usedVersion.split("\\.");
		for (int i = 0; i < Math.max(latest.length, used.length); i++) {
			int difference = part(latest, i) - part(used, i);
			if (difference != 0) {
				return difference > 0;
			}
		}
		// All parts are equal, with missing parts read as 0 (so "1.2" equals "1.2.0"), which means
		// not newer.
		return false;
	}

	private static int part(String[] version, int index) {
		// Non-digits are dropped before parsing, so "2-beta" reads as 2, and a part with no
		// digits, or an index past the array's end, reads as 0.
		String digits = index < version.length ? version[index].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	private void log(Level level, String message) {
		// Without colour output, the regex removes each § together with the character after it, so
		// "§aYou" becomes "You".
		plugin.getLogger().log(level, coloredConsoleOutput ? message : message.replaceAll("§.", ""));
	}
}
