package de.jaltara.updatechecker;

/**
 * An enum containing whether an update check was successful or not.
 */
public enum UpdateCheckSuccess {

	/**
	 * The update checker could successfully determine whether there is a newer version
	 */
	SUCCESS,

	/**
	 * The update checker was not able to determine whether there is a newer version available
	 */
	FAIL

}
