package net.galteza.bt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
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
	}

	File dataFile(String name) {
		return new File(plugins, "BuriedTreasure/" + name);
	}

	/** What the server printed since the last call. */
	String output() throws Exception {
		String text = out.toString("UTF-8");
		out.reset();
		return text;
	}
}
