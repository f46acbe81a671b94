// Stand-in for the Bukkit server API: the server's loader of plugins, and the registry that hands
// events and commands to them.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private record Handler(Listener listener, Method method) {
	}

	private final Server server;
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * Loads a plugin jar, or a folder laid out as one: reads its plugin.yml, makes its main class
	 * with a class loader over it, gives it its description, server and data folder
	 * plugins/NAME/, and enables it.
	 */
	public JavaPlugin loadPlugin(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		URL yml = loader.findResource("plugin.yml");
		if (yml == null)
			throw new IllegalArgumentException(jar + " has no plugin.yml");
		PluginDescriptionFile description;
		try (InputStream in = yml.openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(description, server, new File(server.getPluginsFolder(), description.getName()));
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : plugins)
			plugin.onDisable();
		plugins.clear();
	}

	/** Registers each @EventHandler method of the listener by its one event parameter. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.add(new Handler(listener, method));
	}

	/** Calls every handler registered for the event's class; one that throws is reported. */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<Handler>(handlers))
			if (handler.method().getParameterTypes()[0] == event.getClass())
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (InvocationTargetException e) {
					System.out.println("Could not pass event " + event.getClass().getSimpleName() + ": " + e.getCause());
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
	}

	/** Hands "/LABEL ARGS..." to the plugin whose plugin.yml declares LABEL. */
	public void dispatchCommand(Player player, String line) {
		String[] words = line.substring(1).trim().split("\\s+");
		for (JavaPlugin plugin : plugins)
			if (plugin.getDescription().getCommands().contains(words[0])) {
				try {
					plugin.onCommand(player, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
				} catch (RuntimeException e) {
					System.out.println("An internal error occurred while performing " + line + ": " + e);
					e.printStackTrace();
				}
				return;
			}
		player.sendMessage("Unknown command");
	}
}
