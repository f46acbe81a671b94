/*
 * Checks the /bt commands that need no editing: the hint and help text, which depend on operator
 * rights, the arena list, and the leaderboards, which are read from the statistics file at enable
 * and written back on restart.
 */
package net.galteza.bt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

	@Test
	void hintAndHelpShowTheEditingCommandsToOperatorsOnly() throws Exception {
		String out = play("login alex", "alex /bt", "alex /bt help", "alex /bt arena create pit", "alex /bt setspawn a");
		assertTrue(out.contains("[alex] Type \u00a76/bt help \u00a7fto see commands and their usage"), out);
		assertTrue(out.contains("/bt leaderboards") && !out.contains("create <arenaname>"), out);
		assertFalse(out.contains("edit mode") || out.contains("Spawn"), out);
		assertTrue(play("login op op", "op /bt help").contains("[op] \u00a76/bt arena create <arenaname>"));
	}

	@Test
	void listShowsTheSavedArenas() throws Exception {
		saveArena(1);
		assertTrue(play("op /bt list").contains("[op] Existing Arenas:\n[op] pit\n"));
	}

	@Test
	void leaderboardsListTheRecordsByScoreAndKeepThemOverRestarts() throws Exception {
		assertTrue(play("login alex", "alex /bt leaderboards").contains("[alex] No records stored."));
		// The plugin is disabled, the file is written, and then enable loads these records.
		server.getPluginManager().disablePlugins();
		// Each record holds six fields separated by @: a name, a count, the arena, a time, a date
		// and last a score, written here out of score order.
		Files.write(statistics().toPath(), List.of("low@1@pit@00:00:10@01/12/26@2.0", "high@5@pit@00:00:09@02/12/26@8.0",
				"middlescoreplayer@3@pit@00:00:12@03/12/26@4.0"));
		enable();
		String out = play("login alex", "alex /bt leaderboards");
		assertTrue(out.contains("PLAYERNAME") && out.contains("[alex] 1. high"), out);
		// Rows are sorted by the last field, so 8.0, 4.0 and 2.0 give high, middlescoreplayer and
		// low, and the columns are padded with spaces and separated by |.
		assertTrue(out.contains("[alex] 2. middlescoreplayer|3   |pit      |00:00:12|03/12/26\n[alex] 3. low"), out);
		restart();
		// After the restart the file holds the same records in descending score order, so the
		// sorted list is what gets written back.
		assertEquals(List.of("high@5@pit@00:00:09@02/12/26@8.0", "middlescoreplayer@3@pit@00:00:12@03/12/26@4.0", "low@1@pit@00:00:10@01/12/26@2.0"),
				Files.readAllLines(statistics().toPath()));
	}
}
