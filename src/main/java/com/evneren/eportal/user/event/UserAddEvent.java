/*
 * Announces that a user was added. visitReceiver calls userAdded when the receiver is a
 * UserServiceEventListener and does nothing otherwise. The user travels in the first holder, set
 * up by UserEvent.
 */
package com.evneren.eportal.user.event;

import com.evneren.eportal.activation.PassThroughException;

public class UserAddEvent extends UserEvent
{
	public void visitReceiver(com.evneren.event.IEventReceiver eR)
	{
		try 
		{
			if(eR instanceof UserServiceEventListener)
			{
				((UserServiceEventListener)eR).userAdded(this);
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
	}


	public UserAddEvent( String name, com.evneren.eportal.user.User uentity )
	{
		super(name, uentity);
	}

	// The default constructor is private.
	private UserAddEvent(  )
	{
		super();
	}
	
}
