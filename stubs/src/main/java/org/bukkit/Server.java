package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Stand-in for the Minecraft server (not a real one): started in a folder, it loads the jars of plugins/,
 * then reads console lines: a command, "join NAME", "quit NAME", "op NAME", "as NAME command",
 * "tab NAME|console partial command", and "stop"
 */
public class Server implements BukkitScheduler {

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> operators = new HashSet<>();

    // La console a toutes les permissions
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    // Un joueur connecté : les opérateurs ont toutes les permissions, les autres aucune
    private class OnlinePlayer implements Player {

        private final String name;

        OnlinePlayer(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[" + name + "] " + message);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            // Non-operators lack every permission here, unlike Bukkit, where permissions whose
            // default is true apply to everyone.
            return operators.contains(name.toLowerCase());
        }

        @Override
        public boolean isOnline() {
            return players.get(name.toLowerCase()) == this;
        }
    }

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            try {
                if (!line.isBlank()) server.line(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        server.stop();
        System.exit(0);
    }

    // Charge le plugin de ce class loader, enregistre ses commandes et l'active
    public JavaPlugin load(ClassLoader loader) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(loader, new File(folder, "plugins"));
        plugins.add(plugin);
        plugin.getDescription().getCommands().forEach((name, options) -> {
            PluginCommand command = new PluginCommand(plugin);
            commands.put(name.toLowerCase(), command);
            if (options != null && options.get("aliases") instanceof List<?> aliases) {
                aliases.forEach(alias -> commands.put(alias.toString().toLowerCase(), command));
            }
        });
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            System.out.println("Error occurred while enabling " + plugin.getDescription().getName() + ": " + e);
            e.printStackTrace();
            pluginManager.disablePlugin(plugin);
        }
        return plugin;
    }

    public void stop() {
        plugins.forEach(pluginManager::disablePlugin);
    }

    // Une ligne tapée dans la console
    public void line(String line) throws ReflectiveOperationException {
        String[] words = line.split(" ", 3);
        String name = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "join" -> {
                Player player = new OnlinePlayer(name);
                players.put(name.toLowerCase(), player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            // Fires no event here, unlike Bukkit, which fires PlayerQuitEvent.
            case "quit" -> players.remove(name.toLowerCase());
            case "op" -> operators.add(name.toLowerCase());
            case "as", "tab" -> {
                CommandSender sender = name.equalsIgnoreCase("console") ? console : players.get(name.toLowerCase());
                if (sender == null) {
                    System.out.println(name + " is not online");
                } else if (words[0].equals("as")) {
                    dispatch(sender, words[2]);
                } else {
                    System.out.println(tabComplete(sender, words[2]));
                }
            }
            default -> dispatch(console, line.trim());
        }
    }

    private PluginCommand command(CommandSender sender, String label) {
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null || !command.getPlugin().isEnabled()) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return null;
        }
        return command;
    }

    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        PluginCommand command = command(sender, words[0]);
        if (command == null) return;
        try {
            // Neither the command's permission nor onCommand's return value is checked here;
            // Bukkit refuses senders without the permission and shows the usage message on false.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace();
        }
    }

    // Un espace à la fin donne un dernier argument vide
    public List<String> tabComplete(CommandSender sender, String partial) {
        String[] words = partial.split(" ", -1);
        PluginCommand command = command(sender, words[0]);
        if (command == null) return null;
        // Uses only the completer that was set; Bukkit falls back to the executor if it is a
        // TabCompleter, then to player names.
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public String getName() {
        return "CoinPlus stand-in server";
    }

    public String getVersion() {
        return "stand-in";
    }

    public boolean getOnlineMode() {
        return false;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Runs the task at once on the calling thread, unlike Bukkit, which runs it on the main
        // thread on the next tick.
        task.run();
        return new BukkitTask() {
        };
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        // Returns a task with no methods, unlike Bukkit's, which can be cancelled.
        return new BukkitTask() {
        };
    }

    // Répète la tâche tant que le plugin est actif (un tick = 50 ms)
    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskAsynchronously(plugin, () -> {
            try {
                for (Thread.sleep(delay * 50); plugin.isEnabled(); Thread.sleep(period * 50)) {
                    task.run();
                }
            } catch (InterruptedException ignored) {
            }
        });
    }
}
