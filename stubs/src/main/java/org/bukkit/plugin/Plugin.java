// Stand-in for the Bukkit server API: a loaded plugin, with the folder the server gives it.
package org.bukkit.plugin;

import java.io.File;

public class Plugin {

	protected File dataFolder;

	public File getDataFolder() {
		return dataFolder;
	}
}
