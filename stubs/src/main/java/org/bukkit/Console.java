// Stand-in server's console: starts the server of this stand-in with the world "world", loads and
// enables every jar in plugins/, then plays the players' actions read from standard input on the
// main thread, which ticks the server while no line waits.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Console {

	private final Server server;

	public Console(Server server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		File[] jars = server.getPluginsFolder().listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars)
				try {
					server.getPluginManager().loadPlugin(jar);
				} catch (Exception e) {
					System.out.println("Could not load " + jar + ": " + e);
				}
		}
		Console console = new Console(server);
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String read; (read = in.readLine()) != null;)
					lines.add(read);
			} catch (Exception e) {
				System.out.println("Could not read the console: " + e);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			// The server ticks only when no line arrives within 50 ms, so a steady stream of lines
			// holds back every scheduled task; a Bukkit server ticks on its own, about 20 times a
			// second.
			String line = lines.poll(50, TimeUnit.MILLISECONDS);
			if (line == null)
				server.tick();
			else if (line.trim().equals("stop"))
				break;
			else
				console.run(line);
		}
		System.out.println("> stop");
		server.getPluginManager().disablePlugins();
		System.exit(0);
	}

	/** Plays one console line; a blank line or one starting with # is skipped. */
	public void run(String line) throws InterruptedException {
		line = line.trim();
		if (line.isEmpty() || line.startsWith("#"))
			return;
		System.out.println("> " + line);
		String[] words = line.split("\\s+");
		try {
			switch (words[0]) {
			case "login":
				server.login(words[1], words.length > 2 && words[2].equals("op"));
				return;
			case "setblock":
				block(words, 1).setTypeId(Integer.parseInt(words[4]));
				return;
			case "block":
				Block block = block(words, 1);
				Material type = block.getType();
				System.out.println((type == null ? block.getTypeId() : type) + " at " + block.getLocation());
				Chest chest = block.getState();
				if (chest != null)
					printSlots("", chest.getInventory().getContents());
				return;
			case "wait":
				for (long ticks = Math.round(Double.parseDouble(words[1]) * 20); ticks > 0; ticks--) {
					Thread.sleep(50);
					server.tick();
				}
				return;
			}
			Player player = server.getPlayer(words[0]);
			if (player == null)
				System.out.println("No such action or player: " + words[0]);
			else if (words[1].startsWith("/"))
				server.getPluginManager().dispatchCommand(player, line.substring(words[0].length()).trim());
			else
				act(player, words);
		} catch (RuntimeException e) {
			System.out.println("Could not play the line: " + e);
		}
	}

	private void act(Player player, String[] words) {
		PlayerInventory inventory = player.getInventory();
		int held = inventory.getHeldItemSlot();
		ItemStack item = inventory.getItem(held);
		switch (words[1]) {
		case "hold":
			inventory.setHeldItemSlot(Integer.parseInt(words[2]));
			break;
		case "move":
			player.setLocation(new Location(player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			break;
		case "left":
			call(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, block(words, 2)));
			break;
		case "right":
			call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(words, 2)));
			break;
		case "place":
			if (item == null) {
				player.sendMessage("nothing in hand to place");
				break;
			}
			Block placed = block(words, 2);
			int was = placed.getTypeId();
			placed.setTypeId(item.getTypeId());
			if (call(new BlockPlaceEvent(placed, player)))
				placed.setTypeId(was);
			else if (item.getAmount() > 1)
				item.setAmount(item.getAmount() - 1);
			else
				inventory.setItem(held, null);
			break;
		case "break":
			Block broken = block(words, 2);
			// A break fires the left-click interact event first and turns the block to air with no
			// item dropped; a Bukkit server drops the block's item.
			if (!call(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, broken)) && !call(new BlockBreakEvent(broken, player)))
				broken.setType(Material.AIR);
			break;
		case "drop":
			if (item != null && !call(new PlayerDropItemEvent(player)))
				inventory.setItem(held, null);
			break;
		case "die":
			// Only the death event fires; a Bukkit server also drops the player's items and fires
			// a respawn event when the player respawns.
			player.setHealth(0);
			call(new PlayerDeathEvent(player));
			break;
		case "quit":
			call(new PlayerQuitEvent(player));
			server.logout(player);
			break;
		case "inventory":
			if (!printSlots("[" + player.getName() + "] ", inventory.getContents()))
				player.sendMessage("inventory empty");
			break;
		default:
			System.out.println("No such action: " + words[1]);
		}
	}

	private Block block(String[] words, int first) {
		return server.getWorld("world").getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
	}

	/** Hands the event to the listeners and tells when one of them cancelled it. */
	private boolean call(Event event) {
		server.getPluginManager().callEvent(event);
		if (event.isCancelled())
			System.out.println("(cancelled)");
		return event.isCancelled();
	}

	private static boolean printSlots(String prefix, ItemStack[] contents) {
		boolean any = false;
		for (int i = 0; i < contents.length; i++)
			if (contents[i] != null) {
				System.out.println(prefix + "slot " + i + ": " + contents[i]);
				any = true;
			}
		return any;
	}
}
