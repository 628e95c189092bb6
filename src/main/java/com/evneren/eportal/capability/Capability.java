package com.evneren.eportal.capability;

/**
 * Capabilities are individual pieces of logic that when executed
 * allow services to return objects.
 *
 */
public interface Capability {

	/**
	 * Executes the underlying logic with the given arguments and returns its result.
	 *
	 */
	public Object execute(Object args[], ExecutionContext executionContext) throws Exception;

	/**
	 * Each class will have its own implementation of this method.
	 *
	 * Throws a SecurityException if the call is not allowed.
	 */
	public void checkAccess(Object args[], ExecutionContext executionContext) throws SecurityException;

	/**
	 * Returns the name that refers to this capability.
	 *
	 */
	public String getRefName();
}
