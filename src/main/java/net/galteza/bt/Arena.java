/*
 * Holds the state of one treasure-hunt arena: its two corner locations, world name, spawns, ready
 * chest and prize settings, plus per-match collections of joined players, ready players, return
 * points and broken-block counts. A match runs in a set order. Players are added and toggled
 * ready, then setStarted stamps the start time and genChests places the prize chest and powerup
 * chests inside the corner box. setupBlockVariables then opens block counting, and clearArena
 * empties every per-match collection and has BuriedTreasure reset the blocks between the corners.
 * getTimeTaken needs setStarted to have run first, and getChests is null before genChests and
 * after clearArena.
 */
package net.galteza.bt;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Arena {

	private String name; 
	/**
	 * Joined players in join order; a name added twice appears twice, and removePlayer drops only
	 * its first occurrence.
	 */
	private List< String > playersOnArena; //playername
	private Location loc1;
	private Location loc2;
	private String world;
	private Location lobby;
	/**
	 * The constructor replaces this initial map with the one passed in, so the caller's map is
	 * shared and addSpawnToList writes into it.
	 */
	private Map< String , Location > spawnsList = new HashMap< String , Location >();
	private ItemStack winprize;
	private int powerups;
	private boolean pvp;
	private Location readyChest;
	/**
	 * Players who toggled ready, keyed by name; the listener messages, respawns, teleports and
	 * clears the inventories of only these.
	 */
	private Map< String , Player > playersReady = new HashMap< String , Player >();
	/**
	 * Return point per player, filled by setLastLocation and read by sendAllBacktoLastLocation and
	 * the quit handler.
	 */
	private Map< String , Location > lastLocation = new HashMap< String , Location > ();
	/**
	 * Broken-block count per player, present only from setupBlockVariables until clearArena or
	 * removePlayer.
	 */
	private Map< String , Integer > blocksDestroyed = new HashMap< String , Integer > ();
	/**
	 * Index 0 is the prize chest; indexes 1 up to powerups each hold one powerup item.
	 */
	private Chest [] chests;
	private boolean started;
	private Date timeStart;
	
	
	public Arena (String arenaName, Location loc1 , Location loc2 , 
				String world, Location lobby, Map<String, Location> spawns, 
				ItemStack winprize, int powerups, boolean pvp, Location readyChest) {
		
		name = arenaName;
		playersOnArena = new ArrayList< String >();
		this.loc1 = loc1;
		this.loc2 = loc2;
		this.world = world;
		this.lobby = lobby;
		spawnsList = spawns;
		this.winprize = winprize;
		this.powerups = powerups;
		this.pvp = pvp;
		this.readyChest = readyChest;
		started = false;
		
	}
	
	/**
	 * Splits the milliseconds since setStarted into hours, minutes and seconds, each padded to two
	 * digits: 3,725,000 ms gives 1 h, the remaining 125,000 ms gives 2 min, and the remaining
	 * 5,000 ms gives 5 s, so "01:02:05". Hours above 99 print in full, so the first field can be
	 * longer than two digits.
	 */
	public String getTimeTaken() {
		
		long startT = timeStart.getTime();
		long stopT = new Date().getTime();
		long diff = stopT - startT;
		
		long secondInMillis = 1000;
	    long minuteInMillis = secondInMillis * 60;
	    long hourInMillis = minuteInMillis * 60;
	    
	    long elapsedHours = diff / hourInMillis;
	    diff = diff % hourInMillis;
	    long elapsedMinutes = diff / minuteInMillis;
	    diff = diff % minuteInMillis;
	    long elapsedSeconds = diff / secondInMillis;
	    DecimalFormat formatter = new DecimalFormat("00");
	    return formatter.format(elapsedHours)+":"+formatter.format(elapsedMinutes)+":"+formatter.format(elapsedSeconds);
	}
	
	public void addBlockDestroyed(String playerName) {
		// Counts only names with an entry created by setupBlockVariables, so blocks broken before
		// the match starts are not counted.
		if (blocksDestroyed.containsKey(playerName))
			blocksDestroyed.put(playerName, blocksDestroyed.get(playerName) + 1);
	}
	
	public int getBlocksRemoved(String playerName) {
		// A name without an entry fails on unboxing.
		return blocksDestroyed.get(playerName);
	}
	
	public void playerRespawn(String playerName) {
		
		// Only ready players are found here and respawned; any other joined player is left alone.
		Player player = playersReady.get(playerName);
		if (player == null)
			return;
		// A single spawn is shared by everyone; otherwise a shuffled copy of the spawns yields a
		// random one, which may be a spawn another player already stands on.
		if (spawnsList.size() == 1){
			player.teleport(spawnsList.values().iterator().next());
		}
		else{
			List<Location> spawns = new ArrayList<Location>(spawnsList.values());
			Collections.shuffle(spawns);
			player.teleport(spawns.get(0)); //get a location randomly
		}
		// 20 is full health.
		player.setHealth(20);
	}
	
	public boolean hasStarted(){
		return started;
	}
	
	/**
	 * Also records the start time that getTimeTaken and getScore measure from; clearArena resets
	 * started but keeps this time.
	 */
	public void setStarted(){
		this.started = true;
		timeStart = new Date();
	}
	
	/**
	 * Teleports every name with a stored return point, whether or not that player toggled ready.
	 */
	public void sendAllBacktoLastLocation() {
		
		Iterator<String> itr = lastLocation.keySet().iterator();
		while(itr.hasNext()) {
			String name = itr.next();
			Bukkit.getPlayer(name).teleport(lastLocation.get(name));
		}
		
	}
	
	public Chest [] getChests(){
		return chests;
	}
	
	public void genChests() {
		
		Material [] powerUpsArray = { Material.WOOD_SPADE, Material.STONE_SPADE,  Material.IRON_SPADE,  Material.GOLD_SPADE,  Material.DIAMOND_SPADE, Material.COMPASS };
		// One slot for the prize chest plus one per powerup: powerups = 3 gives 4 chests.
		chests = new Chest[powerups + 1 ];
		Random random = new Random();
		
		int minx = Math.min( loc1.getBlockX(), loc2.getBlockX() );
		int miny = Math.min( loc1.getBlockY(), loc2.getBlockY() );
		int minz = Math.min( loc1.getBlockZ(), loc2.getBlockZ() );

		int maxx = Math.max( loc1.getBlockX(), loc2.getBlockX() );
		int maxy = Math.max( loc1.getBlockY(), loc2.getBlockY() );
		int maxz = Math.max( loc1.getBlockZ(), loc2.getBlockZ() );
		
		// Math.random() is below 1, so each coordinate falls from min up to max - 1: corners at x
		// = 10 and x = 20 give x in 10..19, and equal corners always give that one value.
		int randX = minx + (int) ( Math.random() * ( maxx - minx ) );
		int randY = miny + (int) ( Math.random() * ( maxy - miny ) );
		int randZ = minz + (int) ( Math.random() * ( maxz - minz ) );
		
		Block newRandChest = Bukkit.getServer().getWorld(world).getBlockAt( randX , randY, randZ );
		newRandChest.setType(Material.CHEST);
		// The prize goes in slot 13, the centre of a 27-slot single chest.
		Chest chest = (Chest) newRandChest.getState();
		chest.getInventory().setItem(13, winprize);
		chests[0] = chest;
		
		for ( int i = 1; i < chests.length; i++ ) { 
			
			randX = minx + (int) ( Math.random() * ( maxx - minx ) );
			randY = miny + (int) ( Math.random() * ( maxy - miny ) );
			randZ = minz + (int) ( Math.random() * ( maxz - minz ) );
			
			// When the new point equals an earlier chest's, a fresh point is drawn and the scan
			// carries on from the next chest.
			for ( int r = 0; r < i ; r++ ) {

				if ( chests[r].getLocation().getX() == randX &&
						chests[r].getLocation().getY() == randY &&
						chests[r].getLocation().getZ() == randZ ) { 
					
					    randX = minx + (int) ( Math.random() * ( maxx - minx ) );
						randY = miny + (int) ( Math.random() * ( maxy - miny ) );
						randZ = minz + (int) ( Math.random() * ( maxz - minz ) );
					
				}
			}
			newRandChest = Bukkit.getServer().getWorld(world).getBlockAt( randX , randY, randZ );
			newRandChest.setType(Material.CHEST);

			chest = (Chest) newRandChest.getState();
			// Each entry of powerUpsArray is picked with equal chance.
			chest.getInventory().setItem(13, new ItemStack( powerUpsArray[ random.nextInt(powerUpsArray.length) ]) );			
			chests[i] = chest;
		}

	}
	
	/**
	 * Players are not moved here, so callers send them back before calling this.
	 */
	public void clearArena() {
		
		playersOnArena.clear();
		lastLocation.clear();
		chests = null;
		playersReady.clear();
		started = false;
		blocksDestroyed.clear();
		BuriedTreasure.clearArena(loc1, loc2);
		
	}
	
	/**
	 * Only ready players' inventories are emptied.
	 */
	public void clearPlayersMatchInv() {
		
		for ( Player player : playersReady.values() ) {
			player.getInventory().clear();
		}
		
	}
	
	/**
	 * With one spawn everyone shares it, so there is always room; otherwise there is room while
	 * joined players are fewer than spawns: 4 spawns and 3 players gives true, 4 players false.
	 * Zero spawns falls to the second branch and gives false.
	 */
	public boolean avaibleSlot() {
		
		if ( spawnsList.size() == 1 ){
			return true;
		}
		else {
			if ( spawnsList.size() - playersOnArena.size() > 0 ) {
				return true;
			}
			else{
				return false;
			}	
		}
		
	}
	
	public void setLastLocation(String playerName, Location loc) {		
		lastLocation.put(playerName, loc);
	}
	
	public Location getLastLocation(String playerName) {
		return lastLocation.get(playerName);
	}
	
	public Map< String , Player > getPlayersReady() {
		return this.playersReady;
	}
	
	/**
	 * Compares only the counts: with nobody joined and nobody ready it is true, which is why the
	 * listener also asks for more than one ready player.
	 */
	public boolean allPlayersReady() {
		if (playersOnArena.size() == playersReady.size()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Flips the player's ready state and returns the word shown to that player.
	 */
	public String tooglePlayerReady(Player player) {
		
		if (playersReady.containsKey(player.getName()) ){
			playersReady.remove(player.getName());
			return "not ready";
		}
		else{
			playersReady.put(player.getName(), player);
			return "ready";
		}
	}
	
	public Location getReadyChest() {
		return this.readyChest;
	}
	
	public void setReadyChest(Location chest) {
		this.readyChest = chest;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}

	public void addPlayer(String playerName) {
		playersOnArena.add(playerName);
	}
	
	/**
	 * Drops the name from every per-player collection, so a leaver is no longer counted, messaged
	 * or sent back.
	 */
	public void removePlayer(String playerName) {
		playersOnArena.remove(playerName);
		playersReady.remove(playerName);
		lastLocation.remove(playerName);
		blocksDestroyed.remove(playerName);
	}
	
	public boolean isPlayerOnArena(String playerName) {
		return playersOnArena.contains(playerName);
	}
 	
	public List<String> getPlayersOnArena() {
		return playersOnArena;
	}
	
	public void setLoc1(Location loc) {
		this.loc1 = loc;
	}
	
	public Location getLoc1() {
		return this.loc1;
	}
	
	public void setLoc2(Location loc) {
		this.loc2 = loc;
	}
	
	public Location getLoc2() {
		return this.loc2;
	}

	public void setWorld(String world) {
		this.world = world;
	}
	
	public String getWorld() {
		return this.world;
	}
	
	public void setLobby(Location loc) {
		this.lobby = loc;
	}
	
	public Location getLobby() {
		return this.lobby;
	}
	
	public void addSpawnToList(String name, Location location) {
		this.spawnsList.put(name,location);
	}
	
	public Map<String, Location> getSpawnsList() {
		return spawnsList;
	}
	
	public void setWinPrize(ItemStack winprize) {
		this.winprize = winprize;
	}
	
	public ItemStack getWinPrize() {
		return this.winprize;
	}
	
	public void setPowerups(int powerups) {
		this.powerups = powerups;
	}

	public int getPowerups() {
		return this.powerups;
	}
	
	public void setPVP(boolean pvp) {
		this.pvp = pvp;
	}
	
	public boolean getPVP() {
		return this.pvp;
	}
	
	/**
	 * Volume of the corner box, each edge being the difference of truncated coordinates: corners
	 * (0,60,0) and (10,70,5) give 10 * 10 * 5 = 500; corners sharing any coordinate give 0.
	 */
	public int getDimensions() {
		
		int minX =  (int) Math.min( loc1.getX(), loc2.getX() );
		int minY =  (int) Math.min( loc1.getY(), loc2.getY() );
		int minZ =  (int) Math.min( loc1.getZ(), loc2.getZ() );
		
		int maxX =  (int) Math.max( loc1.getX(), loc2.getX() );
		int maxY =  (int) Math.max( loc1.getY(), loc2.getY() );
		int maxZ =  (int) Math.max( loc1.getZ(), loc2.getZ() );
		
		return (maxX -minX)*(maxY -minY)*(maxZ -minZ);
	}

	/**
	 * Starts every ready player's count at zero; addBlockDestroyed counts only names entered here.
	 */
	public void setupBlockVariables() {
		Iterator<String> itr = playersReady.keySet().iterator();
		while(itr.hasNext()) {
			String name = itr.next();
			blocksDestroyed.put(name, 0);
		}	
	}
}
