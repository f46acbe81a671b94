/*
 * Runs an arena game plugin: on enable it loads global settings and every saved arena from the
 * config, loads score records from a data file, registers listeners and resets each arena, and on
 * disable it writes the records back. Operators build an arena through a per-player edit session
 * that stays in arenasOnEdit until a save turns it into an Arena in the shared static arenas list.
 * Players join and leave arenas through the /bt command. The static lists and helpers are shared
 * with the listener classes, which reach them through the class name. Arena lookups are by exact,
 * case-sensitive name.
 */
package net.galteza.bt;

import com.nijiko.permissions.PermissionHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class BuriedTreasure extends JavaPlugin {

	public PermissionHandler Permissions;
	PluginDescriptionFile pdf;
	/**
	 * Maps an arena name to the session editing it; create and edit refuse a player who already
	 * owns a session, so each player holds at most one.
	 */
	public static HashMap<String, PlayerEditor> arenasOnEdit = new HashMap<String, PlayerEditor>();
	/**
	 * Item id handed out as the selection tool; loadConfig replaces this default with the
	 * configured value.
	 */
	public static int wand = Material.WOOD_SPADE.getId();
	/**
	 * Read from the config before registerEvents, which registers the protection listener only
	 * when this is true at enable time.
	 */
	public static boolean protect = true;
	public static boolean obfuscate = true;
	/**
	 * Shared by the listeners; filled by loadConfig and changed by the save and delete
	 * subcommands.
	 */
	public static List<Arena> arenas = new ArrayList<Arena>();
	Configuration cfg;
	/**
	 * Set first in onEnable so the static saveStadistics can reach the data folder; it is null
	 * until the plugin has been enabled.
	 */
	public static Plugin plugin;
	/**
	 * Filled by loadStadistics, written back by saveStadistics on disable, and reordered in place
	 * each time the leaderboard is shown.
	 */
	public static List<BTStadistics> recordsList = new ArrayList<BTStadistics>();

	public void onDisable() {

		System.out.println("Buried Treasure Disabled!");
		// Records are only persisted here, so records added while the server runs are written when
		// the plugin is disabled.
		saveStadistics();

	}

	public void onEnable() {
		// Must come before any code that calls saveStadistics, which reads the data folder through
		// this static field.
		plugin = this;
		pdf = this.getDescription();

		// create default config on a first run, then read it like any other
		File config = new File(this.getDataFolder(), "config.yml");
		if (!config.exists())
			this.saveDefaultConfig();
		// Arenas have to be loaded before clearArenas below, and protect has to be read before
		// registerEvents decides on the protection listener.
		loadConfig();
		// load the stadistics file, creating it when missing
		loadStadistics();

		registerEvents();
		clearArenas();

		System.out.println("Buried Treasure Enabled!");

	}

	private void loadStadistics() {
		try (FileInputStream fstream = new FileInputStream(this.getDataFolder()
					+ "\\stadistics.dat")) {
			// Read line by line; an empty file leaves recordsList unchanged.
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			while ((strLine = br.readLine()) != null) {
				// Each line holds six '@'-separated fields: text, integer, three texts, decimal. A
				// short line or a bad number is reported and skipped.
				String[] record = strLine.split("@");
				try {
					recordsList.add(new BTStadistics(record[0], Integer
							.parseInt(record[1]), record[2], record[3], record[4],
							Double.parseDouble(record[5])));
				} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
					System.out.println("Buried Treasure skipped a bad line of stadistics.dat: " + strLine);
				}

			}
		} catch (FileNotFoundException e) {
			System.out
					.println("Buried Treasure file stadistics.dat not found, Attemping to create it.");
			// A missing file is created empty so the next start and saveStadistics find it; the
			// records list stays empty for this run.
			File file = new File(this.getDataFolder() + "\\stadistics.dat");
			try {
				file.createNewFile();
			} catch (IOException e1) {
				System.out
						.println("Buried Treasure could not create stadistics.dat");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first arena with that exact name is cleared; an unknown name does nothing.
	 */
	public void clearArena(String arenaName) {
		for (Arena arena : arenas)
			if (arena.getName().equals(arenaName)) {
				arena.clearArena();
				break;
			}
	}

	public void clearArenas() {
		for (Arena arena : arenas)
			arena.clearArena();

	}

	/**
	 * Writes only to the in-memory config; callers must call saveConfig afterwards to reach disk,
	 * as the save subcommand does. Keys match the ones loadConfig reads back.
	 */
	private void saveArenasConfig() {
		cfg.set("wand", wand);
		cfg.set("protect", protect);
		for (Arena arena : arenas) {
			cfg.set("arenas." + arena.getName() + ".loc1.x", arena
					.getLoc1().getBlockX());
			cfg.set("arenas." + arena.getName() + ".loc1.y", arena
					.getLoc1().getBlockY());
			cfg.set("arenas." + arena.getName() + ".loc1.z", arena
					.getLoc1().getBlockZ());
			cfg.set("arenas." + arena.getName() + ".loc2.x", arena
					.getLoc2().getBlockX());
			cfg.set("arenas." + arena.getName() + ".loc2.y", arena
					.getLoc2().getBlockY());
			cfg.set("arenas." + arena.getName() + ".loc2.z", arena
					.getLoc2().getBlockZ());
			cfg.set("arenas." + arena.getName() + ".world", arena.getWorld());
			cfg.set("arenas." + arena.getName() + ".lobby.x",
					arena.getLobby().getBlockX());
			cfg.set("arenas." + arena.getName() + ".lobby.y",
					arena.getLobby().getBlockY());
			cfg.set("arenas." + arena.getName() + ".lobby.z",
					arena.getLobby().getBlockZ());
			Map<String, Location> map = arena.getSpawnsList();
			Iterator<String> mapIterator = map.keySet().iterator();
			// Each spawn is stored as one "x,y,z" string of block coordinates, so a spawn at 10.7,
			// 64, -3.2 is saved as "10,64,-4".
			while (mapIterator.hasNext()) {
				String spawnName = mapIterator.next();
				cfg.set("arenas." + arena.getName() + ".spawns." + spawnName,
						map.get(spawnName).getBlockX() + "," + map.get(spawnName).getBlockY() + "," + map.get(spawnName).getBlockZ());
			}
			cfg.set("arenas." + arena.getName() + ".readychest.x",
					arena.getReadyChest().getX());
			cfg.set("arenas." + arena.getName() + ".readychest.y",
					arena.getReadyChest().getY());
			cfg.set("arenas." + arena.getName() + ".readychest.z",
					arena.getReadyChest().getZ());
			// Stored as "id,amount", unlike the "id:qnty" form typed in the save command;
			// loadConfig splits on the comma.
			cfg.set("arenas." + arena.getName() + ".winprize",
					arena.getWinPrize().getTypeId() + ","
							+ arena.getWinPrize().getAmount());
			cfg.set("arenas." + arena.getName() + ".powerups",
					arena.getPowerups());
			cfg.set("arenas." + arena.getName() + ".pvp", arena.getPVP());
		}
	}

	/**
	 * Rebuilds every arena from the config and appends it to arenas, so it expects an empty list,
	 * as at enable.
	 */
	private void loadConfig() {
		cfg = this.getConfig();
		wand = cfg.getInt("wand");
		protect = cfg.getBoolean("protect");
		// Arena names are the keys with exactly one dot, e.g. "arenas.pit"; deeper keys such as
		// "arenas.pit.loc1.x" are skipped here, and a name that itself contains a dot is not
		// picked up.
		for (String key : cfg.getKeys(true)) {
			if (key.startsWith("arenas.")
					&& StringUtils.countMatches(key, ".") == 1) {
				String arenaName = key.substring("arenas.".length());
				// fetch all arena items
				int loc1x = cfg
						.getInt("arenas." + arenaName + ".loc1.x");
				int loc1y = cfg
						.getInt("arenas." + arenaName + ".loc1.y");
				int loc1z = cfg
						.getInt("arenas." + arenaName + ".loc1.z");
				int loc2x = cfg
						.getInt("arenas." + arenaName + ".loc2.x");
				int loc2y = cfg
						.getInt("arenas." + arenaName + ".loc2.y");
				int loc2z = cfg
						.getInt("arenas." + arenaName + ".loc2.z");
				String world = cfg.getString("arenas." + arenaName + ".world");
				int lobbylocx = cfg
						.getInt("arenas." + arenaName + ".lobby.x");
				int lobbylocy = cfg
						.getInt("arenas." + arenaName + ".lobby.y");
				int lobbylocz = cfg
						.getInt("arenas." + arenaName + ".lobby.z");
				Map<String, Location> spawnsList = new HashMap<String, Location>();
				for (String spawnKey : cfg.getKeys(true)) {

					// Spawn entries sit three dots deep; for "arenas.pit.spawns.red" the substring
					// after "arenas." + "pit" + ".spawns." is "red", and its value "10,64,-3"
					// becomes a Location at 10, 64, -3 in the arena's world.
					if (spawnKey.startsWith("arenas." + arenaName + ".spawns")
							&& StringUtils.countMatches(spawnKey, ".") == 3) {
						String spawnName = spawnKey
								.substring("arenas.".length() + arenaName.length()
										+ ".spawns.".length());
						String[] points = cfg.getString(
								"arenas." + arenaName + ".spawns." + spawnName)
								.split(",");
						// The world is looked up by its stored name, so every point of an arena is
						// placed in the same world.
						Location spawn = new Location(getServer().getWorld(
								world), Integer.parseInt(points[0]),
								Integer.parseInt(points[1]),
								Integer.parseInt(points[2]));

						spawnsList.put(spawnName, spawn);

					}
				}

				int readyChestX = cfg.getInt("arenas." + arenaName
						+ ".readychest.x");
				int readyChestY = cfg.getInt("arenas." + arenaName
						+ ".readychest.y");
				int readyChestZ = cfg.getInt("arenas." + arenaName
						+ ".readychest.z");
				// For example "264,3" becomes a stack of 3 items of id 264.
				String[] wintemp = cfg.getString("arenas." + arenaName + ".winprize").split(",");

				ItemStack winprize = new ItemStack(Integer.parseInt(wintemp[0]),Integer.parseInt(wintemp[1]));
				int powerups = cfg.getInt("arenas." + arenaName + ".powerups");
				boolean pvp = cfg.getBoolean("arenas." + arenaName + ".pvp");
				arenas.add(new Arena(arenaName, new Location(getServer()
						.getWorld(world), loc1x, loc1y, loc1z), new Location(
						getServer().getWorld(world), loc2x, loc2y, loc2z),
						world, new Location(getServer().getWorld(world),
								lobbylocx, lobbylocy, lobbylocz), spawnsList,
						winprize, powerups, pvp, new Location(getServer()
								.getWorld(world), readyChestX, readyChestY,
								readyChestZ)));

			}
		}

	}

	/**
	 * Listeners are registered once per enable; turning protect on or off in the config only takes
	 * effect on the next enable.
	 */
	private void registerEvents() {

		this.getServer().getPluginManager()
				.registerEvents(new BTPlayerListener(), this);
		this.getServer().getPluginManager()
				.registerEvents(new BTArenaListener(), this);
		if (protect) {
			this.getServer().getPluginManager()
					.registerEvents(new BTProtectionListener(), this);
		}

	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		// The command expects a player; any other sender is told so.
		if (!(sender instanceof Player)) {
			sender.sendMessage("Only players can use /bt");
			return true;
		}
		Player player = (Player) sender;
		// Subcommands are lowercased, so "/bt LIST" works like "/bt list"; arena names are not
		// lowercased.
		if (cmd.getName().equalsIgnoreCase("bt")) {
			String subc = "";
			try {
				subc = args[0];
			} catch (ArrayIndexOutOfBoundsException e) {

				player.sendMessage("Type " + ChatColor.GOLD + "/bt help "
						+ ChatColor.WHITE + "to see commands and their usage");
				return true;
			}
			subc = subc.toLowerCase();
			if (subc.equals("help")) {
				player.sendMessage(ChatColor.GOLD + "Commands:");
				player.sendMessage(ChatColor.GOLD + "/bt list" + ChatColor.WHITE + "-List all the avaible arenas");
				player.sendMessage(ChatColor.GOLD + "/bt join  <arenaname>" + ChatColor.WHITE + "-Join a arena");
				player.sendMessage(ChatColor.GOLD + "/bt leave " + ChatColor.WHITE + "-Leaves Current Arena");
				if (canAccess(player)){
					player.sendMessage(ChatColor.GOLD + "/bt arena create <arenaname>" + ChatColor.WHITE + "-Creates new arena & active edit mode");
					player.sendMessage(ChatColor.GOLD + "/bt arena save <pvp> <prizeid:qnty> <powerupsQnty>" + ChatColor.WHITE + "-Saves and arena currently in edit mode");
					player.sendMessage(ChatColor.GOLD + "/bt arena delete <arenaname>" + ChatColor.WHITE + "-deletes an arena");
					player.sendMessage(ChatColor.GOLD + "/bt arena edit <arenaname>" + ChatColor.WHITE + "-Allows to edit arena");
					player.sendMessage(ChatColor.GOLD + "/bt setspawn <spawnname>" + ChatColor.WHITE + "-Add or overwrite an spawn for the current edit mode arena");
				
				}
				player.sendMessage(ChatColor.GOLD + "/bt leaderboards" + ChatColor.WHITE + "-List the game leaderboards");
				return true;
			}
			// An empty list falls through to the later subcommand checks, none of which matches
			// "leaderboards", so the method ends with return true.
			if (subc.equals("leaderboards")) {
				if (recordsList.size() != 0) {
					int num = 1;
					// order the list first
					orderRecords();
					player.sendMessage(" \u00ab\u00bbPLAYERNAME\u00ab\u00bb |\u00abBB\u00bb|\u00ab\u00bbARENA\u00ab\u00bb|\u00ab\u00bbTIME\u00ab\u00bb|\u00ab\u00bbDATE\u00ab\u00bb");
					for (BTStadistics st : recordsList) {
						// Rows are numbered from 1 in the sorted order, e.g. the best score is row
						// "1.".
						player.sendMessage(num + ". " + st.getLine());
						num++;
					}
					return true;

				} else
					player.sendMessage("No records stored.");
			}

			if (subc.equals("list")) {
				showList(player);
				return true;
			}

			if (subc.equals("leave")) {
				String arenaName = isPlayerPlaying(player.getName());
				if (arenaName != null) {
					// get rid of the items
					player.getInventory().clear();
					// get the arena and make a forfeit command
					leaveCommand(getArena(arenaName), player);
					return true;

				} else {
					player.sendMessage("You are not currently in a game.");
					return true;
				}
			}

			if (subc.equals("join")) {
				String arenaArgName = "";
				try {
					arenaArgName = args[1];
				} catch (ArrayIndexOutOfBoundsException e) {
					player.sendMessage("Arena name missing");
					return true;
				}

				if (!isInventoryEmpty(player)) {
					player.sendMessage("Please clear your inventory before joining");
					return true;
				}
				// A player owning an edit session cannot join; getKeyByValue finds the session by
				// player name.
				if (getKeyByValue(player.getName()) != null) {
					player.sendMessage("You are in edit mode please finish editing to join a arena");
					return true;
				}
				if (!arenaExist(arenaArgName)) {
					player.sendMessage("Arena doesnt exist!");
					return true;
				}
				// arenaExist above guarantees a match, so i always points at the named arena here.
				int i = 0;
				for (Arena arena : arenas) {
					if (arena.getName().equals(arenaArgName))
						break;
					i++;
				}

				if (isPlayerPlaying(player.getName()) == null) {

					if (arenas.get(i).avaibleSlot()) {
						// The position is stored before the teleport so leaveCommand can send the
						// player back to where they stood.
						arenas.get(i).setLastLocation(player.getName(),player.getLocation());
						player.teleport(arenas.get(i).getLobby());
						player.sendMessage("You have join the arena "
								+ ChatColor.GOLD + arenas.get(i).getName());
						arenas.get(i).addPlayer(player.getName());
					} else
						player.sendMessage("Arena " + arenas.get(i).getName()
								+ " is Full!");
				} else {
					player.sendMessage("You are already playing an arena.");
				}
			}

			// Every subcommand below this check is for operators only; other players get no reply
			// for them.
			if (canAccess(player)) {

				if (subc.equals("setspawn")) {
					String spawnNameArg = "";
					String arenaName = getKeyByValue(player.getName());
					// Without an open edit session the subcommand is silently ignored.
					if (arenaName != null) {
						try {
							spawnNameArg = args[1];
						} catch (ArrayIndexOutOfBoundsException e) {
							player.sendMessage("Spawn Name missing");
							return true;
						}

						player.sendMessage("Spawn " + spawnNameArg + " added");
						// The spawn is the player's current position; reusing a name replaces the
						// earlier spawn in the session.
						arenasOnEdit.get(arenaName).addEditSpawn(spawnNameArg,

						player.getLocation());
					}

				}

				if (subc.equals("arena")) {
					String arenaArg = "";
					try {
						arenaArg = args[1];
					} catch (ArrayIndexOutOfBoundsException e) {
						player.sendMessage("Argument missing, use: create, edit or delete");
						return true;
					}
					arenaArg = arenaArg.toLowerCase();
					if (arenaArg.equals("create")) {
						String arenaArgName = "";
						try {
							arenaArgName = args[2];
						} catch (ArrayIndexOutOfBoundsException e) {
							player.sendMessage("Arena name missing");
							return true;
						}

						if (arenaExist(arenaArgName)) {
							player.sendMessage("Theres is already an arena with the name "
									+ arenaArgName);
							return true;
						}
						if (getKeyByValue(player.getName()) != null) {
							player.sendMessage("You are editing already an arena");
							return true;
						}
						if (isPlayerPlaying(player.getName()) != null) {
							player.sendMessage("You cant enter on edit mode while playing.");
							return true;
						}

						// The session is keyed by the new arena name but nothing is added to
						// arenas until save.
						arenasOnEdit.put(arenaArgName, new PlayerEditor(player
								.getName()));

						player.sendMessage("You have been set on edit mode for the arena: "
								+ ChatColor.GOLD + arenaArgName);
						player.getInventory()
								.addItem(new ItemStack(wand, 1));
						// This is the chest the editor places to mark the ready chest.
						player.getInventory().addItem(new ItemStack(Material.CHEST, 1));
						return true;
					}

					if (arenaArg.equals("edit")) {
						String arenaArgName = "";
						try {
							arenaArgName = args[2];
						} catch (ArrayIndexOutOfBoundsException e) {
							player.sendMessage("Arena name missing");
							return true;
						}

						if (arenaExist(arenaArgName)) {
							if (getKeyByValue(player.getName()) != null) {
								player.sendMessage("You are editing already an arena");
								return true;
							}
							if (isPlayerPlaying(player.getName()) != null) {
								player.sendMessage("You cant enter on edit mode while playing.");
								return true;
							}
							Arena arena = getArena(arenaArgName);

							// The session starts from the arena's current points, spawns, lobby
							// and ready chest, so a save with no changes keeps them.
							arenasOnEdit.put(arenaArgName, new PlayerEditor(
									player.getName(), arena.getLoc1(), arena
											.getLoc2(), arena.getSpawnsList(),
									arena.getLobby(), arena.getReadyChest()));

							player.sendMessage("You have been set on edit mode for the arena: "+ ChatColor.GOLD+ arenaArgName);
							player.getInventory().addItem(new ItemStack(wand,1));
							player.getInventory().addItem(new ItemStack(Material.CHEST, 1));
							return true;
						} else {
							player.sendMessage("Arena Doesnt Exist");
							return true;
						}

					}

					if (arenaArg.equals("delete")) {
						String arenaArgName = "";
						try {
							arenaArgName = args[2];
						} catch (ArrayIndexOutOfBoundsException e) {
							player.sendMessage("Arena name missing");
							return true;
						}
						deleteArena(arenaArgName, player);

						return true;
					}
					if (arenaArg.equals("save")) {
						boolean savePVP;
						ItemStack savePrize;
						int savePowerups;
						try {
							// Any text other than "true" (in any case) is read as false, so only a
							// missing argument is rejected here.
							savePVP = Boolean.parseBoolean(args[2]);
						} catch (ArrayIndexOutOfBoundsException e) {
							player.sendMessage(ChatColor.RED
									+ "Missing arguments or wrong format. (/bt save <PVP(falseortrue Prize(id:qnty) Powerups(qnty))");
							return true;
						}
						try {
							String[] savePrizeTemp = args[3].split(":");
							// The prize is typed as "id:qnty", e.g. "264:5" gives 5 items of id
							// 264; a missing part or non-number aborts the save.
							savePrize = new ItemStack(Integer.parseInt(savePrizeTemp[0]),Integer.parseInt(savePrizeTemp[1]));
						} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
							player.sendMessage(ChatColor.RED
									+ "Missing arguments or wrong format. (/bt save <PVP(ForT Prize(id:qnty) Powerups(qnty))");
							return true;
						}
						try {
							savePowerups = Integer.parseInt(args[4]);
						} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
							player.sendMessage(ChatColor.RED
									+ "Missing arguments or wrong format. (/bt save <PVP(falseortrue Prize(id:qnty) Powerups(qnty))");
							return true;
						}
						// make last check of coords

						String arenaOnEditName = getKeyByValue(player.getName());

						if (arenaOnEditName != null) {
							PlayerEditor pe = arenasOnEdit.get(arenaOnEditName);
							// Saving needs both corners, at least one spawn and the ready chest;
							// the first missing piece is reported and the session stays open.
							if (pe.getPoint1() == null) {
								player.sendMessage(ChatColor.RED
										+ "Point 1 Missing");
								return true;
							}
							if (pe.getPoint2() == null) {
								player.sendMessage(ChatColor.RED
										+ "Point 2 Missing");
								return true;
							}
							if (pe.getSpawnMap().isEmpty()) {
								player.sendMessage(ChatColor.RED
										+ "Spawn's Missing 1 or more required. Use /bt setspawn <name>");
								return true;
							}
							if (pe.getReadyChest() == null) {
								player.sendMessage(ChatColor.RED
										+ "Ready chest missing, place the chest provided to set it.");
								return true;
							}

							// The lobby is the saving player's current position, and the world
							// name comes from point 1.
							// An arena that was edited is replaced in place; a new name is added.
							Arena savedArena = new Arena(arenaOnEditName, pe.getPoint1(), pe.getPoint2(), pe.getPoint1().getWorld().getName(), player.getLocation(), pe.getSpawnMap(), savePrize, savePowerups, savePVP, pe.getReadyChest());
							if (arenaExist(arenaOnEditName))
								arenas.set(getArenaIndex(arenaOnEditName), savedArena);
							else
								arenas.add(savedArena);
							// The in-memory config is updated first and then written to disk, so
							// the save survives a restart.
							saveArenasConfig();
							this.saveConfig();
							// The ready chest block is placed in the world at the recorded spot.
							pe.getReadyChest().getBlock().setType(Material.CHEST);
							// Removing the session ends edit mode, which lets the player join
							// arenas again.
							arenasOnEdit.remove(arenaOnEditName);
							player.sendMessage("Arena " + arenaOnEditName+ " saved!");
							clearArena(arenaOnEditName);
							return true;
						} else {
							player.sendMessage("Nothing to save");
							return true;
						}
					}
				}

			}

		}
		return true;
	}

	/**
	 * When no arena matches the result equals arenas.size(), so callers check arenaExist first, as
	 * the save branch does.
	 */
	private int getArenaIndex(String arenaOnEditName) {
		int i = 0;
		for (Arena arena : arenas) {
			if (arena.getName().equals(arenaOnEditName))
				break;
			i++;
		}
		return i;
	}

	// sort implementation

	private void orderRecords() {
		// Orders records by score, highest first: for each position i it swaps in any later record
		// with a greater score. Equal scores are never swapped. For scores 3, 9, 5 it gives 9, 5,
		// 3.
		int i, j;

		for (i = 0; i < recordsList.size(); i++) {
			for (j = i + 1; j < recordsList.size(); j++) {
				if (recordsList.get(j).getScore() > recordsList.get(i)
						.getScore()) {
					BTStadistics swapped = recordsList.get(i);
					recordsList.set(i, recordsList.get(j));
					recordsList.set(j, swapped);
				}
			}
		}
	}

	private boolean arenaExist(String arenaName) {
		for (Arena arena : arenas)
			if (arena.getName().equals(arenaName)) {
				return true;
			}
		return false;

	}

	/**
	 * Access to the operator subcommands rests only on operator status.
	 */
	public boolean canAccess(Player player) {
		return player.isOp();

	}

	// random offset: negative in about a third of the cases, otherwise reduced to 0..2
	public static int randomizeCoord() {

		// First draw is a whole number from 0 to 90.
		double ranNumber = Math.floor(Math.random() * 91);
		// An independent second draw decides the sign: 31 of its 91 possible values are multiples
		// of 3, about a third.
		if (Math.floor(Math.random() * 91) % 3 == 0)
			ranNumber *= -1;
		// Only positive values are reduced, so a negated draw keeps its full size: 47 gives 2,
		// while -47 stays -47 and 0 stays 0.
		if (ranNumber > 0)
			ranNumber %= 3;
		return (int) ranNumber;

	}

	// Checks if arena is on edit

	public static boolean ArenaOnEdit(Map<String, String> map, String arenaName) {
		// The map is keyed by arena name; a name mapped to null counts as not on edit.
		if (map.get(arenaName) == null)
			return false;
		else
			return true;

	}

	// get the edited arena name by the editing player's name

	public static String getKeyByValue(String name) {
		// Scans every session and returns the arena name of the first one owned by that player, or
		// null if the player edits nothing.
		Iterator<String> mapIterator = arenasOnEdit.keySet().iterator();
		while (mapIterator.hasNext()) {
			String arena = mapIterator.next();
			if (arenasOnEdit.get(arena).getPlayerName().equals(name))
				return arena;
		}
		return null;
	}

	/**
	 * Returns the name of the first arena reporting the player on it, or null; the name, not a
	 * boolean, is returned so callers can look the arena up.
	 */
	public static String isPlayerPlaying(String name) {
		Iterator<Arena> itr = arenas.iterator();

		while (itr.hasNext()) {
			Arena arena = itr.next();
			if (arena.isPlayerOnArena(name)) {
				return arena.getName();
			}
		}
		return null;
	}

	public static void genArena(Location loc1, Location loc2) {
		// The box is inclusive on both corners, in any order; corners (0,60,0) and (2,61,1) fill 3
		// by 2 by 2, 12 blocks.
		int minx = Math.min(loc1.getBlockX(), loc2.getBlockX());
		int miny = Math.min(loc1.getBlockY(), loc2.getBlockY());
		int minz = Math.min(loc1.getBlockZ(), loc2.getBlockZ());
		int maxx = Math.max(loc1.getBlockX(), loc2.getBlockX());
		int maxy = Math.max(loc1.getBlockY(), loc2.getBlockY());
		int maxz = Math.max(loc1.getBlockZ(), loc2.getBlockZ());

		for (int x = minx; x <= maxx; x++) {
			for (int y = miny; y <= maxy; y++) {
				for (int z = minz; z <= maxz; z++) {
					// Blocks are set in loc1's world; loc2's world is only used for its
					// coordinates.
					Bukkit.getServer().getWorld(loc1.getWorld().getName())
							.getBlockAt(x, y, z).setType(Material.DIRT);
				}
			}
		}

	}

	public static void clearArena(Location loc1, Location loc2) {
		int minx = Math.min(loc1.getBlockX(), loc2.getBlockX());
		int miny = Math.min(loc1.getBlockY(), loc2.getBlockY());
		int minz = Math.min(loc1.getBlockZ(), loc2.getBlockZ());
		int maxx = Math.max(loc1.getBlockX(), loc2.getBlockX());
		int maxy = Math.max(loc1.getBlockY(), loc2.getBlockY());
		int maxz = Math.max(loc1.getBlockZ(), loc2.getBlockZ());

		for (int x = minx; x <= maxx; x++) {
			for (int y = miny; y <= maxy; y++) {
				for (int z = minz; z <= maxz; z++) {

					Block block = Bukkit.getServer().getWorld(loc1.getWorld().getName())
							.getBlockAt(x, y, z);

					// Only a chest block has its state cast to Chest, so the cast matches the
					// block type.
					if (block.getType() == Material.CHEST) {
						// empty chests before removing them
						Chest chest = (Chest) block.getState();
						chest.getInventory().clear();
						block.setType(Material.AIR);
					}
					else
						block.setType(Material.AIR);
				}
			}
		}

	}

	public static void genFakearea(Location loc1, Location loc2, Player player) {
		// Returns early for a null corner or for the same Location object passed twice; two equal
		// but distinct Location objects still get a preview.
		if (loc1 == loc2 || loc1 == null || loc2 == null)
			return;
		int minx = Math.min(loc1.getBlockX(), loc2.getBlockX());
		int miny = Math.min(loc1.getBlockY(), loc2.getBlockY());
		int minz = Math.min(loc1.getBlockZ(), loc2.getBlockZ());
		int maxx = Math.max(loc1.getBlockX(), loc2.getBlockX());
		int maxy = Math.max(loc1.getBlockY(), loc2.getBlockY());
		int maxz = Math.max(loc1.getBlockZ(), loc2.getBlockZ());

		// client-side only preview of the area
		for (int x = minx; x <= maxx; x++) {
			for (int y = miny; y <= maxy; y++) {
				for (int z = minz; z <= maxz; z++) {
					// sendBlockChange only changes what this player's client shows; the world
					// blocks stay as they are. The preview uses the player's world, not loc1's.
					player.sendBlockChange(new Location(player.getWorld(), x,
							y, z), Material.DIRT, (byte) 0);
				}
			}
		}

	}

	public void deleteArena(String arenaName, Player player) {
		if (!arenas.isEmpty()) {
			if (arenaExist(arenaName)) {
				// The arena is dropped from memory and its whole config section is set to null,
				// then the config is written to disk.
				arenas.remove(getArena(arenaName));
				cfg.set("arenas." + arenaName, null);
				this.saveConfig();
				player.sendMessage("Arena " + arenaName + " deleted!");
			} else
				player.sendMessage("Arena Doesnt Exist!");
		} else
			player.sendMessage("No arenas to delete!");
	}

	public void showList(Player player) {
		if (!arenas.isEmpty()) {
			player.sendMessage("Existing Arenas:");
			for (Arena arena : arenas) {
				player.sendMessage(arena.getName());
			}

		} else {
			player.sendMessage("Theres no existing arenas");
		}
	}

	public boolean isInventoryEmpty(Player player) {

		// Any non-null slot, even a single item, makes the inventory count as not empty.
		for (ItemStack item : player.getInventory().getContents()) {
			if (item != null)
				return false;
		}

		return true;
	}

	/**
	 * Returns the first arena with the exact name, or null when none matches.
	 */
	public static Arena getArena(String name) {
		for (Arena arena : arenas) {

			if (arena.getName().equals(name)) {
				return arena;
			}
		}
		return null;

	}

	/**
	 * Takes the first ready player; callers must ensure at least one remains, as leaveCommand does
	 * by checking the size is 1.
	 */
	public static Player getRemainingPlayer(Arena arena) {
		return arena.getPlayersReady().values().iterator().next();
	}

	/**
	 * The leaving player is sent back to the position stored at join and removed. With no ready
	 * players left the match ends; with one left, that player is sent back and removed too, and
	 * the arena is cleared.
	 */
	public static void leaveCommand(Arena arena, Player player) {
		player.teleport(arena.getLastLocation(player.getName()));
		BTArenaListener.sendtoAllPlayers(player.getName()+" has forfeit the match!!", arena);
		arena.removePlayer(player.getPlayer().getName());
		if (arena.getPlayersReady().size() == 0) {
			Bukkit.getServer().broadcastMessage("A Buried Treasure match, in the arena "+ ChatColor.GOLD
							+ arena.getName() + ChatColor.WHITE+ " has been ended all players forfeit");
			arena.clearArena();
		}
		else if (arena.getPlayersReady().size() == 1) {
				Player remainingPlayer = getRemainingPlayer(arena);
				remainingPlayer.teleport(arena.getLastLocation(remainingPlayer.getName()));
				arena.removePlayer(remainingPlayer.getName());
				Bukkit.getServer().broadcastMessage("A Buried Treasure match, in the arena "+ ChatColor.GOLD+ arena.getName() + ChatColor.WHITE + " has been ended all players forfeit");
				arena.clearArena();
				
			}
		}

	/**
	 * This rewrites the whole file, one line per record. Each record's toString must give the
	 * '@'-separated line loadStadistics parses. A write error is reported.
	 */
	public static void saveStadistics() {

		try (BufferedWriter out = new BufferedWriter(new FileWriter(plugin.getDataFolder()
					+ "\\stadistics.dat"))) {
			for (BTStadistics st : recordsList) {
				// Writes one line per record in the current list order, which is the leaderboard
				// order if it was shown during this run.
				out.write(st.toString() + "\n");
			}

		} catch (IOException e) {
			System.out.println("Buried Treasure could not save stadistics.dat: " + e);
		}
	}

	/**
	 * True for any non-null line, including an empty one.
	 */
	public boolean ReaderhasNext(String line) {
		if (line != null)
			return true;
		else
			return false;
	}

}
