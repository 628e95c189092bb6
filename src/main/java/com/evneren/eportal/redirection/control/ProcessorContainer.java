/*
 * Declares a resettable holder that exposes its processes as a raw List.
 */
package com.evneren.eportal.redirection.control;

import java.util.List;

public interface ProcessorContainer
{
	/**
	 * Initialize the Object.
	 */
	public void reset();
	public List getProcesses();
}
