package com.evneren.eportal.packageinstaller;

/**
 * The exit method is called when the installer is to be closed.
 * Implementing classes decide what exiting means.
 */

public interface ExitMethod {

	/**
	 * Takes no arguments and returns nothing, so an implementation must handle its own failures.
	 */
	public void exit();
}
