/*
 * Bukkit plugin entry point: onEnable builds the manager and utility objects, hands loading to the
 * load manager, starts metrics and a daily update check, then disables the plugin unless MySQL is
 * enabled and a connection exists. initConnection opens a server-level JDBC link, creates the
 * configured database if needed, reconnects to that database and creates the CoinPlus table. Other
 * classes read the static instance and the shared connection, and onDisable closes that connection
 * before delegating shutdown to the load manager.
 */
package fr.pridetec.coinplus;

import de.jaltara.updatechecker.UpdateChecker;

import fr.pridetec.coinplus.managers.MCommands;
import fr.pridetec.coinplus.managers.MFiles;
import fr.pridetec.coinplus.managers.MListener;
import fr.pridetec.coinplus.managers.MLoad;
import fr.pridetec.coinplus.utils.ULoadData;
import fr.pridetec.coinplus.utils.UMetrics;
import fr.pridetec.coinplus.utils.UUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * CoinPlus Bukkit Plugin
 */
public final class CoinPlus extends JavaPlugin {

    /**
     * Set at the start of onEnable and null before it; the command classes read it in field
     * initializers, so they must be constructed after that point.
     */
    private static CoinPlus instance;
    private MLoad loadManager;
    private MFiles filesManager;
    private MListener listenersManager;
    private MCommands commandsManager;
    /**
     * Holds the MySQL settings that initConnection uses and the message templates and MONEY_TYPE
     * that the command classes use.
     */
    private ULoadData uLoadData;
    private UUtils uUtils;

    public static CoinPlus getInstance() {
        return instance;
    }

    // Fichiers
    public File configFile = new File(this.getDataFolder().getPath()+"/config.yml");
    public FileConfiguration configFileConfiguration;
    public File messagesFile = new File(this.getDataFolder().getPath()+"/messages.yml");
    public FileConfiguration configFileMessages;

    // Le connection de la bdd
    public Connection connection;

    // SpigotMC // The id on spigotmc
    private static final int SPIGOT_RESOURCE_ID = 96268;

    @Override
    public void onEnable() {
        // Assigned before any manager exists, so their constructors and pluginLoad can already
        // reach the plugin through getInstance.
        instance = this;
        loadManager = new MLoad();
        filesManager = new MFiles();
        listenersManager = new MListener();
        commandsManager = new MCommands();
        uLoadData = new ULoadData();
        uUtils = new UUtils();

        loadManager.pluginLoad();

        // bstats // The id resource on bstats
        int pluginID = 12804;
        new UMetrics(this, pluginID);

        // Plugin Update Checker
        UpdateChecker.init(this, SPIGOT_RESOURCE_ID).setDownloadLink(SPIGOT_RESOURCE_ID).checkEveryXHours(24.0).setColoredConsoleOutput(true).checkNow();

        // Log d'erreur : MySQL désactivé ou injoignable
        if (!uLoadData.MYSQL_ENABLE || connection == null) {
            // Reached when MySQL is disabled or connection was never assigned; in this class only
            // initConnection assigns it, and its early returns leave it null on a first call.
            logConsole(Level.SEVERE,"Please configure MySQL access for the plugin to work!");
            this.getServer().getPluginManager().disablePlugin(this);
        }
    }

    @Override
    public void onDisable() {
        // Le connection est fermer si il existe
        try {
            // The null check covers a plugin that was disabled before any connection was opened,
            // for example by the MySQL check in onEnable.
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadManager.pluginDisable();
    }

    // Logger console message
    public void logConsole(Level level, String msg) {
        getLogger().log(level, msg);
    }

    // Getter
    public MLoad getLoadManager() {
        return loadManager;
    }
    public MFiles getFilesManager() {
        return filesManager;
    }
    public MListener getListenersManager() {
        return listenersManager;
    }
    public MCommands getCommandsManager() {
        return commandsManager;
    }
    public ULoadData getuLoadData() {
        return uLoadData;
    }
    public UUtils getuUtils() {
        return uUtils;
    }

    // Connection à la base de donnée
    public void initConnection() {
        // La variable qui recoit le lien de connection
        String sqlURL1 = "jdbc:mysql://" + uLoadData.MYSQL_HOST + ":" + uLoadData.MYSQL_PORT + "?autoReconnect=true";
        String sqlURL2 = "jdbc:mysql://" + uLoadData.MYSQL_HOST + ":" + uLoadData.MYSQL_PORT + "/" + uLoadData.MYSQL_DATABASE + "?autoReconnect=true";

        // Le Driver de SQL
        try {
            // Registers the MySQL driver with DriverManager; if the class is missing, the method
            // returns and connection keeps its previous value.
            Class.forName("com.mysql.cj.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            logConsole(Level.SEVERE,"JDBC Driver unavailable ! Contact the developer !");
            return;
        }

        // Création du lie avec la base sans DB
        try {
            // This server-level link exists only to run CREATE DATABASE; if it fails, the method
            // returns before any database or table work.
            connection = DriverManager.getConnection(sqlURL1, uLoadData.MYSQL_USERNAME, uLoadData.MYSQL_PASSWORD);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        // La requête SQL
        String sql = "CREATE DATABASE IF NOT EXISTS " + uLoadData.MYSQL_DATABASE + ";";
        // L'execution de la requête
        PreparedStatement stmt = null;
        // If executeUpdate throws, the reconnect to the database URL is skipped, connection stays
        // on the server-level link, and the table step below still runs on it.
        try {
            stmt = connection.prepareStatement(sql);
            stmt.executeUpdate();

            // Création du lie avec la base
            connection = DriverManager.getConnection(sqlURL2, uLoadData.MYSQL_USERNAME, uLoadData.MYSQL_PASSWORD);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Fermeture de l'execution de la DB
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // La requête SQL
        String sql2 = "CREATE TABLE IF NOT EXISTS CoinPlus(" +
                "user VARCHAR(100) PRIMARY KEY," +
                "balance VARCHAR(100) NOT NULL" +
                ");";
        // L'execution de la requête
        try {
            // user is the primary key, so each name has at most one row, and IF NOT EXISTS lets
            // this run on every load; if prepareStatement throws, stmt still holds the first
            // statement, and under JDBC closing it again has no effect.
            stmt = connection.prepareStatement(sql2);
            stmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Fermeture de l'execution de la DB
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // VoidList
    public List<String> getVoidList() {
        // Holds one empty string rather than nothing; the tab completer returns it for four or
        // more arguments, so no real suggestion is shown.
        List<String> list = new ArrayList<>();
        list.add("");
        return list;
    }
}
