/*
 * Holds one link from a role to a domain: the domain, the role, an assigned flag and its own
 * DomainInRoleCustomData. getMapKey gives the role's ID, or null when no role is set. The full
 * constructor creates new custom data and has CustomDataCounter assign its id within the given
 * UnitOfWork.
 */
package com.evneren.eportal.user.dm;

import org.eclipse.persistence.sessions.UnitOfWork;

import com.evneren.eportal.activation.WrappedException;

public class RoleDomainAssoc {
	public ADMDomain m_dmDomain;	
	public DMRoleNode m_role;
	public boolean m_isAssigned;	// whether the role is assigned to the domain
	public DomainInRoleCustomData m_roleAssocData;
		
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
	
	public void setRoleAssocData(DomainInRoleCustomData data) { m_roleAssocData = data; }
	public CustomData getRoleAssocData() { return m_roleAssocData; }
	
	public void setRole(DMRoleNode node) { m_role = node; }
	public DMRoleNode getRole() { return m_role; }

	public RoleDomainAssoc(ADMDomain domain, DMRoleNode role, boolean isAssigned, UnitOfWork uow) {
		this();
		m_dmDomain = domain;
		m_role = role;
		m_isAssigned = isAssigned;
		m_roleAssocData = new DomainInRoleCustomData();
		CustomDataCounter.assignCustomDataId(uow, m_roleAssocData);
	}

	/**
	 * Leaves the references null and m_isAssigned false.
	 */
	public RoleDomainAssoc() { 
	}
}
