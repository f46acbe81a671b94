// Stand-in for the Bukkit server API: the materials the plugin names, with their ids.
package org.bukkit;

public enum Material {
	AIR(0), DIRT(3), SAND(12), GRAVEL(13), CHEST(54), IRON_SPADE(256), WOOD_SPADE(269), STONE_SPADE(273), DIAMOND_SPADE(277), GOLD_SPADE(284), COMPASS(345);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** The material of an id, or null for an id this stand-in does not name. */
	public static Material getMaterial(int id) {
		for (Material material : values())
			if (material.id == id)
				return material;
		return null;
	}
}
