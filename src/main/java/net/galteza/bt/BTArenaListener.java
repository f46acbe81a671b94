/*
 * Reacts to server events for players that BuriedTreasure reports as playing in an arena, and
 * drives each match from ready-up to prize. Left-clicking the ready chest before the start toggles
 * readiness; once every joined player is ready and there are at least two, DisplayCountdownStart
 * rebuilds the arena, places chests, counts down and sends ready players to spawns. During the
 * match, right-clicking a chest hands out its powerup. Right-clicking the prize chest also starts
 * DisplayCountdownEnd, which returns players, gives the prize, stores a BTStadistics record and
 * clears the arena. Quits, deaths, block breaks and item drops are handled along the way.
 */
package net.galteza.bt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Countdowns run as scheduler tasks on the server thread.
 */
public class BTArenaListener implements Listener{
	
	Arena arena;

	@EventHandler
	public void playerInArenaQuit( PlayerQuitEvent event ) {
		
		// isPlayerPlaying yields the arena name, or null for a player outside every arena; each
		// handler here starts with this check.
		String arenaName = BuriedTreasure.isPlayerPlaying ( event.getPlayer().getName() );
		if ( arenaName != null ) {
			
			Arena arena = BuriedTreasure.getArena(arenaName);
			// The leaver is sent to their stored return point and stripped of match items before
			// removePlayer drops their entries.
			event.getPlayer().teleport( arena.getLastLocation( event.getPlayer().getName() ) );
			event.getPlayer().getInventory().clear();
			sendtoAllPlayers( event.getPlayer().getName() + " has forfeit the match!!", arena );
			arena.removePlayer( event.getPlayer().getName() );
			
			// With no ready players left the arena is reset. With exactly one left, that player is
			// sent back first. Only a reset, which empties the ready players, ends the match.
			if ( arena.getPlayersReady().size() == 0 ) {
				arena.clearArena();
			}
			else {
				if ( arena.getPlayersReady().size() == 1 ) {
					arena.sendAllBacktoLastLocation();
					arena.clearArena();
				}
			}
			
			// True after either reset above, so the end is announced whether or not the match had
			// started; with two or more ready players left nothing is announced and play goes on.
			if ( arena.getPlayersReady().isEmpty() )
				Bukkit.getServer().broadcastMessage( "A Buried Treasure match, in the arena " + ChatColor.GOLD + arena.getName() + ChatColor.WHITE + " has been ended all players forfeit"  );
		}
			
	}
	
	@EventHandler
	public void playerBreakBlock( BlockBreakEvent event ) {
		
		String arenaName = BuriedTreasure.isPlayerPlaying ( event.getPlayer().getName() );
		if ( arenaName != null ){
			Arena arena = BuriedTreasure.getArena(arenaName);
			// Only players given an entry by setupBlockVariables, when the start countdown ends,
			// are counted.
			arena.addBlockDestroyed( event.getPlayer().getName() );
		}
		
	}
	
	@EventHandler
	public void playerDeath( PlayerDeathEvent event ) {
		
		String arenaName = BuriedTreasure.isPlayerPlaying ( event.getEntity().getName() );
		if ( arenaName != null ) {
			Arena arena = BuriedTreasure.getArena(arenaName);
			// The event is left uncancelled; playerRespawn moves the player to a spawn straight
			// away.
			arena.playerRespawn( event.getEntity().getName() );
		}
		
	}
	
