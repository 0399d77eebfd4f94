package de.jaltara.updatechecker;

/**
 * This enum contains possible update check results
 */
public enum UpdateCheckResult {

	/**
	 * There is a new version available
	 */
	NEW_VERSION_AVAILABLE,

	/**
	 * The plugin is running the latest version (or an even newer version than on SpigotMC)
	 */
	RUNNING_LATEST_VERSION,

	/**
	 * The last update check was not executed yet or failed
	 */
	UNKNOWN
}
