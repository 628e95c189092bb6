/*
 * Announces that a domain was added. visitReceiver calls domainAdded when the receiver is a
 * UserServiceEventListener and does nothing for any other receiver. The domain itself is carried
 * by the DomainEvent base.
 */
package com.evneren.eportal.user.event;

import com.evneren.eportal.activation.PassThroughException;

public class DomainAddEvent extends DomainEvent
{
	public void visitReceiver(com.evneren.event.IEventReceiver eR)
	{
		try
		{
			if(eR instanceof UserServiceEventListener)
			{
				((UserServiceEventListener)eR).domainAdded(this);
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
	}
	

	public DomainAddEvent( String name, com.evneren.eportal.user.Domain dentity )
	{
		super(name, dentity);
	}
	

	// The default constructor is private.
	private DomainAddEvent(  )
	{
		super();
	}

}
