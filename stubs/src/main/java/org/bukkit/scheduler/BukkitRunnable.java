// Stand-in for the Bukkit scheduler API: a task that the server runs on its main thread, in ticks of 50 ms.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private long wait;
	private long period;
	private boolean cancelled;

	/** Runs the task after delay ticks (at the next tick for 0), then every period ticks until it is cancelled. */
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		this.wait = Math.max(delay, 1);
		this.period = period;
		Bukkit.getServer().schedule(this);
	}

	public void cancel() {
		cancelled = true;
	}

	/** One tick of the server: runs the task when it is due, and tells whether it stays scheduled. */
	public boolean tick() {
		if (!cancelled && --wait == 0) {
			wait = period;
			run();
		}
		return !cancelled;
	}
}
