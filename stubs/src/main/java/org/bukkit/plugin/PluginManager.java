package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API: the plugins' listeners, and the disabling of a plugin
 */
public class PluginManager {

    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    // Un plugin désactivé perd ses écouteurs
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        listeners.values().removeIf(owner -> owner == plugin);
        ((JavaPlugin) plugin).setEnabled(false);
    }

    // Appelle chaque méthode @EventHandler qui prend cet événement
    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }
}
