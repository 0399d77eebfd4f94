/*
 * Runs the plugin's startup sequence and prints the ON and OFF status banners to the console.
 * pluginLoad creates the files, then reads the MySQL settings and connects only when enabled, then
 * loads config and messages, and finally registers listeners and commands before printing the ON
 * banner.
 */
package fr.pridetec.coinplus.managers;

import fr.pridetec.coinplus.CoinPlus;

import java.util.logging.Level;

public class MLoad {

    private final CoinPlus main = CoinPlus.getInstance();

    public void pluginLoad() {
        main.logConsole(Level.INFO, "=== Beginning of the loading ===");
        main.logConsole(Level.INFO, "Loading plugin in progress...");

        // This runs before every loader, because the loaders parse main.configFile and
        // main.messagesFile.
        main.getFilesManager().initFiles();

        main.logConsole(Level.INFO, "MySQL Connection...");
        main.getuLoadData().loadMySQLConfig();
        // The MySQL settings are read before the connection is opened, since it needs them.
        if (main.getuLoadData().MYSQL_ENABLE) main.initConnection();

        main.getuLoadData().loadConfig();
        main.getuLoadData().loadMessages();

        // Listeners are registered after the connection and config are loaded, because the join
        // handler uses main.connection and DEFAULT_MONEY.
        main.getListenersManager().initListeners();
        main.getCommandsManager().initCommands();

        pluginEnable();
    }

    public void pluginEnable() {
        main.logConsole(Level.INFO, "--------");
        main.logConsole(Level.INFO, "Plugin CoinPlus");
        main.logConsole(Level.INFO, "Status: ON");
        main.logConsole(Level.INFO, "--------");
    }

    public void pluginDisable() {
        main.logConsole(Level.INFO, "--------");
        main.logConsole(Level.INFO, "Plugin CoinPlus");
        main.logConsole(Level.INFO, "Status: OFF");
        main.logConsole(Level.INFO, "--------");
    }
}
