// Stand-in for the Bukkit server API: a stack of items of one type id.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * A stack of id and amount only; lacking Bukkit's durability and metadata, equals compares less.
 */
public class ItemStack {

	private final int typeId;
	private int amount;

	public ItemStack(int typeId) {
		this(typeId, 1);
	}

	public ItemStack(int typeId, int amount) {
		this.typeId = typeId;
		this.amount = amount;
	}

	public ItemStack(Material type) {
		this(type.getId());
	}

	public ItemStack(Material type, int amount) {
		this(type.getId(), amount);
	}

	public int getTypeId() {
		return typeId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ItemStack && ((ItemStack) obj).typeId == typeId && ((ItemStack) obj).amount == amount;
	}

	@Override
	public int hashCode() {
		return typeId * 31 + amount;
	}

	@Override
	public String toString() {
		return typeId + " x" + amount;
	}
}
