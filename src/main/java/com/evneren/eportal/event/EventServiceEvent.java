package com.evneren.eportal.event;

import com.evneren.event.IEventReceiver;

/**
 * The base of all events which can only be processed by the eventService
 *
 */
public abstract class EventServiceEvent extends PortalEvent
{
	/**
	 * Events of this kind are never delivered to a receiver; visiting one always throws.
	 */
	public void visitReceiver(IEventReceiver receiver)
	{
		throw new UnsupportedOperationException();
	}
	
	public EventServiceEvent()
	{
		super("-99");
	}
}
