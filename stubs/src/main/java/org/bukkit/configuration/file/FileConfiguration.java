package org.bukkit.configuration.file;

/**
 * Stand-in for the Bukkit API: a configuration read from a file (see YamlConfiguration)
 */
public abstract class FileConfiguration {
}
