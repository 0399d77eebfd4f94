/*
 * Subclasses bStats Metrics only to pass the plugin and service id through.
 */
package fr.pridetec.coinplus.utils;

import org.bstats.bukkit.Metrics;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats Metrics Class
 */
public class UMetrics extends Metrics {

    public UMetrics(JavaPlugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
