/*
 * Announces that a domain was removed. visitReceiver passes it to domainRemoved on a
 * UserServiceEventListener and ignores other receivers. The private no-argument constructor leaves
 * callers only the name-and-domain constructor.
 */
package com.evneren.eportal.user.event;

import com.evneren.eportal.activation.PassThroughException;

public class DomainRemoveEvent extends DomainEvent
{
	public void visitReceiver(com.evneren.event.IEventReceiver eR)
	{
		try
		{
			if(eR instanceof UserServiceEventListener)
			{
				((UserServiceEventListener)eR).domainRemoved(this);
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
	}


	public DomainRemoveEvent( String name, 
		com.evneren.eportal.user.Domain dentity )
	{
		super(name, dentity);
	}

	// The default constructor is private.
	private DomainRemoveEvent(  )
	{
		super();
	}
}
