/*
 * Adds a CoinPlus table row for a joining player when main.getuUtils().SQLVerification returns
 * false for that player's name. The row stores the name and the configured default balance, using
 * the plugin's shared connection.
 */
package fr.pridetec.coinplus.listeners;

import fr.pridetec.coinplus.CoinPlus;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class LOnJoin implements Listener {
    private final CoinPlus main = CoinPlus.getInstance();


    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        String sql = "INSERT INTO CoinPlus(user,balance) VALUES (?,?);";
        PreparedStatement stmt = null;
        // The check uses the player's name, not a UUID, so the name is what the insert and the
        // check both key on.
        if(!main.getuUtils().SQLVerification(p.getName())) {
            try {
                stmt = main.connection.prepareStatement(sql);
                stmt.setString(1, p.getName());
                // The balance is bound as text through String.valueOf, so a loaded default of 100
                // is sent as "100".
                stmt.setString(2, String.valueOf(main.getuLoadData().DEFAULT_MONEY));
            } catch (SQLException exception) {
                exception.printStackTrace();
            }
            // Prepare, execute and close each sit in their own try block, so an SQLException in
            // one step is printed and the next step still runs.
            try {
                stmt.executeUpdate();
            } catch (SQLException exception) {
                exception.printStackTrace();
            }
            try {
                stmt.close();
            } catch (SQLException exception) {
                exception.printStackTrace();
            }
        }
    }

}
