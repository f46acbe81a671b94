/*
 * Restricts what players in a running game may do to the world. A player counts as playing when
 * BuriedTreasure.isPlayerPlaying returns an arena name for them. Each handler then scans that
 * arena's player list for the player's name before acting. Left clicks are cancelled on every
 * block type except dirt, sand and gravel, and block placement is cancelled outright.
 */
package net.galteza.bt;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class BTProtectionListener implements Listener{
	
	@EventHandler
	public void playerInteract(PlayerInteractEvent pie){
		String arenaName = BuriedTreasure.isPlayerPlaying(pie.getPlayer().getName());
		if(arenaName == null){
			return;
		}
		if(pie.getAction().equals(Action.LEFT_CLICK_BLOCK)){
			Arena arena = BuriedTreasure.getArena(arenaName);
			
			// Cancelling only happens if the name also appears in the arena's player list. A
			// player mapped to the arena but missing from the list is not restricted.
			for(String s : arena.getPlayersOnArena()){
				if(s.equals(pie.getPlayer().getName())){
					//players in a game may only break dirt, sand and gravel
					if(pie.getClickedBlock().getType() == Material.DIRT || pie.getClickedBlock().getType() == Material.SAND || pie.getClickedBlock().getType() == Material.GRAVEL){
						return;
					}else{
						pie.setCancelled(true);
					}
				}
				
				}
				
			}else{
				return;
			}
		}
	
	
	@EventHandler
	public void onBlockPlacement(BlockPlaceEvent bpe){
		String arenaName = BuriedTreasure.isPlayerPlaying(bpe.getPlayer().getName());
		if(arenaName != null){
			Arena arena = BuriedTreasure.getArena(arenaName);
			
			for(String s : arena.getPlayersOnArena()){
				if(s.equals(bpe.getPlayer().getName())){
					bpe.setCancelled(true);
				}
			}
		}else{
			return; //in this case, the player wont be cancelled
		}
	return;
	}
	
		
	
}
