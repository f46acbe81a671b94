// Stand-in for the Bukkit server API: the running server, with its worlds, online players and plugins.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {

	private final File pluginsFolder;
	private final Map<String, World> worlds = new ConcurrentHashMap<String, World>();
	private final Map<String, Player> players = new ConcurrentHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();

	/** A server with the world "world", whose plugins keep their data under pluginsFolder. */
	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		worlds.put("world", new World("world"));
		Bukkit.server = this;
	}

	public File getPluginsFolder() {
		return pluginsFolder;
	}

	public World getWorld(String name) {
		return name == null ? null : worlds.get(name);
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void schedule(BukkitRunnable task) {
		tasks.add(task);
	}

	/** One tick of the main thread: every scheduled task that is due runs; one that throws is reported. */
	public void tick() {
		for (BukkitRunnable task : new ArrayList<BukkitRunnable>(tasks))
			try {
				if (!task.tick())
					tasks.remove(task);
			} catch (RuntimeException e) {
				System.out.println("Task " + task.getClass().getSimpleName() + " threw: " + e);
				e.printStackTrace();
			}
	}

	public void broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
	}

	/** NAME comes online in "world" at 0 64 0 with an empty inventory. */
	public Player login(String name, boolean op) {
		Player player = new Player(name, op, new Location(getWorld("world"), 0, 64, 0));
		players.put(name, player);
		return player;
	}

	public void logout(Player player) {
		players.remove(player.getName());
	}
}
