/*
 * Base for events about one domain. The constructor wraps the domain in a new PortalValueHolder as
 * the event's first value, and getDomain unwraps getA() and casts it back.
 */
package com.evneren.eportal.user.event;

import com.evneren.eportal.activation.PassThroughException;

public abstract class DomainEvent extends UserServiceEvent
{
	public abstract void visitReceiver(com.evneren.event.IEventReceiver eR);
	
	public  com.evneren.eportal.user.Domain getDomain(  )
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
		// Throws ClassCastException if the first holder's value is not a Domain.
		return (com.evneren.eportal.user.Domain)n;
	}

	protected DomainEvent( String name, com.evneren.eportal.user.Domain dentity )
	{
		super( name, new com.evneren.eportal.type.PortalValueHolder( dentity ) );
	}

	protected DomainEvent(  )
	{
		super();
	}

}
