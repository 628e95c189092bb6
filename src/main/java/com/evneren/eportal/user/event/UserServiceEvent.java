package com.evneren.eportal.user.event;

import com.evneren.eportal.event.PortalEvent;

/**
 * Base of the user-service events. Each subclass's visitReceiver calls the matching
 * UserServiceEventListener method and ignores receivers of other types.
 */
public abstract class UserServiceEvent extends PortalEvent
{
	public abstract void visitReceiver(com.evneren.event.IEventReceiver eR);

	/**
	 * This constructor creates an UserServiceEvent.
	 * 
	 * @param name
	 *            This is the event name.
	 * @param A
	 *            This is the value holder for the entity value the event.
	 * @param B
	 *            This is the value holder for the second value for the event in
	 *            case of assignment events.
	 */
	protected UserServiceEvent( String name, com.evneren.eportal.type.PortalValueHolder A,
		com.evneren.eportal.type.PortalValueHolder B )
	{
		super( name, A, B );
	}

	/**
	 * This constructor creates an UserServiceEvent.
	 * 
	 * @param name
	 *            This is the event name.
	 * @param A
	 *            This is the value holder for the entity value the event.
	 */
	protected UserServiceEvent( String name, com.evneren.eportal.type.PortalValueHolder A )
	{
		super( name, A );
	}

	/**
	 * Called by the subclasses' private no-argument constructors.
	 */
	protected UserServiceEvent()
	{
		super();
	}

}
