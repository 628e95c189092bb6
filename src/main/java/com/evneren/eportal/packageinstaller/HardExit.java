package com.evneren.eportal.packageinstaller;

/**
 * Provides a simple implementation of the exit method. In this implementation
 * the use of System.exit is forced. This implementation does
 * not check for possible blocks by the SecurityManager.
 * 
 * @pattern   Strategy
 * 
 */
public class HardExit implements ExitMethod
{
	/**
	 * 
	 * Exit method implementation is just a call to System.exit with a code of zero.
	 */
	public void exit()
	{
		// Ends the JVM with status 0 and never returns.
		System.exit(0);
	}
}
