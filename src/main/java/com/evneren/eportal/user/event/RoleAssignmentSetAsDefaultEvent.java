/*
 * Announces that a role became the default for a user or for a domain. visitReceiver picks
 * roleSetAsDefaultForDomain or roleSetAsDefaultForUser from the second holder's type, checking the
 * domain case first.
 */
package com.evneren.eportal.user.event;

import com.evneren.eportal.activation.PassThroughException;

public class RoleAssignmentSetAsDefaultEvent extends RoleAssignmentEvent
{
	public void visitReceiver(com.evneren.event.IEventReceiver eR)
	{
		try 
		{
			if(eR instanceof UserServiceEventListener)
			{
				// Receivers that are not listeners get no call, and neither do events whose
				// assignee is neither a domain nor a user.
				if(this.getAssignmentAsDomain() != null)
				{
					((UserServiceEventListener)eR)
						.roleSetAsDefaultForDomain(this);
				}
				else if(this.getAssignmentAsUser() != null)
				{
					((UserServiceEventListener)eR)
						.roleSetAsDefaultForUser(this);
				}
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
	}


	public RoleAssignmentSetAsDefaultEvent( String name,
		com.evneren.eportal.user.Role rEntity,
		com.evneren.eportal.user.User uEntity )
	{
		super(name, rEntity, uEntity);
	}

	public RoleAssignmentSetAsDefaultEvent( String name,
		com.evneren.eportal.user.Role rEntity,
		com.evneren.eportal.user.Domain dEntity )
	{
		super(name, rEntity, dEntity);
	}

	// The default constructor is private.
	private RoleAssignmentSetAsDefaultEvent(  )
	{
		super();
	}

}
