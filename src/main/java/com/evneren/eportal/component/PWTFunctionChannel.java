package com.evneren.eportal.component;

/**
* <p>Channel to represent internal functions of the portal.  These channels allow
* you to integrate internal functional programming for the portal into the system.
*/

public interface PWTFunctionChannel extends PWTChannel
{
	
	/**
	 * Names the internal portal function that this channel represents.
	 */
	public void setFunctionName(String functionName);
	
	public String getFunctionName();

}
