// Stand-in for the Bukkit server API: the state of a chest block, whose inventory is the block's.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;

public class Chest {

	private final Block block;

	Chest(Block block) {
		this.block = block;
	}

	public Inventory getInventory() {
		return block.inventory;
	}

	public Inventory getBlockInventory() {
		return block.inventory;
	}

	public Location getLocation() {
		return block.getLocation();
	}

	public Block getBlock() {
		return block;
	}
}