	@EventHandler
	public void playerInArenaInteract( PlayerInteractEvent event ) {
		
		String arenaName = BuriedTreasure.isPlayerPlaying ( event.getPlayer().getName() );
		if ( arenaName != null ){
			
			if ( event.getAction().equals( Action.LEFT_CLICK_BLOCK ) ){
				
				Arena arena = BuriedTreasure.getArena(arenaName);
				
				// The clicked block's location must equal the stored ready chest location, and no
				// toggling happens once the match has started.
				if ( !arena.hasStarted() && event.getClickedBlock().getLocation().equals( arena.getReadyChest() ) ) {
					
					event.getPlayer().sendMessage("Ready state has been toogle, your are:" + arena.tooglePlayerReady( event.getPlayer() ) );
					
					// The countdown needs at least two ready players and every joined player
					// ready. The task then runs at the next tick and every 20 ticks (one second).
					if ( arena.allPlayersReady() && arena.getPlayersReady().size() > 1 ) {	

						sendtoAllPlayers("Game will start in: " ,arena);
						new DisplayCountdownStart( arena ).runTaskTimer( BuriedTreasure.plugin, 0, 20 );						
						
					}
					
					// Cancelling keeps the left-click from acting on the ready chest block.
					event.setCancelled(true);
				}
					
			}
			else {
				
				// Any other action, or a right-click on a block that is not a chest, passes
				// through unchanged.
				if ( event.getAction().equals( Action.RIGHT_CLICK_BLOCK ) && event.getClickedBlock().getType().equals(Material.CHEST) ) {
					
					Arena arena = BuriedTreasure.getArena(arenaName);
					
					if ( arena.hasStarted() ) {
					
						// Compares block coordinates only. A hit on chests[0] starts the end
						// countdown, and the loop below then also empties and removes that chest,
						// so it cannot be clicked again.
						if ( event.getClickedBlock().getLocation().getX() == arena.getChests()[0].getLocation().getX() && 
								event.getClickedBlock().getLocation().getY() == arena.getChests()[0].getLocation().getY() &&
								event.getClickedBlock().getLocation().getZ() == arena.getChests()[0].getLocation().getZ() ){
							
							sendtoAllPlayers( event.getPlayer().getName() + " has found the winning chest Congratulations!",arena );
							sendtoAllPlayers( "Sending Players",arena );	
							
							new DisplayCountdownEnd( arena, event.getPlayer() ).runTaskTimer( BuriedTreasure.plugin, 0, 20 );	
						}
						
						for ( Chest chest : arena.getChests() ) {
							
							Block clickedBlock = event.getClickedBlock();
							if ( chest.getLocation().getX() == clickedBlock.getLocation().getX() &&
									chest.getLocation().getY() == clickedBlock.getLocation().getY() &&
									chest.getLocation().getZ() == clickedBlock.getLocation().getZ() ) {
								
								Player player = event.getPlayer();
								// Checks run compass first, then diamond, iron, gold, stone and
								// wood shovel; the first item found replaces the whole inventory,
								// and a chest holding none of them gives nothing but is still
								// removed.
								if ( chest.getBlockInventory().contains( Material.COMPASS ) ) {
									
									player.getInventory().clear();		
									player.getInventory().setItemInHand( new ItemStack ( Material.COMPASS ) );
									player.sendMessage ( "You Got the Compass Powerup!" );
									// Points the compass at the prize chest.
									player.setCompassTarget ( arena.getChests()[0].getLocation() );
									Bukkit.getWorld( arena.getWorld() ).strikeLightningEffect( player.getLocation() );
									
								}
								else {
									if ( chest.getBlockInventory().contains( Material.DIAMOND_SPADE ) ){
										
										player.getInventory().clear();
										player.getInventory().setItemInHand( new ItemStack ( Material.DIAMOND_SPADE ) );
										player.sendMessage ( "You Got the Diamond Shovel Powerup!" );
										Bukkit.getWorld( arena.getWorld() ).strikeLightningEffect( player.getLocation() );
										
									}
									else {
										if ( chest.getBlockInventory().contains( Material.IRON_SPADE ) ){
											
											player.getInventory().clear();
											player.getInventory().setItemInHand( new ItemStack ( Material.IRON_SPADE ) );
											player.sendMessage ( "You Got the Iron Shovel Powerup!" );
											Bukkit.getWorld( arena.getWorld() ).strikeLightningEffect( player.getLocation() );

										}
										else{
											if ( chest.getBlockInventory().contains( Material.GOLD_SPADE ) ){
												
												player.getInventory().clear();
												player.getInventory().setItemInHand( new ItemStack ( Material.GOLD_SPADE ) );
												player.sendMessage ( "You Got the Gold Shovel Powerup!" );	
												Bukkit.getWorld( arena.getWorld() ).strikeLightningEffect( player.getLocation() );

											}
											else{
												if ( chest.getBlockInventory().contains( Material.STONE_SPADE ) ){
													
													player.getInventory().clear();
													player.getInventory().setItemInHand( new ItemStack ( Material.STONE_SPADE ) );
													player.sendMessage ( "You Got the Stone Shovel Powerup!" );
													Bukkit.getWorld( arena.getWorld() ).strikeLightningEffect( player.getLocation() );

												}
												else{
													if ( chest.getBlockInventory().contains( Material.WOOD_SPADE ) ){
														
														player.getInventory().clear();
														player.getInventory().setItemInHand( new ItemStack ( Material.WOOD_SPADE ) );
														player.sendMessage ( "You Got the Wood Shovel Powerup!" );
														Bukkit.getWorld( arena.getWorld() ).strikeLightningEffect( player.getLocation() );

													}
												}
											}
										}
									}		
								}
								
								// The chest is emptied and replaced with air, so each chest pays
								// out once.
								chest.getInventory().clear();
								chest.getBlock().setType( Material.AIR );
							}
						}
					}
					else {
						// Before the start, opening chests in the arena is blocked.
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	/**
	 * Only ready players receive arena messages; joined players who are not ready see none.
	 */
	public static void sendtoAllPlayers( String msg , Arena arena ){
		
		for ( Player player : arena.getPlayersReady().values() ) {
			player.sendMessage( msg );
		}
	}

	@EventHandler
	public void playerItemDrop( PlayerDropItemEvent event ){
		String arenaName = BuriedTreasure.isPlayerPlaying ( event.getPlayer().getName() );
		if ( arenaName != null ) {
			event.getPlayer().sendMessage("Dont drop your items!");
			event.setCancelled(true);
		}
	}

	/**
	 * The field seconds is the count still to be shown.
	 */
	class DisplayCountdownStart extends BukkitRunnable {
		
		int seconds = 5;
		Arena arena;
	
		/**
		 * This builds the arena, marks it started and places the chests before any count is shown.
		 * The run() here sends "5", and the scheduler's delay-0 run sends "4" at the next tick, so
		 * players reach the spawns about 4 seconds later.
		 */
		public DisplayCountdownStart( Arena arena ) {
			this.arena = arena;
			BuriedTreasure.genArena( arena.getLoc1() , arena.getLoc2() );
			arena.setStarted();
			arena.genChests();
			run();
		}
	
		@Override
		public void run() {
			// While seconds is above zero each run shows it and lowers it. The run that finds zero
			// sends players out and only then opens block counting. It then stops the repeating
			// task with cancel().
			if(seconds > 0) {
				sendtoAllPlayers( " " + seconds,arena );
				seconds--;
			} else {
				sendPlayerstoSpawns(arena);
				Bukkit.getServer().broadcastMessage( "A Buried Treasure match, in the arena " + ChatColor.GOLD + arena.getName() + ChatColor.WHITE + " has been started"  );
				arena.setupBlockVariables();
				sendtoAllPlayers( "DIG DIG DIG!!!!!" , arena  );
				cancel();
			}
		}
	}
	
	/**
	 * Runs after the prize chest is found, counting down the same way as the start countdown.
	 */
	class DisplayCountdownEnd extends BukkitRunnable {
		
		int seconds = 5;
		Arena arena;
		Player winner;
		
	
		public DisplayCountdownEnd( Arena arena, Player winner ) {
			this.arena = arena;
			this.winner = winner;
			// This first run shows "5", and the scheduler's first run shows "4".
			run();
		}
	
		@Override
		public void run() {
			if(seconds > 0) {
				sendtoAllPlayers(" " + seconds , arena);
				seconds--;
			} else {
				// Order matters: players are sent back before clearArena empties the return
				// points, the winner's block count is read before clearArena drops it, and
				// inventories are wiped before the prize is added so the prize is kept.
				arena.sendAllBacktoLastLocation();
				Bukkit.getServer().broadcastMessage( "A Buried Treasure match, in the arena " + ChatColor.GOLD + arena.getName() + ChatColor.WHITE + " ended, " + winner.getName() + " won the match!"  );
				arena.clearPlayersMatchInv();
				winner.getInventory().addItem( arena.getWinPrize() );
				// The date is stored as day/month/two-digit year, and saveStadistics runs after
				// the record is added.
				BuriedTreasure.recordsList.add( new BTStadistics(winner.getName(), arena.getBlocksRemoved( winner.getName() ), arena.getName() , arena.getTimeTaken() , new SimpleDateFormat("dd/MM/yy").format(Calendar.getInstance().getTime() ) , getScore ( arena , winner.getName() )  ) );
				arena.clearArena();
				BuriedTreasure.saveStadistics();
				cancel();
			}
		}
	}
	
	//blocksDug * Dimensions / time taken read as the number HHMMSS
	public double getScore ( Arena arena, String playerName ) {
		
		// Joins the HH:MM:SS fields into one number: "01:02:05" becomes "010205", which parses as
		// 10205. With 50 blocks and a volume of 500 the score is 25000 / 10205 = 2 by long
		// division, returned as 2.0.
		String [] temp = arena.getTimeTaken().split(":");
		StringBuilder sb = new StringBuilder(6);
		sb.append(temp[0].charAt(0));
		sb.append(temp[0].charAt(1));
		sb.append(temp[1].charAt(0));
		sb.append(temp[1].charAt(1));
		sb.append(temp[2].charAt(0));
		sb.append(temp[2].charAt(1));
		
		return (long) arena.getBlocksRemoved( playerName ) * arena.getDimensions() / Integer.parseInt(sb.toString());
	}
	
	/**
	 * With one spawn everyone is teleported to it; otherwise the shuffled spawns are dealt out one
	 * per ready player, which needs at least as many spawns as ready players.
	 */
	public void sendPlayerstoSpawns( Arena arena ){
		
		if ( arena.getSpawnsList().size() == 1 ){
			
			for ( Player player : arena.getPlayersReady().values() ){
				debuffPlayer( player );
				player.teleport( arena.getSpawnsList().values().iterator().next() );
			}
		}
		else{
			List<Location> spawns = new ArrayList<Location>(arena.getSpawnsList().values());
			Collections.shuffle(spawns);
			int i = 0;
			for ( Player player : arena.getPlayersReady().values() ){
				debuffPlayer( player );
				player.teleport( spawns.get(i) );
				i++;
			}
		}
	}
	
	/**
	 * Resets game mode, flight, health, potion effects and food so every player starts the match
	 * alike.
	 */
	private void debuffPlayer( Player player ){
		
		player.setGameMode( GameMode.SURVIVAL );
		player.setAllowFlight( false );
		player.setHealth( 20 );
		// the returned collection is a copy, so each effect is removed from the player
		for ( PotionEffect effect : player.getActivePotionEffects() ){
			player.removePotionEffect( effect.getType() );
		}
		player.setFoodLevel( 20 );
		
		
	}


	
}
