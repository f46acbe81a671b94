/*
 * Turns wand clicks and chest placements by a player who is editing an arena into changes on that
 * arena's PlayerEditor. Every handler first passes the player's name to
 * BuriedTreasure.getKeyByValue; a null result means the player is not editing, and the event is
 * left alone. The edit sessions live in the shared static map BuriedTreasure.arenasOnEdit, which
 * the quit handler also clears. Once both cuboid corners exist, each new corner click calls
 * genFakearea again.
 */
package net.galteza.bt;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class BTPlayerListener implements Listener {
	
	
	@EventHandler
	public void playerInteract(PlayerInteractEvent pie){
		// Left click sets corner 1 and right click sets corner 2, so either corner can be picked
		// first or picked again.
		if(pie.getAction().equals(Action.LEFT_CLICK_BLOCK)){
			//Left click with the wand selects the first cuboid corner
			Player ply = pie.getPlayer();
			String playerName  = ply.getName();
			// ItemStack.equals also compares amount, so only a held stack of exactly one wand item
			// matches this fresh single-item stack.
			if(ply.getItemInHand().equals(new ItemStack(BuriedTreasure.wand))){
				String arenaPlayerisEditing = BuriedTreasure.getKeyByValue(playerName);
				if(arenaPlayerisEditing != null){
				BuriedTreasure.arenasOnEdit.get(arenaPlayerisEditing).setPoint1(pie.getClickedBlock().getLocation());
				ply.sendMessage(ChatColor.GOLD + "Point 1 of Cuboid Selected");
					
				PlayerEditor pe = BuriedTreasure.arenasOnEdit.get(arenaPlayerisEditing);
				// The area is only generated when both corners are set. Until the other corner has
				// been clicked, this is skipped.
				if(pe.getPoint1()!=null && pe.getPoint2()!=null){
					BuriedTreasure.genFakearea(pe.getPoint1(), pe.getPoint2(), ply);
				}
				// Cancelling keeps the click from changing the world. It only happens for editors,
				// so wand clicks by other players go through as normal.
				pie.setCancelled(true);
				}
			}
		}else if(pie.getAction().equals(Action.RIGHT_CLICK_BLOCK)){

			Player ply = pie.getPlayer();
			String playerName  = ply.getName();
			if(ply.getItemInHand().equals(new ItemStack(BuriedTreasure.wand))){
				String arenaPlayerisEditing = BuriedTreasure.getKeyByValue(playerName);
				if(arenaPlayerisEditing != null){
				BuriedTreasure.arenasOnEdit.get(arenaPlayerisEditing).setPoint2(pie.getClickedBlock().getLocation());
				ply.sendMessage(ChatColor.GOLD + "Point 2 of Cuboid Selected");
				
				PlayerEditor pe = BuriedTreasure.arenasOnEdit.get(arenaPlayerisEditing);
				if(pe.getPoint1()!=null && pe.getPoint2()!=null){
					BuriedTreasure.genFakearea(pe.getPoint1(), pe.getPoint2(), ply);
				}
				pie.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent pqe){
		String playerName = pqe.getPlayer().getName();
		String arena = BuriedTreasure.getKeyByValue(playerName);
		if(arena != null){
			// Removes the whole edit session for that arena, so any corners, spawns or chest set
			// so far are lost when the editor quits.
			BuriedTreasure.arenasOnEdit.remove(arena);
		}
	}
	
	@EventHandler
	public void onBlockPlacement(BlockPlaceEvent bpe){
		Player ply = bpe.getPlayer();
		String playerName = ply.getName();
		
		
		if(bpe.getBlock().getType().equals(Material.CHEST)){
			String arenaPlayerisEditing = BuriedTreasure.getKeyByValue(playerName);
			if(arenaPlayerisEditing != null){
			PlayerEditor pe = BuriedTreasure.arenasOnEdit.get(arenaPlayerisEditing);
			pe.setReadyChest(bpe.getBlock().getLocation());
			ply.sendMessage("You have set the chest to get ready!");
			// The placement is cancelled, so the chest is never built; only its location is kept
			// as the ready chest.
			bpe.setCancelled(true);
			}else{return;}
		}
		
		return;
	}

}
