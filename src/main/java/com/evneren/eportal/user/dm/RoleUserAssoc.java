/*
 * Holds one link from a role to a user: the user, the role, an assigned flag and its own
 * UserInRoleCustomData. getMapKey gives the role's ID, or null when no role is set. The full
 * constructor creates new custom data and has CustomDataCounter assign its id within the given
 * UnitOfWork.
 */
package com.evneren.eportal.user.dm;

import org.eclipse.persistence.sessions.UnitOfWork;

import com.evneren.eportal.activation.WrappedException;

public class RoleUserAssoc {
	public DMUser m_dmUser;	
	public DMRoleNode m_role;
	public boolean m_isAssigned;	// whether the role is assigned to the user
	public UserInRoleCustomData m_roleAssocData;
		
	public void setAssigned(boolean value) { m_isAssigned = value; }
	public boolean isAssigned() { return m_isAssigned; }
	
	public Long getMapKey() {
		try {
			if(m_role != null)
				return m_role.getID();
			else
				return null;
		} catch(WrappedException ne) {
			throw ne;
		}
	}
	
	public void setRoleAssocData(UserInRoleCustomData data) { m_roleAssocData = data; }
	/**
	 * Returns the data under its base CustomData type.
	 */
	public CustomData getRoleAssocData() { return m_roleAssocData; }
	
	public void setRole(DMRoleNode node) { m_role = node; }
	public DMRoleNode getRole() { return m_role; }

	public RoleUserAssoc(DMUser user, DMRoleNode role, boolean isAssigned, UnitOfWork uow) {
		this();
		m_dmUser = user;
		m_role = role;
		m_isAssigned = isAssigned;
		m_roleAssocData = new UserInRoleCustomData();
		CustomDataCounter.assignCustomDataId(uow, m_roleAssocData);
	}

	public RoleUserAssoc() { 
	}
}
