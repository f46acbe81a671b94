package net.galteza.bt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class EnableTest extends ServerTest {

	@Test
	void firstRunWritesTheDefaultConfigAndListsNoArenas() throws Exception {
		Player op = server.login("op", true);
		server.getPluginManager().dispatchCommand(op, "/bt list");
		assertTrue(output().contains("[op] Theres no existing arenas"));
		String config = Files.readString(dataFile("config.yml").toPath());
		assertTrue(config.contains("wand: 269") && config.contains("protect: true"), config);
	}
}
