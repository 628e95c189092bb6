package com.evneren.eportal.client.admin.dirmgr.actions;

import java.util.EventObject;

/**
 * An event that is forwarded to BufferListeners 
 * when an item has been added or cleared. 
 *
 */
public class BufferEvent extends EventObject 
{
	/**
	 * Carries only its source, so listeners must ask the buffer itself for what was added or
	 * cleared.
	 */
	public BufferEvent(Object source) 
	{
		super (source);
	}
}
