package org.bukkit.plugin;

import java.util.logging.Logger;

/**
 * Stand-in for the Bukkit API: a plugin
 */
public interface Plugin {

    PluginDescriptionFile getDescription();

    Logger getLogger();

    boolean isEnabled();
}
