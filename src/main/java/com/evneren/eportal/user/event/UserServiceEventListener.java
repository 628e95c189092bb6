/*
 * Declares callbacks for changes to users, domains and roles. Membership and default-role changes
 * arrive as a RoleAssignmentEvent, while additions, removals and renames arrive as RoleEvent,
 * DomainEvent or UserEvent.
 */
package com.evneren.eportal.user.event;

import com.evneren.eportal.event.PortalEventReceiver;

/**
 * Implementors must supply every method declared here, as none has a default body.
 */
public interface UserServiceEventListener extends PortalEventReceiver {
	//
	// Role Default Events
	//
	public void roleUnsetAsDefaultForUser(RoleAssignmentEvent theEvent);
	/**
	 * Default-role changes are split by scope, user or domain, but both scopes share one event
	 * type.
	 */
	public void roleUnsetAsDefaultForDomain(RoleAssignmentEvent theEvent);
	public void roleSetAsDefaultForUser(RoleAssignmentEvent theEvent);
	public void roleSetAsDefaultForDomain(RoleAssignmentEvent theEvent);
	
	//
	// Role Domain Events
	//
	public void domainRemovedFromRole(RoleAssignmentEvent theEvent);
	public void domainAssignedToRole(RoleAssignmentEvent theEvent);
	
	//
	// User Role Events
	//  
	public void userRemovedFromRole(RoleAssignmentEvent theEvent);
	public void userAssignedToRole(RoleAssignmentEvent theEvent);
	
	//
	// Role Events
	//
	public void roleRenamed(RoleEvent theEvent);
	public void roleRemoved(RoleEvent theEvent);
	public void roleAdded(RoleEvent theEvent);
	
	//
	// Domain Events
	//
	public void domainRemoved(DomainEvent theEvent);
	public void domainAdded(DomainEvent theEvent);
	
	//
	// User Events
	//
	public void userRemoved(UserEvent theEvent);
	public void userAdded(UserEvent theEvent);
}
