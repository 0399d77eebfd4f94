/*
 * Reads plugin settings from the YAML config and messages files into public fields that other
 * classes read directly. Each load method parses its file again with YamlConfiguration and
 * overwrites its own group of fields, so calling it again picks up edits. loadMySQLConfig and
 * loadConfig both parse configFile but fill separate fields, and MLoad calls loadMySQLConfig
 * first.
 */
package fr.pridetec.coinplus.utils;

import fr.pridetec.coinplus.CoinPlus;

import org.bukkit.configuration.file.YamlConfiguration;

public class ULoadData {

	private final CoinPlus main = CoinPlus.getInstance();

	/**
	 * Set from mysql.enable, where getBoolean gives false for a missing key; it stays null until
	 * loadMySQLConfig runs.
	 */
	public Boolean MYSQL_ENABLE;
	/**
	 * The port is kept as the string read from mysql.port, not as a number.
	 */
	public String MYSQL_HOST, MYSQL_USERNAME, MYSQL_PASSWORD, MYSQL_DATABASE, MYSQL_PORT;

	public String MONEY_TYPE;

	/**
	 * getInt gives 0 when default-money is missing or not a number, so new players would then
	 * start at 0.
	 */
	public Integer DEFAULT_MONEY;

	public String ERROR_NO_PERMISSION, ERROR_UNKNOWN_PLAYER, ERROR_NO_ENOUGH_MONEY, COINSET, BALANCE_OTHER, BALANCE_YOURSELF, COINGIVE, COINREMOVE, COINSEND_EXECUTOR, COINSEND_PLAYER, COINSEND_YOURSELF;


	public void loadMessages(){
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(main.messagesFile);

		// getString returns null for a missing key, so an absent message leaves its field null.
		ERROR_NO_PERMISSION = yaml.getString("errors.no-permission");
		ERROR_UNKNOWN_PLAYER = yaml.getString("errors.unknown-player");
		ERROR_NO_ENOUGH_MONEY = yaml.getString("errors.no-enough-money");
		COINSET = yaml.getString("coin-set");
		BALANCE_OTHER = yaml.getString("balance.other");
		BALANCE_YOURSELF = yaml.getString("balance.yourself");
		COINGIVE = yaml.getString("coin-give");
		COINREMOVE = yaml.getString("coin-remove");
		COINSEND_EXECUTOR = yaml.getString("coin-send.executor");
		COINSEND_PLAYER = yaml.getString("coin-send.player");
		COINSEND_YOURSELF = yaml.getString("coin-send.yourself");
	}

	public void loadConfig() {
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(main.configFile);

		MONEY_TYPE = yaml.getString("money-type");

		DEFAULT_MONEY = yaml.getInt("default-money");

	}

	public void loadMySQLConfig() {
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(main.configFile);

		// Every MySQL field is replaced on each call, including with null for keys the config
		// lacks.
		MYSQL_ENABLE = yaml.getBoolean("mysql.enable");
		MYSQL_HOST = yaml.getString("mysql.host");
		MYSQL_USERNAME = yaml.getString("mysql.username");
		MYSQL_PASSWORD = yaml.getString("mysql.password");
		MYSQL_DATABASE = yaml.getString("mysql.database");
		MYSQL_PORT = yaml.getString("mysql.port");
	}
}
