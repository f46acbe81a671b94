// Stand-in for the Bukkit server API: something a player did, which a listener may cancel.
package org.bukkit.event;

import org.bukkit.entity.Player;

public class Event {

	protected final Player player;
	private boolean cancelled;

	protected Event(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
