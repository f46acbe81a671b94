/*
 * Plays whole matches on pit as built by saveArena: joining and its refusals, readying at the
 * chest at 8 60 8, and the countdown. It then covers powerup and prize chests, winning with its
 * record, leaving, quitting, death, dropping items and block protection. Here scheduled tasks
 * advance only on wait lines, so a match starts only after a wait. chest finds the chests buried
 * at the start, and isHome checks the login point 0 64 0, where ended matches send players.
 */
package net.galteza.bt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MatchTest extends ServerTest {

	/** A chest that the match placed in the box, holding the prize or not. */
	Block chest(boolean prize) {
		// Scans x and z from -3 to 3 and y from 60 to 61: 7 x 2 x 7 = 98 blocks, the lower two
		// layers of the box -3 60 -3 to 4 62 4 without its x = 4 and z = 4 edges.
		for (int x = -3; x < 4; x++)
			for (int y = 60; y < 62; y++)
				for (int z = -3; z < 4; z++) {
					Block block = Bukkit.getWorld("world").getBlockAt(x, y, z);
					// Slot 13 holding 264, the prize id that saveArena sets, marks the prize
					// chest; chest(false) takes the first chest holding anything else there.
					if (block.getType() == Material.CHEST && (block.getState().getInventory().getItem(13).getTypeId() == 264) == prize)
						return block;
				}
		throw new AssertionError("no chest");
	}

	boolean isHome(String player) {
		// Relies on the stub Location printing block coordinates, so 0 64 0 is the login point.
		return server.getPlayer(player).getLocation().toString().equals("0 64 0");
	}

	@Test
	void joinSendsToTheLobbyAndRefusesTheRest() throws Exception {
		saveArena(1);
		String out = play("login alex", "alex /bt join", "op /bt join pit", "alex /bt join nope", "alex /bt join pit",
				"alex /bt join pit", "login bea", "bea /bt join pit", "login cy", "cy /bt join pit");
		assertTrue(out.contains("[alex] Arena name missing"), out);
		// op still carries items from building pit, so op is refused.
		assertTrue(out.contains("[op] Please clear your inventory before joining"), out);
		assertTrue(out.contains("[alex] Arena doesnt exist!"), out);
		assertTrue(out.contains("[alex] teleported to 8 61 0\n[alex] You have join the arena \u00a76pit"), out);
		assertTrue(out.contains("[alex] You are already playing an arena."), out);
		// pit has two spawns, so the third player, cy, finds it full.
		assertTrue(out.contains("[cy] Arena pit is Full!"), out);
		// ed drops two items, but the refusal shown is for being in edit mode.
		out = play("login ed op", "ed /bt arena create new", "ed drop", "ed hold 1", "ed drop", "ed /bt join pit");
		assertTrue(out.contains("[ed] You are in edit mode please finish editing to join a arena"), out);
		// with one spawn nobody is turned away
		play("op /bt arena create solo", "op hold 0", "op left 20 60 0", "op right 22 61 2", "op hold 1", "op place 25 60 5",
				"op move 20 61 0", "op /bt setspawn s", "op /bt arena save false 264:1 0");
		// cy, dee and eve all join solo, which has a single spawn and 0 powerups.
		assertEquals(3, play("cy /bt join solo", "login dee", "dee /bt join solo", "login eve", "eve /bt join solo")
				.split("You have join the arena").length - 1);
	}

	@Test
	void everyJoinedPlayerReadyStartsTheMatch() throws Exception {
		saveArena(1);
		play("login alex", "login bea", "alex /bt join pit", "bea /bt join pit");
		Player alex = server.getPlayer("alex");
		alex.setHealth(5);
		alex.setFoodLevel(3);
		alex.setAllowFlight(true);
		assertTrue(play("alex left 8 60 8").contains("[alex] Ready state has been toogle, your are:ready"));
		// A second left click on the ready chest turns alex back to not ready.
		assertTrue(play("alex left 8 60 8").contains("your are:not ready"));
		// bea's right click is cancelled and starts nothing, since alex is not ready.
		String out = play("bea left 8 60 8", "bea right 8 60 8");
		assertTrue(out.endsWith("(cancelled)\n") && !out.contains("Game will start"), out);
		// alex ready again makes both joined players ready.
		out = play("alex left 8 60 8");
		// the countdown goes on only on the server's ticks
		Thread.sleep(300);
		out += play("wait 5");
		// The count 4 appears after the wait line, so the countdown needed the ticks of the wait.
		assertTrue(out.contains("[alex] Game will start in: ") && out.indexOf("[alex]  4") > out.indexOf("> wait 5"), out);
		assertTrue(out.contains("[bea] DIG DIG DIG!!!!!"), out);
		// -3 62 4 is a corner of the box's top layer, which is dirt once the match has started.
		assertEquals(Material.DIRT, Bukkit.getWorld("world").getBlockAt(-3, 62, 4).getType());
		chest(true);
		chest(false);
		// y 61 with x a multiple of 4 puts alex on spawn a (0 61 0) or spawn b (4 61 4).
		assertTrue(alex.getLocation().getBlockY() == 61 && alex.getLocation().getBlockX() % 4 == 0, alex.getLocation().toString());
		assertEquals(GameMode.SURVIVAL, alex.getGameMode());
		assertTrue(alex.getHealth() == 20 && alex.getFoodLevel() == 20 && !alex.getAllowFlight());
	}

	@Test
	void aPowerupChestReplacesTheInventory() throws Exception {
		saveArena(1);
		startMatch();
		give("alex", 3);
		Block chest = chest(false);
		int powerup = chest.getState().getInventory().getItem(13).getTypeId();
		Location prize = chest(true).getLocation();
		// alex holds slot 4, so the powerup item goes there and it is the only item left; the
		// opened chest becomes air.
		String out = play("alex hold 4", "alex right " + chest.getLocation());
		assertTrue(out.contains("Powerup!") && out.contains("lightning at"), out);
		ItemStack[] slots = server.getPlayer("alex").getInventory().getContents();
		assertEquals(new ItemStack(powerup), slots[4]);
		assertEquals(1, Arrays.stream(slots).filter(item -> item != null).count());
		assertEquals(Material.AIR, chest.getType());
		// A compass powerup points at the prize chest.
		if (powerup == Material.COMPASS.getId())
			assertEquals(prize, server.getPlayer("alex").getCompassTarget());
	}

	@Test
	void theWinningChestEndsTheMatchWithThePrizeAndARecordOfTheDigging() throws Exception {
		// No powerups, so the prize chest is the one chest buried.
		saveArena(0);
		play("login alex", "login bea", "alex /bt join pit", "bea /bt join pit", "alex left 8 60 8", "bea left 8 60 8");
		// a block broken before the match starts is not counted
		String out = play("setblock 9 60 9 3", "alex break 9 60 9", "wait 5", "alex break 1 62 1", "alex break 2 62 2");
		assertFalse(out.contains("Could not pass event"), out);
		out = play("alex right " + chest(true).getLocation(), "wait 5");
		assertTrue(out.contains("[bea] alex has found the winning chest Congratulations!"), out);
		assertTrue(out.contains("[broadcast] A Buried Treasure match, in the arena \u00a76pit\u00a7f ended, alex won the match!"), out);
		assertTrue(isHome("alex") && isHome("bea"));
		assertTrue(play("alex inventory", "bea inventory").contains("[alex] slot 0: 264 x3\n> bea inventory\n[bea] inventory empty"));
		String[] record = Files.readString(statistics().toPath()).trim().split("@");
		// The record names alex, the 2 blocks broken during the match, and the arena pit.
		assertEquals(List.of("alex", "2", "pit"), List.of(record).subList(0, 3));
		assertTrue(record[3].matches("\\d\\d:\\d\\d:\\d\\d") && record[4].matches("\\d\\d/\\d\\d/\\d\\d"), record[3] + " " + record[4]);
		// 2 blocks times the 7 x 2 x 7 box across 0, divided by the time read as the number HHMMSS
		assertEquals(2 * 98 / Integer.parseInt(record[3].replace(":", "")), Double.parseDouble(record[5]));
		// The top layer placed at the start is air again after the match.
		assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(3, 62, 3).getType());
		assertTrue(play("alex /bt leave").contains("You are not currently in a game."));
	}

	@Test
	void leaveSendsBackAndEndsTheMatchWithOneOrNoReadyPlayerLeft() throws Exception {
		saveArena(1);
		play("login alex", "login bea", "alex /bt join pit", "bea /bt join pit", "alex left 8 60 8");
		give("bea", 3);
		String out = play("bea /bt leave", "bea inventory");
		// bea leaves before any start, leaving only alex ready, so alex is sent home too and the
		// match ends.
		assertTrue(out.contains("[bea] teleported to 0 64 0") && out.contains("[alex] bea has forfeit the match!!"), out);
		assertTrue(out.contains("[alex] teleported to 0 64 0") && out.contains("has been ended all players forfeit"), out);
		assertTrue(out.contains("[bea] inventory empty"), out);
		assertTrue(play("alex /bt leave").contains("[alex] You are not currently in a game."));
		// A lone player who joins and then leaves ends the match too.
		out = play("alex /bt join pit", "alex /bt leave");
		assertTrue(out.contains("has been ended all players forfeit") && isHome("alex"), out);
	}

	@Test
	void quittingForfeitsTheMatchOrTheEditSession() throws Exception {
		saveArena(1);
		play("login alex", "login bea", "alex /bt join pit", "bea /bt join pit", "alex left 8 60 8");
		String out = play("bea quit");
		assertTrue(out.contains("[bea] teleported to 0 64 0") && out.contains("[alex] teleported to 0 64 0"), out);
		assertTrue(out.contains("has been ended all players forfeit"), out);
		assertTrue(play("alex /bt leave").contains("You are not currently in a game."));
		// with two ready players left the match goes on
		play("op /bt arena edit pit", "op move 2 61 2", "op /bt setspawn c", "op move 8 61 0", "op /bt arena save false 264:3 1", "login bea", "login cy");
		// The edit added spawn c so that three can join, and bea and cy were logged in again after
		// bea's quit.
		out = play("alex /bt join pit", "bea /bt join pit", "cy /bt join pit", "alex left 8 60 8", "bea left 8 60 8", "cy quit");
		// cy quits without being ready, so two ready players remain and the match goes on.
		assertTrue(out.contains("[bea] cy has forfeit the match!!") && !out.contains("has been ended"), out);
		// op quits while editing and logs in again; create succeeds a second time because quitting
		// ended the edit session.
		out = play("op /bt arena create new", "op quit", "login op op", "op /bt arena create new");
		assertEquals(2, out.split("set on edit mode for the arena").length - 1, out);
	}

	@Test
	void aDeadPlayerRespawnsAtASpawnWithFullHealth() throws Exception {
		saveArena(1);
		String out = play("login alex", "alex /bt join pit", "alex left 8 60 8", "alex die");
		// The respawn point is either spawn, a or b.
		assertTrue(out.contains("[alex] teleported to 0 61 0") || out.contains("[alex] teleported to 4 61 4"), out);
		assertEquals(20, server.getPlayer("alex").getHealth());
	}

	@Test
	void itemsCannotBeDroppedInAGame() throws Exception {
		saveArena(1);
		play("login alex", "alex /bt join pit", "login bea");
		give("alex", 3);
		give("bea", 3);
		// alex is in a game, so the drop is cancelled; bea is not, so her drop empties her
		// inventory.
		assertTrue(play("alex drop").contains("[alex] Dont drop your items!\n(cancelled)"));
		assertTrue(play("alex inventory", "bea drop", "bea inventory").contains("[alex] slot 0: 3 x1\n> bea drop\n> bea inventory\n[bea] inventory empty"));
	}

	String protectedActions() throws Exception {
		// Stone (1) at 20 60 0 and dirt (3) at 21 60 0, away from the box.
		play("setblock 20 60 0 1", "setblock 21 60 0 3", "login alex", "alex /bt join pit");
		give("alex", 3);
		// Plays three actions in turn: a click on the dirt, a click on the stone, and a placement
		// of the dirt alex holds.
		return play("alex left 21 60 0", "alex left 20 60 0", "alex place 22 60 0");
	}

	@Test
	void protectionLetsPlayersInAGameClickOnlyDiggableBlocksAndPlaceNone() throws Exception {
		saveArena(1);
		// Only the stone click and the placement are cancelled; the dirt click passes.
		assertTrue(protectedActions().endsWith("> alex left 20 60 0\n(cancelled)\n> alex place 22 60 0\n(cancelled)\n"));
		server.getPluginManager().disablePlugins();
		// config.yml is rewritten while the plugin is disabled, so the next enable reads protect:
		// false.
		Files.writeString(dataFile("config.yml").toPath(), Files.readString(dataFile("config.yml").toPath()).replace("protect: true", "protect: false"));
		enable();
		assertFalse(protectedActions().contains("(cancelled)"));
	}
}
