/*
 * Base for events that pair a role with an assignee that is either a User or a Domain. The role
 * goes into the first holder and the assignee into the second, each wrapped in a new
 * PortalValueHolder. The two typed getters inspect the second holder's ETType and return either
 * the value or null, which is how subclasses choose a listener callback. getRole unwraps the first
 * holder.
 */
package com.evneren.eportal.user.event;

import com.evneren.eportal.activation.PassThroughException;

public abstract class RoleAssignmentEvent extends UserServiceEvent
{
	public abstract void visitReceiver(com.evneren.event.IEventReceiver eR);
	
	public com.evneren.eportal.user.User getAssignmentAsUser() 
	{
		com.evneren.eportal.user.User retVal = null;
		try
		{
			com.evneren.eportal.type.PortalValueHolder a = 
				this.getAssignmentHolder();
			// The holder's type, not the value's class, decides the result: null is returned
			// unless that type is an ETUser.
			com.evneren.type.ETType aType = a.getType();
			
			if( aType instanceof com.evneren.eportal.user.type.ETUser )
			{
				retVal = (com.evneren.eportal.user.User)
					this.getAssignmentValue();
			} 
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
		return retVal;
	}

	public com.evneren.eportal.user.Domain getAssignmentAsDomain() 
	{
		com.evneren.eportal.user.Domain retVal = null;
		try
		{
			com.evneren.eportal.type.PortalValueHolder a = 
				this.getAssignmentHolder();
			com.evneren.type.ETType aType = a.getType();
			
			if( aType instanceof com.evneren.eportal.user.type.ETDomain )
			{
				retVal = (com.evneren.eportal.user.Domain)
					this.getAssignmentValue();
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
		return retVal;
	}

	private com.evneren.eportal.type.PortalValueHolder getAssignmentHolder() 
	{
		return this.getB();
	}

	private Object getAssignmentValue() 
	{
		return this.getB().getValue();
	}

	/**
	 * Casts the first holder's value to Role; a non-Role value throws ClassCastException.
	 */
	public com.evneren.eportal.user.Role getRole()
	{
		com.evneren.eportal.user.Role retVal = null;
		try 
		{
			retVal = (com.evneren.eportal.user.Role)((this.getA()).getValue());
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
		return retVal;
	}

	/**
	 * The user and domain constructors differ only in the type of the second entity; both wrap it
	 * in a fresh holder.
	 */
	protected RoleAssignmentEvent( String name, 
		com.evneren.eportal.user.Role rEntity,
		com.evneren.eportal.user.User uEntity )
	{
		super(name, new com.evneren.eportal.type.PortalValueHolder( rEntity ),
			new com.evneren.eportal.type.PortalValueHolder( uEntity ));
	}

	protected RoleAssignmentEvent( String name, 
		com.evneren.eportal.user.Role rEntity,
		com.evneren.eportal.user.Domain dEntity )
	{
		super( name, new com.evneren.eportal.type.PortalValueHolder( rEntity ),
			new com.evneren.eportal.type.PortalValueHolder( dEntity ));
	}

	protected RoleAssignmentEvent(  )
	{
		super();
	}
	
}
