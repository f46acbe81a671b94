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

	/**
	 * Reads config.yml again on every call, so each assertion sees the state after the latest
	 * save.
	 */
	String config() throws Exception {
		return Files.readString(dataFile("config.yml").toPath());
	}

	@Test
	void createHandsOutWandAndChestAndRefusesTheRest() throws Exception {
		// pit must exist first, so that boss can join it and so that creating pit a second time is
		// refused.
		saveArena(1);
		String out = play("login boss op", "boss /bt join pit", "boss /bt arena create new", "op /bt arena create pit",
				"op /bt arena create", "op /bt arena create new", "op inventory", "op /bt arena create other");
		assertTrue(out.contains("[boss] You cant enter on edit mode while playing."), out);
		assertTrue(out.contains("[op] Theres is already an arena with the name pit"), out);
		assertTrue(out.contains("[op] Arena name missing"), out);
		assertTrue(out.contains("[op] You have been set on edit mode for the arena: \u00a76new"), out);
		// After create, op holds item 269 in slot 2 and 54 in slot 3. 269 is the default wand id
		// written to config.yml, and 54 is CHEST in the stub's Material ids.
		assertTrue(out.contains("[op] slot 2: 269 x1") && out.contains("[op] slot 3: 54 x1"), out);
		assertTrue(out.contains("[op] You are editing already an arena"), out);
	}

	@Test
	void wandCornersArePreviewedToTheEditorOnceBothAreSet() throws Exception {
		// The first corner alone prints no preview; the preview comes only once both corners are
		// set.
		String out = play("login op op", "op /bt arena create pit", "op left 0 60 0");
		assertTrue(out.contains("[op] \u00a76Point 1 of Cuboid Selected") && !out.contains("sees"), out);
		out = play("op right 1 61 2");
		assertTrue(out.contains("[op] \u00a76Point 2 of Cuboid Selected"), out);
		assertEquals(12, out.split("\\[op\\] sees DIRT at").length - 1);
		assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(0, 60, 0).getType());
		// Holding slot 1 instead of the wand makes the same click select nothing.
		assertFalse(play("op hold 1", "op left 0 60 0").contains("Point 1"));
	}

	@Test
	void placingTheChestWhileEditingSetsTheReadyChest() throws Exception {
		String out = play("login op op", "op /bt arena create pit", "op hold 1", "op place 3 60 3");
		assertTrue(out.contains("[op] You have set the chest to get ready!\n(cancelled)"), out);
		assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(3, 60, 3).getType());
	}

	@Test
	void setspawnAddsOrOverwritesASpawn() throws Exception {
		assertTrue(play("login op op", "op /bt arena create pit", "op /bt setspawn").contains("[op] Spawn Name missing"));
		play("op move 7 61 7", "op /bt setspawn a", "op left 0 60 0", "op right 4 61 4", "op hold 1", "op place 8 60 8");
		assertTrue(play("op move 0 61 0", "op /bt setspawn a").contains("[op] Spawn a added"));
		play("op /bt arena save false 264:3 1");
		// a is at 0,61,0 and 7,61,7 is gone, so the second setspawn replaced the spawn instead of
		// adding another.
		assertTrue(config().contains("a: 0,61,0") && !config().contains("7,61,7"), config());
	}

	@Test
	void saveNamesEachMissingPart() throws Exception {
		// The arguments are the pvp flag, the prize as id:amount and the powerup count; each of
		// the three shorter forms is refused with the same message.
		String out = play("login op op", "op /bt arena create pit", "op /bt arena save", "op /bt arena save false",
				"op /bt arena save false 264:3");
		assertEquals(3, out.split("Missing arguments or wrong format").length - 1, out);
		String save = "op /bt arena save false 264:3 1";
		// Each following play adds one part, so the next message names the next missing part:
		// corner 1, corner 2, spawns, then the ready chest.
		assertTrue(play(save).contains("Point 1 Missing"));
		assertTrue(play("op left 0 60 0", save).contains("Point 2 Missing"));
		assertTrue(play("op right 4 61 4", save).contains("Spawn's Missing"));
		assertTrue(play("op /bt setspawn a", save).contains("Ready chest missing"));
	}

	@Test
	void saveOnAFirstRunWritesTheArenaAndPlacesTheReadyChest() throws Exception {
		assertTrue(saveArena(1).contains("[op] Arena pit saved!"));
		assertTrue(config().contains("pit:") && config().contains("a: 0,61,0"), config());
		// The chest placed while editing was cancelled, yet the save puts a real chest at 8 60 8.
		assertEquals(Material.CHEST, Bukkit.getWorld("world").getBlockAt(8, 60, 8).getType());
		// Once saved, op is no longer editing, so a repeated save finds nothing.
		assertTrue(play("op /bt arena save false 264:3 1").contains("[op] Nothing to save"));
	}

	@Test
	void editThenSaveReplacesTheArena() throws Exception {
		saveArena(1);
		assertTrue(play("op /bt arena edit pit").contains("edit mode for the arena"));
		// Saving from 9 61 0 makes that the lobby; "true 265:1 2" sets pvp, the prize 265 x1 and 2
		// powerups.
		play("op move 1 61 1", "op /bt setspawn a", "op move 9 61 0", "op /bt arena save true 265:1 2");
		// Still one arena: saving an edited arena replaces pit instead of adding a second.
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
		// Players can no longer join the deleted arena either.
		assertTrue(play("login alex", "alex /bt join pit").contains("[alex] Arena doesnt exist!"));
		// With no arenas left, deleting gives this message rather than "Arena Doesnt Exist!".
		assertTrue(play("op /bt arena delete pit").contains("[op] No arenas to delete!"));
	}
}
