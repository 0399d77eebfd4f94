package fr.pridetec.coinplus.managers;

import fr.pridetec.coinplus.CoinPlus;

import org.bukkit.configuration.file.YamlConfiguration;

public class MFiles {

    private final CoinPlus main = CoinPlus.getInstance();

    public void initFiles() {
        // Création des fichiers par défaut s'ils n'existent pas (avec le dossier du plugin)
        if (!main.configFile.exists()) main.saveResource("config.yml", false);
        if (!main.messagesFile.exists()) main.saveResource("messages.yml", false);

        // Chargement des fichiers
        main.configFileConfiguration = YamlConfiguration.loadConfiguration(main.configFile);
        main.configFileMessages = YamlConfiguration.loadConfiguration(main.messagesFile);
    }
}
