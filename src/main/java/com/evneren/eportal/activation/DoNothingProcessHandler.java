/*
 * Provides a ProcessHandler that leaves each started process untouched and returns immediately.
 */
package com.evneren.eportal.activation;

public class DoNothingProcessHandler implements ProcessHandler
{
	/**
	 * The caller keeps running while the process runs, because nothing waits on p.
	 */
	public void handle(Process p, String friendlyName)
	{
	}
}
