/*
 * Callback Timer runs once per tick; any Exception it throws is caught and ignored.
 */
package com.evneren.util.timer;

import java.util.EventListener;

public interface TimerListener extends EventListener {
	
	public void timerActivated();
	
}
