/*
 * Checked exception that keeps the HostsPropertiesLoader instance passed to its constructor.
 */
package com.evneren.eportal.util.hostconfiggui;

class UnrecognizedPropertyException extends Exception
{
	private final HostsPropertiesLoader owner;

	UnrecognizedPropertyException(HostsPropertiesLoader owner)
	{
		this.owner = owner;
	}
}
