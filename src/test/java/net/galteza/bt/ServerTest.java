package net.galteza.bt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Console;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server on an empty plugins folder and loads the plugin from its built
 * classes, as the server loads a jar, capturing what the server prints.
 */
abstract class ServerTest {

	@TempDir
	File plugins;
	Server server;
	Console console;
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
		enable();
	}

	@AfterEach
	void stop() {
		System.setOut(stdout);
	}

	/** The plugin keeps its state in static lists, which a fresh server starts without. */
	void enable() throws Exception {
		BuriedTreasure.arenas.clear();
		BuriedTreasure.arenasOnEdit.clear();
		BuriedTreasure.recordsList.clear();
		server = new Server(plugins);
		server.getPluginManager().loadPlugin(new File("target/classes"));
		console = new Console(server);
	}

	/** A restart: the plugins are disabled and a new server enables them again. */
	void restart() throws Exception {
		server.getPluginManager().disablePlugins();
		enable();
	}

	/** Plays console lines and gives what the server printed since the last call. */
	String play(String... lines) throws Exception {
		for (String line : lines)
			console.run(line);
		return output();
	}

	/** alex and bea join the arena pit and get ready at its chest; the match starts. */
	String startMatch() throws Exception {
		return play("login alex", "login bea", "alex /bt join pit", "bea /bt join pit", "alex left 8 60 8", "bea left 8 60 8", "wait 5");
	}

	/**
	 * The operator "op" builds and saves the arena "pit": the box -3 60 -3 to 4 62 4, the ready chest
	 * at 8 60 8, the spawns a (0 61 0) and b (4 61 4), the lobby at 8 61 0, no pvp, the prize 264:3
	 * and the given number of powerups.
	 */
	String saveArena(int powerups) throws Exception {
		return play("login op op", "op /bt arena create pit", "op left -3 60 -3", "op right 4 62 4", "op hold 1",
				"op place 8 60 8", "op move 0 61 0", "op /bt setspawn a", "op move 4 61 4", "op /bt setspawn b",
				"op move 8 61 0", "op /bt arena save false 264:3 " + powerups);
	}

	File dataFile(String name) {
		return new File(plugins, "BuriedTreasure/" + name);
	}

	/** The plugin names it with a backslash, so on this system it lies beside the data folder. */
	File statistics() {
		return new File(plugins, "BuriedTreasure\\stadistics.dat");
	}

	void give(String player, int id) {
		server.getPlayer(player).getInventory().addItem(new ItemStack(id));
	}

	/** What the server printed since the last call. */
	String output() throws Exception {
		String text = out.toString("UTF-8");
		out.reset();
		return text;
	}
}
