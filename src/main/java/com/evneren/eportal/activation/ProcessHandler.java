package com.evneren.eportal.activation;

/**
 * Handles a process that has just been started.
 */
public interface ProcessHandler
{
	/**
	 * A method used to provide a custom action (such as blocking/waiting
	 * for the process to finish executing, calling System.exit, manipulating
	 * the process in some way, etc.) when a process is started.  The
	 * friendlyProcessName is just a string that could be used (in many
	 * cases) to notify the user which process just started.
	 *
	 * @param p The process that has just been started.
	 * @param friendlyProcessName A string that describes the process that
	 *  has just been started.
	 */
	void handle(Process p, String friendlyProcessName);
}
