// Stand-in for the Bukkit server API: the kind of a potion effect.
package org.bukkit.potion;

public class PotionEffectType {
}
