/*
 * Handles the coin command by dispatching on the argument count and the first word: with three
 * arguments set, give, remove and send; with two, a balance lookup for a named player; with one,
 * the sender's own balance. Each subcommand is allowed with its own coinplus.<name>.use permission
 * or with coinplus.admin, and each target name must pass SQLVerification before the matching
 * UUtils coin method runs. Replies come from ULoadData templates with their placeholders
 * substituted and & turned into § colour codes.
 */
package fr.pridetec.coinplus.commands;

import fr.pridetec.coinplus.CoinPlus;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * CoinPlus commands CommandExecutor Class
 */
public class CCoinPlus implements CommandExecutor {

    /**
     * Read when the executor is constructed, so it must be built after CoinPlus.onEnable has set
     * the instance; otherwise any branch that uses main throws a NullPointerException.
     */
    private final CoinPlus main = CoinPlus.getInstance();

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String message, @NotNull String[] args) {
        // These are separate ifs rather than else-ifs, but at most one matches because each
        // compares args[0], ignoring case, with a different word. Example: /<label> GIVE Steve 10
        // gives args {GIVE, Steve, 10} and reaches the give branch.
        if (args.length == 3) {
            if (args[0].equalsIgnoreCase("set")) {
                if (sender.hasPermission("coinplus.set.use") || sender.hasPermission("coinplus.admin")) { // Vérification de la permissions
                    // vérification si le joueur est dans la bdd
                    if (main.getuUtils().SQLVerification(args[1])) {
                        // No number check happens here; args[2] is handed to coinSet exactly as
                        // typed.
                        main.getuUtils().coinSet(sender, args[1], args[2]);
                    } else {
                        // Example: with a template "&cUnknown player %target%" and args[1] Steve,
                        // the sender sees "§cUnknown player Steve".
                        sender.sendMessage(main.getuLoadData().ERROR_UNKNOWN_PLAYER.replace("%target%", args[1]).replace("&", "§"));
                    }
                } else {
                    sender.sendMessage(main.getuLoadData().ERROR_NO_PERMISSION.replace("&", "§"));
                }
            }

            if (args[0].equalsIgnoreCase("give")) {
                if (sender.hasPermission("coinplus.give.use") || sender.hasPermission("coinplus.admin")) { // Vérification de la permissions
                    // vérification si le joueur est dans la bdd
                    if (main.getuUtils().SQLVerification(args[1])) {
                        main.getuUtils().coinGive(sender, args[1], args[2]);
                    } else {
                        sender.sendMessage(main.getuLoadData().ERROR_UNKNOWN_PLAYER.replace("%target%", args[1]).replace("&", "§"));
                    }
                } else {
                    sender.sendMessage(main.getuLoadData().ERROR_NO_PERMISSION.replace("&", "§"));
                }
            }

            if (args[0].equalsIgnoreCase("remove")) {
                if (sender.hasPermission("coinplus.remove.use") || sender.hasPermission("coinplus.admin")) { // Vérification de la permissions
                    // vérification si le joueur est dans la bdd
                    if (main.getuUtils().SQLVerification(args[1])) {
                        main.getuUtils().coinRemove(sender, args[1], args[2]);
                    } else {
                        sender.sendMessage(main.getuLoadData().ERROR_UNKNOWN_PLAYER.replace("%target%", args[1]).replace("&", "§"));
                    }
                } else {
                    sender.sendMessage(main.getuLoadData().ERROR_NO_PERMISSION.replace("&", "§"));
                }
            }

            // Unlike set, give and remove, send needs a Player sender; from the console this whole
            // branch is skipped and no reply is sent.
            if (args[0].equalsIgnoreCase("send") && sender instanceof Player) {
                // The checks run in a fixed order: permission, then not sending to oneself (names
                // compared ignoring case), then coinVerification on the amount, then
                // SQLVerification on the recipient; the first one that fails picks the single
                // error message.
                if (sender.hasPermission("coinplus.send.use") || sender.hasPermission("coinplus.admin")) { // Vérification de la permissions
                    // vérification si le joueur n'essaye pas de se donner des crédit
                    if (!(args[1].equalsIgnoreCase(sender.getName()))) {
                        // Vérification si le joueur possède assez de coin pour payer le player
                        if (main.getuUtils().coinVerification(sender, args[2])) {
                            // vérification si le joueur est dans la bdd
                            if (main.getuUtils().SQLVerification(args[1])) {

                                // Looked up before the transfer so the recipient can be told
                                // afterwards; it is null when no online player matches the name,
                                // and then no notice goes out.
                                Player target = Bukkit.getPlayer(args[1]);
                                boolean sent = main.getuUtils().coinSend(sender, args[1], args[2]);

                                // message envoyé au player recevant les crédits
                                if (sent && target != null && target.isOnline()) {
                                    // Sent only when coinSend returned true and the recipient is
                                    // online; %coins% shows args[2] as typed.
                                    target.sendMessage(main.getuLoadData().COINSEND_PLAYER.replace("%player%", sender.getName()).replace("%coins%", args[2]).replace("%coinType%", main.getuLoadData().MONEY_TYPE).replace("&", "§"));
                                }

                            } else {
                                sender.sendMessage(main.getuLoadData().ERROR_UNKNOWN_PLAYER.replace("%target%",args[1]).replace("&", "§"));
                            }
                        } else {
                            sender.sendMessage(main.getuLoadData().ERROR_NO_ENOUGH_MONEY.replace("%coinType%", main.getuLoadData().MONEY_TYPE).replace("&", "§"));
                        }
                    } else {
                        sender.sendMessage(main.getuLoadData().COINSEND_YOURSELF.replace("%coinType%", main.getuLoadData().MONEY_TYPE).replace("&", "§"));
                    }
                } else {
                    sender.sendMessage(main.getuLoadData().ERROR_NO_PERMISSION.replace("&", "§"));
                }
            }

        }

        // Gestion de la commande avez args
        if (args.length == 2 && (args[0].equalsIgnoreCase("balance") || args[0].equalsIgnoreCase("money"))) {
            // This two-argument form works for any sender, including the console, because it names
            // the player to look up.
            if (sender.hasPermission("coinplus.balance.use") || sender.hasPermission("coinplus.admin")) { // Vérification de la permissions
                // vérification si le joueur est dans la bdd
                if (main.getuUtils().SQLVerification(args[1])) {
                    // coinBalance supplies the %coins% value, and it runs only after
                    // SQLVerification returned true for args[1].
                    sender.sendMessage(main.getuLoadData().BALANCE_OTHER.replace("%player%", args[1]).replace("%coins%", main.getuUtils().coinBalance(args[1])).replace("%coinType%", main.getuLoadData().MONEY_TYPE).replace("&", "§"));
                } else {
                    sender.sendMessage(main.getuLoadData().ERROR_UNKNOWN_PLAYER.replace("%target%", args[1]).replace("&", "§"));
                }
            } else {
                sender.sendMessage(main.getuLoadData().ERROR_NO_PERMISSION.replace("&", "§"));
            }
        }
        // The one-argument form uses the sender's own name, so it needs a Player; when
        // SQLVerification fails for the sender, no message is sent at all.
        if (args.length == 1 && (args[0].equalsIgnoreCase("balance") || args[0].equalsIgnoreCase("money")) && (sender instanceof Player)) {
            if (sender.hasPermission("coinplus.balance.use") || sender.hasPermission("coinplus.admin")) { // Vérification de la permissions
                // vérification si le joueur est dans la bdd
                if (main.getuUtils().SQLVerification(sender.getName())) {
                    sender.sendMessage(main.getuLoadData().BALANCE_YOURSELF.replace("%coins%", main.getuUtils().coinBalance(sender.getName())).replace("%coinType%", main.getuLoadData().MONEY_TYPE).replace("&", "§"));
                }
            } else {
                sender.sendMessage(main.getuLoadData().ERROR_NO_PERMISSION.replace("&", "§"));
            }
        }
        return false;
    }
}
