/*
 * Called by Timer with the ThreadDeath caught on its thread, before Timer rethrows it.
 */
package com.evneren.util.timer;

import java.util.EventListener;

public interface ThreadDeathListener extends EventListener {

	public void threadDeath(ThreadDeath threadDeath);
}
