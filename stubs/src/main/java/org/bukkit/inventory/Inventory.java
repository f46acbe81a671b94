// Stand-in for the Bukkit server API: a fixed number of slots, each empty (null) or holding a stack.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {

	protected final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public void clear() {
		for (int i = 0; i < slots.length; i++)
			slots[i] = null;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	/** Puts each stack into the first empty slot; what finds no slot is lost. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items)
			for (int i = 0; i < slots.length; i++)
				if (slots[i] == null) {
					slots[i] = item;
					break;
				}
	}

	public boolean contains(int typeId) {
		for (ItemStack item : slots)
			if (item != null && item.getTypeId() == typeId)
				return true;
		return false;
	}

	public boolean contains(Material type) {
		return contains(type.getId());
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}
}
