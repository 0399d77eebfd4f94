package org.bukkit.scheduler;

/**
 * Stand-in for the Bukkit API: a scheduled task
 */
public interface BukkitTask {
}
