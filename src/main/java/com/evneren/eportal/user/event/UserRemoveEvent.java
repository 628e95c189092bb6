/*
 * Announces that a user was removed. visitReceiver passes it to userRemoved on a
 * UserServiceEventListener and ignores other receivers. The private no-argument constructor leaves
 * callers only the name-and-user constructor.
 */
package com.evneren.eportal.user.event;

import com.evneren.eportal.activation.PassThroughException;

public class UserRemoveEvent extends UserEvent
{
	public void visitReceiver(com.evneren.event.IEventReceiver eR)
	{
		try
		{
			if(eR instanceof UserServiceEventListener)
			{
				((UserServiceEventListener)eR).userRemoved(this);
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
	}

	public UserRemoveEvent( String name, com.evneren.eportal.user.User uEntity )
	{
		super(name, uEntity);
	}

	// The default constructor is private.
	private UserRemoveEvent(  )
	{
		super();
	}
}
