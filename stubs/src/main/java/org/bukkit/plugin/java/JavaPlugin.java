// Stand-in for the Bukkit server API: the base of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin extends Plugin {

	private PluginDescriptionFile description;
	private Server server;
	private Configuration config;

	/** Called by the server's loader before onEnable. */
	public void init(PluginDescriptionFile description, Server server, File dataFolder) {
		this.description = description;
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return server;
	}

	private File getConfigFile() {
		return new File(dataFolder, "config.yml");
	}

	public Configuration getConfig() {
		// Unlike Bukkit, the jar's config.yml is not set as defaults here, so a key missing from
		// the data folder's file reads as 0, false or null.
		if (config == null)
			config = Configuration.load(getConfigFile());
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(getConfigFile());
		} catch (IOException e) {
			System.out.println("Could not save " + getConfigFile() + ": " + e);
		}
	}

	/** Copies the jar's config.yml into the data folder when the file is absent there. */
	public void saveDefaultConfig() {
		if (getConfigFile().exists())
			return;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			dataFolder.mkdirs();
			Files.copy(in, getConfigFile().toPath());
		} catch (IOException e) {
			System.out.println("Could not save " + getConfigFile() + ": " + e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
