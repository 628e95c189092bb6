/*
 * Announces that a role was removed. visitReceiver hands it to roleRemoved on a
 * UserServiceEventListener and leaves every other receiver untouched. The role is read back
 * through RoleEvent.getRole.
 */
package com.evneren.eportal.user.event;

import com.evneren.eportal.activation.PassThroughException;

public class RoleRemoveEvent extends RoleEvent
{
	public void visitReceiver(com.evneren.event.IEventReceiver eR)
	{
		try
		{
			if(eR instanceof UserServiceEventListener)
			{
				((UserServiceEventListener)eR).roleRemoved(this);
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
	}


	public RoleRemoveEvent( String name, com.evneren.eportal.user.Role rentity )
	{
		super(name, rentity);
	}
	
	// The default constructor is private.
	private RoleRemoveEvent(  )
	{
		super();
	}

}
