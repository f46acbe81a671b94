/*
 * Holds the in-progress setup of one arena: the editing player's name, two cuboid corners, named
 * spawn points, a lobby and a ready chest. Listeners fill it in piece by piece through the
 * setters, and any field can stay null until it is set.
 */
package net.galteza.bt;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;

public class PlayerEditor {
	
	private String name;
	private Location loc1;
	private Location loc2;
	/**
	 * The one-argument constructor starts with an empty map, so spawns can be added right away.
	 */
	private Map<String,Location> spawns = new HashMap<String,Location>();
	private Location lobby;
	private Location readyChest;
	
	public PlayerEditor(String name){
		this.name = name;
	}
	
	public PlayerEditor(String name, Location loc1, Location loc2, Map<String,Location> spawns, Location lobby, Location readyChest){
		this.name = name;
		this.loc1 = loc1;
		this.loc2 = loc2;
		// The given map is stored as is, not copied, so the caller and this editor share the same
		// map. A null map makes addEditSpawn and deleteSpawn fail.
		this.spawns = spawns;
		this.lobby = lobby;
		this.readyChest = readyChest;
	}
	
	public Location getReadyChest(){
		return readyChest;
	}
	
	public void setReadyChest(Location chest){
		this.readyChest = chest;
	}
	
	public void setPlayerName(String name){
		this.name = name;
	}
	
	public void setPoint1(Location point){
		this.loc1 = point;
	}
	
	public void setPoint2(Location point){
		this.loc2 = point;
	}
	
	public void setSpawnsMap(Map<String,Location> map){
		this.spawns = map;
	}
	
	public void addEditSpawn(String name, Location loc){
		// Adding a spawn under a name that already exists replaces its location.
		spawns.put(name, loc);
	}
	
	public void deleteSpawn(String name){
		spawns.remove(name);
	}
	
	public String getPlayerName(){
		return name;
	}
	
	public Location getPoint1(){
		return loc1;
	}
	
	public Location getPoint2(){
		return loc2;
	}
	
	public Map<String,Location> getSpawnMap(){
		// Returns the live map, so changes made by the caller change this editor's spawns.
		return spawns;
	}
	
	public void setLobby(Location loc){
		lobby = loc;
	}
	
	public Location getLobby(){
		return lobby;
	}
	
	
}
