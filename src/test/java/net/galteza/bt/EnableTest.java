/*
 * Checks enabling the plugin. On an empty data folder it writes a default config.yml and the
 * statistics file and lists no arenas. After a restart it rebuilds the arena pit from saveArena
 * with every field as it was saved.
 */
package net.galteza.bt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class EnableTest extends ServerTest {

	@Test
	void firstRunWritesTheDefaultConfigAndListsNoArenas() throws Exception {
		String out = play("login op op", "op /bt list");
		assertTrue(out.contains("Buried Treasure Enabled!") && out.contains("[op] Theres no existing arenas"), out);
		String config = Files.readString(dataFile("config.yml").toPath());
		assertTrue(config.contains("wand: 269") && config.contains("protect: true"), config);
		assertTrue(statistics().exists());
	}

	@Test
	void restartLoadsEverySavedArena() throws Exception {
		saveArena(1);
		restart();
		Arena arena = BuriedTreasure.getArena("pit");
		World world = Bukkit.getWorld("world");
		// The corners come back exactly as clicked, -3 60 -3 and 4 62 4, rather than reordered.
		assertEquals(new Location(world, -3, 60, -3), arena.getLoc1());
		assertEquals(new Location(world, 4, 62, 4), arena.getLoc2());
		assertEquals("world", arena.getWorld());
		// The lobby is 8 61 0, where op stood when saving.
		assertEquals(new Location(world, 8, 61, 0), arena.getLobby());
		assertEquals(Map.of("a", new Location(world, 0, 61, 0), "b", new Location(world, 4, 61, 4)), arena.getSpawnsList());
		assertEquals(new Location(world, 8, 60, 8), arena.getReadyChest());
		assertEquals(new ItemStack(264, 3), arena.getWinPrize());
		assertEquals(1, arena.getPowerups());
		// The pvp flag is false, from the "save false" in saveArena.
		assertEquals(false, arena.getPVP());
	}
}
