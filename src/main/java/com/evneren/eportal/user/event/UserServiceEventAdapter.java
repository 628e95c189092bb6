/*
 * Gives a user-service listener whose user, domain and role callbacks all do nothing, so a
 * subclass can override only the ones it needs. Incoming events are handed to each event's
 * visitReceiver with this listener. An owner object, fixed at construction, decides whether the
 * listener closes with its owner.
 */
package com.evneren.eportal.user.event;

import com.evneren.event.Event;

public class UserServiceEventAdapter implements UserServiceEventListener
{
	Object m_owner;
	/**
	 * True only when an owner was set and it equals the given one; with a null owner the answer is
	 * always false.
	 */
	public boolean shouldCloseOnOwnerClose(Object receiverOwner)
	{
		return m_owner != null ? m_owner.equals(receiverOwner) : false;
	}

	public void roleUnsetAsDefaultForUser(RoleAssignmentEvent userRoleAssignEvent)
	{
		;
	}

	public void roleUnsetAsDefaultForDomain(RoleAssignmentEvent domainRoleAssignEvent)
	{
		;
	}

	public void roleSetAsDefaultForUser(RoleAssignmentEvent userRoleAssignEvent)
	{
		;
	}

	public void roleSetAsDefaultForDomain(RoleAssignmentEvent domainRoleAssignEvent)
	{
		;
	}

	public void domainRemovedFromRole(RoleAssignmentEvent domainRoleAssignEvent)
	{
		;
	}

	public void domainAssignedToRole(RoleAssignmentEvent domainRoleAssignEvent)
	{
		;
	}

	public void userRemovedFromRole(RoleAssignmentEvent userRoleAssignEvent)
	{
		;
	}

	public void userAssignedToRole(RoleAssignmentEvent userRoleAssignEvent)
	{
		;
	}

	public void roleRenamed(RoleEvent roleEvent)
	{
		;
	}

	public void roleRemoved(RoleEvent roleEvent)
	{
		;
	}

	public void roleAdded(RoleEvent roleEvent)
	{
		;
	}

	public void domainRemoved(DomainEvent domainEvent)
	{
		;
	}

	public void domainAdded(DomainEvent domainEvent)
	{
		;
	}

	public void userRemoved(UserEvent userEvent)
	{
		;
	}

	public void userAdded(UserEvent userEvent)
	{
		;
	}

	public void receiveEvent(Event e)
	{
		// A null event is dropped here rather than reaching visitReceiver.
		if(e == null)
		{
			return;
		}
		
		e.visitReceiver(this);
	}
	
	/**
	 * The owner may be null, which makes shouldCloseOnOwnerClose always return false.
	 */
	public UserServiceEventAdapter(Object owner)
	{
		m_owner = owner;
	}
}
