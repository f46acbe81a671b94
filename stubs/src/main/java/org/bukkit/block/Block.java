// Stand-in for the Bukkit server API: one block of a world, by type id; a chest block keeps a 27-slot inventory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class Block {

	private final Location location;
	private int typeId;
	Inventory inventory;

	public Block(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	/** The material of the block's id, or null for an id this stand-in does not name. */
	public Material getType() {
		return Material.getMaterial(typeId);
	}

	public void setType(Material type) {
		setTypeId(type.getId());
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int id) {
		typeId = id;
		inventory = id == Material.CHEST.getId() ? new Inventory(27) : null;
	}

	/** The block's state: only a chest has one here. */
	public Chest getState() {
		return inventory == null ? null : new Chest(this);
	}
}
