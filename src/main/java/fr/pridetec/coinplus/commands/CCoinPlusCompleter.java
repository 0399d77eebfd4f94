/*
 * Supplies tab-completion suggestions for the coin command, but only when the label typed is cp;
 * any other label gets null. Suggestions depend on the argument count and on permissions: the
 * first word lists the subcommands the sender may use, the second lists online player names, and
 * the third offers the fixed amounts 5, 10, 15 and 20. The permission nodes are the same ones the
 * command executor checks, and four or more arguments get the plugin's one-entry empty list.
 */
package fr.pridetec.coinplus.commands;

import fr.pridetec.coinplus.CoinPlus;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * CoinPlus commands TabCompleter Class
 */
public class CCoinPlusCompleter implements TabCompleter {

    /**
     * Captured at construction, so the completer must be created after CoinPlus.onEnable has set
     * the instance.
     */
    private final CoinPlus main = CoinPlus.getInstance();

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {

        // Returning null lets Bukkit fall back to its default completion, so other labels get no
        // custom suggestions.
        if (!alias.equalsIgnoreCase("cp")) {
            return null;
        } else {
            List<String> list = new ArrayList<>();

            // args includes the word being typed, so a length of 1 means the first word is in
            // progress. Example: "/cp gi" gives args {gi}, and the sender is offered each
            // subcommand that its permissions allow.
            if (args.length == 1) { // système de gestion des premier argument de la commande
                if (sender.hasPermission("coinplus.set.use") || sender.hasPermission("coinplus.admin")) {
                    list.add("set");
                }
                if (sender.hasPermission("coinplus.give.use") || sender.hasPermission("coinplus.admin")) {
                    list.add("give");
                }
                if (sender.hasPermission("coinplus.remove.use") || sender.hasPermission("coinplus.admin")) {
                    list.add("remove");
                }
                if (sender.hasPermission("coinplus.send.use") || sender.hasPermission("coinplus.admin")) {
                    list.add("send");
                }
                // Both words are offered because the executor treats money and balance as the same
                // subcommand.
                if (sender.hasPermission("coinplus.balance.use") || sender.hasPermission("coinplus.admin")) {
                    list.add("money");
                    list.add("balance");
                }
            } else if (args.length == 2) { // système de gestion des deuxiéme argument de la commande
                if (args[0].equalsIgnoreCase("set")) {
                    if (sender.hasPermission("coinplus.set.use") || sender.hasPermission("coinplus.admin")) {
                        // gestion de l'aujo-complet des joueurs
                        for (Player players : Bukkit.getOnlinePlayers()) {
                            list.add(players.getName());
                        }
                    }
                }
                if (args[0].equalsIgnoreCase("give")) {
                    if (sender.hasPermission("coinplus.give.use") || sender.hasPermission("coinplus.admin")) {
                        // gestion de l'aujo-complet des joueurs
                        for (Player players : Bukkit.getOnlinePlayers()) {
                            list.add(players.getName());
                        }
                    }
                }
                if (args[0].equalsIgnoreCase("remove")) {
                    if (sender.hasPermission("coinplus.remove.use") || sender.hasPermission("coinplus.admin")) {
                        // gestion de l'aujo-complet des joueurs
                        for (Player players : Bukkit.getOnlinePlayers()) {
                            list.add(players.getName());
                        }
                    }
                }
                if (args[0].equalsIgnoreCase("send")) {
                    if (sender.hasPermission("coinplus.send.use") || sender.hasPermission("coinplus.admin")) {
                        // gestion de l'aujo-complet des joueurs
                        for (Player players : Bukkit.getOnlinePlayers()) {
                            list.add(players.getName());
                        }
                    }
                }
                // money and balance get the same player list as the two-argument balance lookup in
                // the executor.
                if (args[0].equalsIgnoreCase("balance") || args[0].equalsIgnoreCase("money")) {
                    if (sender.hasPermission("coinplus.balance.use") || sender.hasPermission("coinplus.admin")) {
                        // gestion de l'aujo-complet des joueurs
                        for (Player players : Bukkit.getOnlinePlayers()) {
                            list.add(players.getName());
                        }
                    }
                }
            } else if (args.length == 3) { // système de gestion des troisiéme argument de la commande
                // The amounts are suggestions only, and any other value can still be typed;
                // balance and money have no third argument, so they get an empty list.
                if (args[0].equalsIgnoreCase("set")) {
                    if (sender.hasPermission("coinplus.set.use") || sender.hasPermission("coinplus.admin")) {
                        // gestion de l'aujo-complet des montant
                        list.add("5");
                        list.add("10");
                        list.add("15");
                        list.add("20");
                    }
                }
                if (args[0].equalsIgnoreCase("give")) {
                    if (sender.hasPermission("coinplus.give.use") || sender.hasPermission("coinplus.admin")) {
                        // gestion de l'aujo-complet des montant
                        list.add("5");
                        list.add("10");
                        list.add("15");
                        list.add("20");
                    }
                }
                if (args[0].equalsIgnoreCase("remove")) {
                    if (sender.hasPermission("coinplus.remove.use") || sender.hasPermission("coinplus.admin")) {
                        // gestion de l'aujo-complet des montant
                        list.add("5");
                        list.add("10");
                        list.add("15");
                        list.add("20");
                    }
                }
                if (args[0].equalsIgnoreCase("send")) {
                    if (sender.hasPermission("coinplus.send.use") || sender.hasPermission("coinplus.admin")) {
                        // gestion de l'aujo-complet des montant
                        list.add("5");
                        list.add("10");
                        list.add("15");
                        list.add("20");
                    }
                }
            } else {
                // For four or more arguments a one-entry list holding an empty string is returned
                // instead of null, so Bukkit's default completion does not appear.
                return main.getVoidList();
            }
            // The list is empty for an unknown first word or a missing permission, and then no
            // suggestions are shown.
            return list;
        }
    }
}
