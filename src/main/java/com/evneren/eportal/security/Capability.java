package com.evneren.eportal.security;

/**
 * Unit of work registered through CapabilityServices and run by calling execute.
 */
public interface Capability
{
	/**
	 * Capabilities implement this to perform specific work.
	 */
	public void execute();	
}
