package net.galteza.bt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ArenaEditTest extends ServerTest {

	String config() throws Exception {
		return Files.readString(dataFile("config.yml").toPath());
	}

	@Test
	void saveOnAFirstRunWritesTheArenaAndPlacesTheReadyChest() throws Exception {
		assertTrue(saveArena(1).contains("[op] Arena pit saved!"));
		assertTrue(config().contains("pit:") && config().contains("a: 0,61,0"), config());
		assertEquals(Material.CHEST, Bukkit.getWorld("world").getBlockAt(8, 60, 8).getType());
		assertTrue(play("op /bt arena save false 264:3 1").contains("[op] Nothing to save"));
	}

	@Test
	void editThenSaveReplacesTheArena() throws Exception {
		saveArena(1);
		assertTrue(play("op /bt arena edit pit").contains("edit mode for the arena"));
		play("op move 1 61 1", "op /bt setspawn a", "op move 9 61 0", "op /bt arena save true 265:1 2");
		assertEquals(1, BuriedTreasure.arenas.size());
		Arena arena = BuriedTreasure.getArena("pit");
		assertEquals(new Location(Bukkit.getWorld("world"), 1, 61, 1), arena.getSpawnsList().get("a"));
		assertEquals(new Location(Bukkit.getWorld("world"), 9, 61, 0), arena.getLobby());
		assertEquals(new ItemStack(265, 1), arena.getWinPrize());
		assertEquals(2, arena.getPowerups());
		assertTrue(arena.getPVP());
	}

	@Test
	void deleteRemovesTheArenaFromTheListAndTheConfig() throws Exception {
		saveArena(1);
		assertTrue(play("op /bt arena delete nope").contains("[op] Arena Doesnt Exist!"));
		assertTrue(play("op /bt arena delete pit").contains("[op] Arena pit deleted!"));
		assertTrue(play("op /bt list").contains("[op] Theres no existing arenas"));
		assertFalse(config().contains("pit"), config());
		assertTrue(play("login alex", "alex /bt join pit").contains("[alex] Arena doesnt exist!"));
		assertTrue(play("op /bt arena delete pit").contains("[op] No arenas to delete!"));
	}
}
