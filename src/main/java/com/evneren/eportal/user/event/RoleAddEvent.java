/*
 * Announces that a role was added. visitReceiver calls roleAdded on a UserServiceEventListener
 * receiver and skips all other receivers. The role sits in the first holder, set up by RoleEvent.
 */
package com.evneren.eportal.user.event;

import com.evneren.eportal.activation.PassThroughException;

public class RoleAddEvent extends RoleEvent
{
	public void visitReceiver(com.evneren.event.IEventReceiver eR)
	{
		try
		{
			if(eR instanceof UserServiceEventListener)
			{
				((UserServiceEventListener)eR).roleAdded(this);
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
	}


	public RoleAddEvent( String name, com.evneren.eportal.user.Role rentity )
	{
		super(name, rentity);
	}

	// The default constructor is private.
	private RoleAddEvent(  )
	{
		super();
	}
}
