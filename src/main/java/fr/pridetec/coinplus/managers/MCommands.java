/*
 * Binds the coinplus command to its executor and tab completer. requireNonNull throws if the
 * plugin has no command of that name, which stops loading at that point.
 */
package fr.pridetec.coinplus.managers;

import fr.pridetec.coinplus.CoinPlus;
import fr.pridetec.coinplus.commands.CCoinPlus;
import fr.pridetec.coinplus.commands.CCoinPlusCompleter;

import java.util.Objects;

public class MCommands {

    private final CoinPlus main = CoinPlus.getInstance();

    public void initCommands() {
        Objects.requireNonNull(main.getCommand("coinplus")).setExecutor(new CCoinPlus());
        Objects.requireNonNull(main.getCommand("coinplus")).setTabCompleter(new CCoinPlusCompleter());
    }
}
