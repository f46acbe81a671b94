// Stand-in for the Bukkit server API: a player's 36 slots, of which the held one (0-8) is the hand.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

	private int heldSlot;

	public PlayerInventory() {
		super(36);
	}

	public int getHeldItemSlot() {
		return heldSlot;
	}

	public void setHeldItemSlot(int slot) {
		heldSlot = slot;
	}

	public ItemStack getItemInHand() {
		return slots[heldSlot];
	}

	public void setItemInHand(ItemStack item) {
		slots[heldSlot] = item;
	}
}
