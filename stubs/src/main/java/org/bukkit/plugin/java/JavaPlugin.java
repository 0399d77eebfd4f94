package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the Bukkit API: the base class of a plugin, which the stand-in server loads
 */
public abstract class JavaPlugin implements Plugin {

    // Remplis par load() avant le constructeur du plugin, comme le fait le serveur
    private static PluginDescriptionFile loadingDescription;
    private static File loadingFolder;

    private final PluginDescriptionFile description = loadingDescription;
    private final File dataFolder = loadingFolder;
    private final Logger logger = Logger.getAnonymousLogger();
    private boolean enabled;

    protected JavaPlugin() {
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + description.getName() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    // Crée le plugin décrit par le plugin.yml de ce class loader
    public static JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        try (InputStream stream = loader.getResourceAsStream("plugin.yml")) {
            loadingDescription = new PluginDescriptionFile(stream);
        }
        loadingFolder = new File(pluginsFolder, loadingDescription.getName());
        return (JavaPlugin) Class.forName(loadingDescription.getMain(), true, loader).getDeclaredConstructor().newInstance();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Runs onEnable or onDisable on every call here; Bukkit does so only when the state
        // changes.
        if (enabled) onEnable(); else onDisable();
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final Logger getLogger() {
        return logger;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final Server getServer() {
        return Bukkit.getServer();
    }

    public PluginCommand getCommand(String name) {
        // Returns any plugin's command here; Bukkit gives null for a command owned by another
        // plugin.
        return getServer().getPluginCommand(name);
    }

    // Copie une ressource du jar dans le dossier du plugin
    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        if (file.exists() && !replace) return;
        file.getParentFile().mkdirs();
        try (InputStream stream = getClass().getClassLoader().getResourceAsStream(path)) {
            // A resource missing from the jar is not checked here; Bukkit throws
            // IllegalArgumentException for one.
            Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + path + ": " + e);
        }
    }
}
