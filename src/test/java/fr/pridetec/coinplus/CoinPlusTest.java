/*
 * Runs CoinPlus inside the stub Server against a real MariaDB and checks both what the console
 * prints and the rows in the CoinPlus table. start writes the config and boots the server. run
 * feeds console lines and returns only what they printed. balance reads the table through the
 * plugin's own connection, so start must come first. Every test shares the captured output and the
 * server, and the method run after each test stops that server and puts the real console back.
 */
package fr.pridetec.coinplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CoinPlus chargé par le serveur de remplacement (stubs/), avec MariaDB sur localhost
 * (utilisateur coinplus, mot de passe coinplus, base coinplus_test)
 */
class CoinPlusTest {

    /**
     * Everything printed after start lands here; run resets it, so each call returns only the
     * lines of its own commands.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * Taken when the test object is built, before start redirects System.out, so stop can restore
     * the real console.
     */
    private final PrintStream console = System.out;
    private Server server;
    /**
     * Written into config.yml by start; the first test sets it to "wrong" so the second start
     * cannot log in.
     */
    private String password = "coinplus";

    @TempDir
    File folder;

    // Démarre le serveur ; avec MySQL, la base de test est d'abord supprimée
    private String start(boolean mysql) throws Exception {
        // Without MySQL no config is written, so the plugin creates its default files, which the
        // first test then finds.
        if (mysql) {
            // Always logs in as coinplus, whatever the password field holds, so the drop works
            // even before the wrong-password start.
            try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306", "coinplus", "coinplus")) {
                connection.createStatement().executeUpdate("DROP DATABASE IF EXISTS coinplus_test");
            }
            File config = new File(folder, "plugins/CoinPlus/config.yml");
            config.getParentFile().mkdirs();
            // default-money 100 is why a player who joins starts at 100, and money-type Coins
            // fills the "Coins" in every expected message.
            Files.writeString(config.toPath(), "mysql:\n  enable: true\n  host: localhost\n  port: 3306\n  database: coinplus_test\n"
                    + "  username: coinplus\n  password: " + password + "\nmoney-type: Coins\ndefault-money: 100\n");
        }
        // Redirected before the server is built, so the startup log, such as "Status: ON", is
        // captured and returned.
        System.setOut(new PrintStream(output, true));
        server = new Server(folder);
        server.load(getClass().getClassLoader());
        return output.toString();
    }

    // Les lignes tapées dans la console, et ce qui est affiché
    private String run(String... lines) throws Exception {
        // In the lines, "as Name" runs a command as that player, whose replies come out prefixed
        // with [Name]; lines without it run as the console.
        output.reset();
        for (String line : lines) {
            server.line(line);
        }
        return output.toString();
    }

    /**
     * Gives the stored text, or null when the player has no row.
     */
    private String balance(String player) throws Exception {
        try (PreparedStatement stmt = CoinPlus.getInstance().connection.prepareStatement("SELECT balance FROM CoinPlus WHERE user = ?")) {
            stmt.setString(1, player);
            ResultSet result = stmt.executeQuery();
            return result.next() ? result.getString(1) : null;
        }
    }

    // La bdd refuse toute modification du solde de ce joueur
    private void refuseUpdates(String player) throws Exception {
        // An error raised before each update of this player's row makes the plugin's update hit an
        // SQLException and report failure. The trigger name is free because start drops the
        // database.
        CoinPlus.getInstance().connection.createStatement().executeUpdate("CREATE TRIGGER refuse BEFORE UPDATE ON CoinPlus FOR EACH ROW "
                + "IF NEW.user = '" + player + "' THEN SIGNAL SQLSTATE '45000'; END IF");
    }

    @AfterEach
    void stop() {
        server.stop();
        System.setOut(console);
    }

    @Test
    void startWithoutMySQLWritesTheFilesAndDisablesThePlugin() throws Exception {
        String log = start(false);
        assertTrue(new File(folder, "plugins/CoinPlus/config.yml").isFile());
        assertTrue(new File(folder, "plugins/CoinPlus/messages.yml").isFile());
        assertTrue(log.contains("[CoinPlus] Please configure MySQL access for the plugin to work!"));
        // The plugin is disabled, so cp is never registered.
        assertTrue(run("cp balance Steve").contains("Unknown command"));

        // MySQL injoignable : même message, sans planter
        server.stop();
        password = "wrong";
        // The same message is expected, with no exception thrown when the login is refused.
        assertTrue(start(true).contains("[CoinPlus] Please configure MySQL access for the plugin to work!"));
    }

    @Test
    void startJoinAndStop() throws Exception {
        assertTrue(start(true).contains("[CoinPlus] Status: ON"));
        assertTrue(new File(folder, "plugins/bStats/config.yml").isFile());
        run("join Steve");
        assertEquals("100", balance("Steve"));
        // After quitting and joining again the balance is still 7, so a join does not reset an
        // existing row.
        run("cp set Steve 7", "quit Steve", "join Steve");
        assertEquals("7", balance("Steve"));
        output.reset();
        server.stop();
        assertTrue(output.toString().contains("[CoinPlus] Status: OFF"));
    }

    @Test
    void setGiveAndRemove() throws Exception {
        start(true);
        run("join Steve", "join Alex", "join Herobrine");
        refuseUpdates("Herobrine");
        assertFalse(run("cp give Herobrine 5").contains("You gave"));
        // 100 + 50 = 150, then 150 - 20 = 130.
        assertTrue(run("cp give Steve 50").contains("§aYou gave §e50 Coins §ato §eSteve§a."));
        assertEquals("150", balance("Steve"));
        assertTrue(run("cp remove Steve 20").contains("§aYou took §e20 Coins §afrom §eSteve§a."));
        assertEquals("130", balance("Steve"));
        assertTrue(run("cp set Steve 5").contains("§aThe balance of §eSteve §ais now §e5 Coins§a."));
        assertEquals("5", balance("Steve"));

        assertTrue(run("as Alex cp give Alex 5").contains("[Alex] §cYou don't have permission to do that."));
        assertTrue(run("cp remove Nobody 5").contains("§cUnknown player: §eNobody§c."));
        // Alex is still at 100, so the give without permission changed nothing.
        assertEquals("100", balance("Alex"));
    }

    @Test
    void sendMovesCoinsAndTellsTheTarget() throws Exception {
        start(true);
        run("join Steve", "join Alex", "op Steve", "join Herobrine");
        refuseUpdates("Herobrine");
        // The console shows both the sender's reply and the target's notice: Steve goes from 100
        // to 90 and Alex from 100 to 110.
        String said = run("as Steve cp send Alex 10");
        assertTrue(said.contains("[Steve] §aYou sent §e10 Coins §ato §eAlex§a."));
        assertTrue(said.contains("[Alex] §aYou received §e10 Coins §afrom §eSteve§a."));
        assertEquals("90", balance("Steve"));
        assertEquals("110", balance("Alex"));

        assertTrue(run("as Steve cp send Steve 1").contains("[Steve] §cYou can't send Coins to yourself."));
        assertTrue(run("as Steve cp send Alex 91").contains("[Steve] §cYou don't have enough Coins."));
        assertTrue(run("as Steve cp send Nobody 1").contains("[Steve] §cUnknown player: §eNobody§c."));
        assertTrue(run("as Alex cp send Steve 1").contains("[Alex] §cYou don't have permission to do that."));
        assertEquals("90", balance("Steve"));
        // Steve is debited first, then the credit to Herobrine fails and the whole transaction is
        // rolled back, so Steve stays at 90.
        assertFalse(run("as Steve cp send Herobrine 10").contains("You sent"));
        assertEquals("90", balance("Steve"));
        // Sending exactly the whole balance is allowed, because the check is >=.
        run("as Steve cp send Alex 90");
        assertEquals("0", balance("Steve"));
    }

    @Test
    void balanceOfOneselfAndOfAnother() throws Exception {
        start(true);
        // The console's give brings Alex to 101.
        run("join Steve", "op Steve", "join Alex", "cp give Alex 1");
        assertTrue(run("as Steve cp balance").contains("[Steve] §aYou have §e100 Coins§a."));
        assertTrue(run("cp money Alex").contains("§eAlex §ahas §e101 Coins§a."));
        assertTrue(run("as Alex cp balance").contains("[Alex] §cYou don't have permission to do that."));
    }

    @Test
    void tabCompletionUnderCp() throws Exception {
        start(true);
        run("join Steve", "op Steve", "join Alex");
        // An op is offered the six subcommands, and a player without permission gets an empty
        // list.
        assertTrue(run("tab Steve cp ").contains("[set, give, remove, send, money, balance]"));
        assertTrue(run("tab Alex cp ").contains("[]"));
        // Online players are offered in the order they joined, including the sender.
        assertTrue(run("tab Steve cp send ").contains("[Steve, Alex]"));
        assertTrue(run("tab Steve cp give Alex ").contains("[5, 10, 15, 20]"));
        // Under the label coinplus the expected completion is null.
        assertTrue(run("tab Steve coinplus ").contains("null"));
    }
}
