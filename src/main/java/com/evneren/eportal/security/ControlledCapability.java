package com.evneren.eportal.security;

/**
 * Adds a capability-specific access check alongside the inherited execute.
 */
public interface ControlledCapability extends Capability
{	
	/**
	 * capability specific, additional access check.
	 */
	public void checkAccess();
}
