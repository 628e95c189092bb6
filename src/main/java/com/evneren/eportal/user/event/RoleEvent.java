/*
 * Base for events about one role. The constructor wraps the role in a new PortalValueHolder as the
 * first value, and getRole unwraps getA() and casts it, throwing ClassCastException if the value
 * is not a Role.
 */
package com.evneren.eportal.user.event;

import com.evneren.eportal.activation.PassThroughException;

public abstract class RoleEvent extends UserServiceEvent
{
	public abstract void visitReceiver(com.evneren.event.IEventReceiver eR);
	
	public com.evneren.eportal.user.Role getRole( )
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
		return (com.evneren.eportal.user.Role)n;
	}

	protected RoleEvent( String name, com.evneren.eportal.user.Role rentity )
	{
		super(name, new com.evneren.eportal.type.PortalValueHolder( rentity ));
	}

	protected RoleEvent(  )
	{
		super();
	}

}
