package com.evneren.eportal.client.admin.dirmgr.actions;

import java.util.EventListener;

/**
 * A mechanism for watching the activity of the buffer: notified when
 * an item is added to the buffer and when the buffer is cleared. 
 *
 */
public interface BufferListener extends EventListener 
{
	/**
	 * Both callbacks get an event holding just the source, with no item or count attached.
	 */
	public void itemAdded (BufferEvent evt); 
	public void bufferCleared (BufferEvent evt); 
} // end interface
