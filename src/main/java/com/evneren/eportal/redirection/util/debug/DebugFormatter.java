package com.evneren.eportal.redirection.util.debug;

/**
 * This interface defines a way to convert an error to a string
 * via either the convertErrorToString method or via the
 * convertError method.
 */
public interface DebugFormatter
{
	/**
	 * This method is used to convert an error to a string.
	 *
	 * @param p_error implements an DebugError object
	 *
	 * @return String of DebugError object
	 */
	public abstract String convertErrorToString(DebugError p_error);
	/**
	 * This method is used to convert an error to an object.
	 *
	 * @param p_error implements an DebugError object
	 *
	 * @return Object of DebugError object
	 */
	public abstract Object convertError(DebugError p_error);
}
