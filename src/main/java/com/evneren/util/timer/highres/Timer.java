package com.evneren.util.timer.highres;

/**
 * For implementing high resolution timers. Implementation selected by Factory.
 **/

public interface Timer {

	/**
	 * Returns time since start in msec.
	 *
	 * @return a double with msec resolution
	 **/

	public double getMS();

	/**
	 * Sets the start time
	 **/

	public void startFrom0();
}
