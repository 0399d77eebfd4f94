/*
 * Registers LOnJoin with the server's plugin manager under the plugin instance, so that player
 * joins reach its handler.
 */
package fr.pridetec.coinplus.managers;

import fr.pridetec.coinplus.CoinPlus;
import fr.pridetec.coinplus.listeners.LOnJoin;

import org.bukkit.plugin.PluginManager;

public class MListener {

    private final CoinPlus main = CoinPlus.getInstance();

    public void initListeners(){
        PluginManager pm = main.getServer().getPluginManager();
        pm.registerEvents(new LOnJoin(), main);
    }
}
