package fr.pridetec.coinplus.utils;

import fr.pridetec.coinplus.CoinPlus;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.command.CommandSender;

/**
 * Balances are stored as strings in column balance of table CoinPlus; the methods below parse them
 * with Integer.parseInt.
 */
public class UUtils {

    /**
     * The plugin instance is read once, when this object is built.
     */
    private final CoinPlus main = CoinPlus.getInstance();

    // Vérification si le joueur est dans la bdd
    public boolean SQLVerification(String player) {
        // A database error also counts as absent, because coinBalance gives null then too.
        return coinBalance(player) != null;
    }

    // Le solde du joueur, null s'il n'est pas dans la bdd
    public String coinBalance(String player) {
        String sql = "SELECT balance FROM CoinPlus WHERE user = ?;";
        try (PreparedStatement stmt = main.connection.prepareStatement(sql)) {
            stmt.setString(1, player);
            ResultSet result = stmt.executeQuery();
            if (result.next()) {
                return result.getString("balance");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Modification du solde du joueur dans la bdd, false si elle échoue
    private boolean balanceUpdate(String player, int balance) {
        // Returns true once the statement runs, even if no row has this user.
        String sql = "UPDATE CoinPlus SET balance = ? WHERE user = ?;";
        try (PreparedStatement stmt = main.connection.prepareStatement(sql)) {
            stmt.setString(1, String.valueOf(balance));
            stmt.setString(2, player);
            stmt.executeUpdate();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Le solde du joueur plus le montant (négatif pour retirer), false si la bdd échoue
    private boolean balanceAdd(String player, int amount) {
        String balance = coinBalance(player);
        // An unknown player stops here with false, before any update. Example: balance "150" and
        // amount -20 store 130.
        return balance != null && balanceUpdate(player, Integer.parseInt(balance) + amount);
    }

    // Le message avec ses variables remplacées
    private String message(String message, String target, String amount) {
        // The & is replaced last, so a & inside the target or amount also becomes §. Example:
        // "&aYou gave" shows as "§aYou gave".
        return message.replace("%target%", target).replace("%coins%", amount).replace("%coinType%", main.getuLoadData().MONEY_TYPE).replace("&", "§");
    }

    public void coinSet(CommandSender sender, String target, String amount) {
        // A non-numeric amount throws NumberFormatException, and nothing here catches it.
        if (balanceUpdate(target, Integer.parseInt(amount))) {
            sender.sendMessage(message(main.getuLoadData().COINSET, target, amount));
        }
    }

    public void coinGive(CommandSender sender, String target, String amount) {
        if (balanceAdd(target, Integer.parseInt(amount))) {
            sender.sendMessage(message(main.getuLoadData().COINGIVE, target, amount));
        }
    }

    public void coinRemove(CommandSender sender, String target, String amount) {
        if (balanceAdd(target, -Integer.parseInt(amount))) {
            sender.sendMessage(message(main.getuLoadData().COINREMOVE, target, amount));
        }
    }

    // Vérification si le joueur possède assez de coins
    public boolean coinVerification(CommandSender sender, String amount) {
        // The sender must have a row: a missing one gives null, which Integer.parseInt rejects.
        return Integer.parseInt(coinBalance(sender.getName())) >= Integer.parseInt(amount);
    }

    // Les coins passent du joueur à la cible, tout ou rien : false si la bdd échoue
    public boolean coinSend(CommandSender sender, String target, String amount) {
        boolean sent = false;
        try {
            // Both updates commit together. The sender is debited first, so if the target's update
            // fails, the rollback restores the sender.
            main.connection.setAutoCommit(false);
            sent = balanceAdd(sender.getName(), -Integer.parseInt(amount)) && balanceAdd(target, Integer.parseInt(amount));
            if (sent) {
                main.connection.commit();
            } else {
                main.connection.rollback();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            sent = false;
        } finally {
            try {
                // Auto-commit is turned back on for every later call on the shared connection,
                // whether the send succeeded or not.
                main.connection.setAutoCommit(true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (sent) {
            sender.sendMessage(message(main.getuLoadData().COINSEND_EXECUTOR, target, amount));
        }
        return sent;
    }
}
