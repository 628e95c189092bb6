/*
 * Base for events about one user. The constructor wraps the user in a new PortalValueHolder as the
 * first value, and getUser unwraps getA() and casts it, throwing ClassCastException if the value
 * is not a User.
 */
package com.evneren.eportal.user.event;

import com.evneren.eportal.activation.PassThroughException;

public abstract class UserEvent extends UserServiceEvent
{
	public abstract void visitReceiver(com.evneren.event.IEventReceiver eR);
	
	public com.evneren.eportal.user.User getUser()
	{
		Object n;
		try
		{
			n = this.getA().getValue();
		} 
		catch(PassThroughException pte)
		{
			throw pte;
		}
		return (com.evneren.eportal.user.User)n;
	}

	protected UserEvent( String name, com.evneren.eportal.user.User uentity )
	{
		super(name, new com.evneren.eportal.type.PortalValueHolder(uentity));
	}

	protected UserEvent(  )
	{
		super();
	}

}
