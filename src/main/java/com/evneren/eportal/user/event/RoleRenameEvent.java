package com.evneren.eportal.user.event;

import com.evneren.eportal.activation.PassThroughException;

public class RoleRenameEvent extends RoleEvent
{
	/**
	 * Only a UserServiceEventListener receiver gets roleRenamed. Any other receiver is ignored
	 * without error.
	 */
	public void visitReceiver(com.evneren.event.IEventReceiver eR)
	{
		try
		{
			if(eR instanceof UserServiceEventListener)
			{
				((UserServiceEventListener)eR).roleRenamed(this);
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
	}


	public RoleRenameEvent( String name, com.evneren.eportal.user.Role rentity )
	{
		super(name, rentity);
	}

	/**
	 * The role as it was before the rename goes in the second holder.
	 */
	public RoleRenameEvent( String name, com.evneren.eportal.user.Role rentity, com.evneren.eportal.user.Role oldEntity )
	{
		super(name, rentity);
		setB(new com.evneren.eportal.type.PortalValueHolder( oldEntity ));
	}

	/**
	 * The role under its old name; null when the event was made without it.
	 */
	public com.evneren.eportal.user.Role getOldRole( )
	{
		return (getB() == null) ? null : (com.evneren.eportal.user.Role)getB().getValue();
	}

	// The default constructor is private.
	private RoleRenameEvent(  )
	{
		super();
	}
}
