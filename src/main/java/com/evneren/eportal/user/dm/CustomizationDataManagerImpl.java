package com.evneren.eportal.user.dm;

import org.eclipse.persistence.sessions.UnitOfWork;

import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.customization.CustomizationKeyFilter;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

import java.util.Collections;
import java.util.Map;

/**
 * A CustomizationDataManagerImpl is a customization data manager
 * that combines linked role and user hierarchies to calculate a
 * combined customization value at any point in the tree.
 */
public class CustomizationDataManagerImpl implements CustomizationDataManager {
	/**
	 * All reads go through this manager, and every set call gets its unit of work from it and
	 * commits through it.
	 */
	UserMemoryDataManager m_userDataMan;

	/**
	 * The lookup falls back from the user's own value to the value of the user's domain. No role
	 * or system level is consulted here, and a null user yields null.
	 */
	public PortalValueHolder getInheritedValue(User user, CustomizationKey key) {
		PortalValueHolder val = null;
		if (user != null) {
			val = getValueForUser(user, key);
			// A user-level value always wins over the domain value; the domain is looked up only
			// when the user has none.
			if (val == null)
				val = getValueForDomain(user.getDomain(), key);
		}
		return val;
	}

	/**
	 * Walks from the given role up through getParent() and returns the first non-null value, so
	 * the nearest ancestor wins. Example: C under B under A, with values set on A and B only,
	 * returns B's value. A null role, or no value anywhere, yields null.
	 */
	public PortalValueHolder getInheritedValue(Role role, CustomizationKey key) {
		PortalValueHolder val = null;
		Role lRole = role;
		while (val == null && lRole != null) {
			val = getValueForRole(lRole, key);
			lRole = lRole.getParent();
		}
		return val;
	}


	/**
	 * Each getAllValues method returns Collections.EMPTY_MAP, which is immutable, when the owner
	 * has no custom data, so callers must not add to the result.
	 */
	public Map getAllValuesForDomainInRole(Domain domain, Role role, CustomizationKeyFilter filter) {
		// Passing no unit of work and false means a read never creates the domain-in-role record.
		CustomData data = getDomainInRoleCustomData(domain, role, null, false);
		if (data == null)
			return Collections.EMPTY_MAP;
		return m_userDataMan.getAllValues(data, filter, null);
	}

	public Map getAllValuesForUserInRole(User user, Role role, CustomizationKeyFilter filter) {
		CustomData data = getUserInRoleCustomData(user, role, null, false);
		if (data == null)
			return Collections.EMPTY_MAP;
		return m_userDataMan.getAllValues(data, filter, null);
	}

	public Map getAllValuesForRole(Role role, CustomizationKeyFilter filter) {
		CustomData data = getRoleCustomData(role, null);
		if (data == null)
			return Collections.EMPTY_MAP;
		return m_userDataMan.getAllValues(data, filter, null);
	}

	public Map getAllValuesForUser(User user, CustomizationKeyFilter filter) {
		CustomData data = getUserCustomData(user, null);
		if (data == null)
			return Collections.EMPTY_MAP;
		return m_userDataMan.getAllValues(data, filter, null);
	}

	public Map getAllValuesForDomain(Domain domain, CustomizationKeyFilter filter) {
		CustomData data = getDomainCustomData(domain, null);
		if (data == null)
			return Collections.EMPTY_MAP;
		return m_userDataMan.getAllValues(data, filter, null);
	}

	public Map getAllValuesForSystem(CustomizationKeyFilter filter) {
		CustomData data = getSystemCustomData(null);
		if (data == null)
			return Collections.EMPTY_MAP;
		return m_userDataMan.getAllValues(data, filter, null);
	}

	/**
	 * Returns the value for the specified keys Customization for the Specified
	 * Role Assigned to the specified Domain.
	 */
	public PortalValueHolder getValueForDomainInRole(Domain domain, Role role, CustomizationKey key) {
		CustomData data = getDomainInRoleCustomData(domain, role, null, false);
		return m_userDataMan.getValue(data, key, null);
	}

	/**
	 * Returns the value for the specified keys Customization for the Specified
	 * Role Assigned to the specified User.
	 */
	public PortalValueHolder getValueForUserInRole(User user, Role role, CustomizationKey key) {
		CustomData data = getUserInRoleCustomData(user, role, null, false);
		return m_userDataMan.getValue(data, key, null);
	}

	/**
	 * Returns the value for the specified keys Customization at the specified
	 * Role in the hierarchy.
	 */
	public PortalValueHolder getValueForRole(Role role, CustomizationKey key) {
		CustomData data = getRoleCustomData(role, null);
		return m_userDataMan.getValue(data, key, null);
	}

	/**
	 * Returns the value for the specified keys Customization at the specified
	 * User.
	 */
	public PortalValueHolder getValueForUser(User user, CustomizationKey key) {
		CustomData data = getUserCustomData(user, null);
		return m_userDataMan.getValue(data, key, null);
	}

	/**
	 * Returns the value for the specified keys Customization at the specified
	 * Domain.
	 */
	public PortalValueHolder getValueForDomain(Domain domain, CustomizationKey key) {
		CustomData data = getDomainCustomData(domain, null);
		return m_userDataMan.getValue(data, key, null);
	}

	/**
	 * Returns the value for the specified keys Customization at the specified
	 * Systems level.
	 */
	public PortalValueHolder getValueForSystem(CustomizationKey key) {
		CustomData data = getSystemCustomData(null);
		return m_userDataMan.getValue(data, key, null);
	}


	/**
	 * Sets the value for the specified keys Customization for the Specified
	 * Role Assigned to the specified Domain.
	 */
	public void setValueForDomainInRole(Domain domain, Role role, CustomizationKey key, PortalValueHolder valueHolder) {
		UserMemoryDataManager uMan = m_userDataMan;
		// The unit of work is obtained first so that the lookup, and any record it creates, happen
		// inside it.
		UnitOfWork uow = uMan.getUOW();
		// Passing true means setting a value can create the domain-in-role record. That record is
		// then committed together with the value.
		CustomData data = getDomainInRoleCustomData(domain, role, uow, true);
		m_userDataMan.setValue(data, key, valueHolder, uow);
		// The commit comes after setValue so that the new record and the changed value are stored
		// in one commit.
		m_userDataMan.commitUOW(uow);
	}

	/**
	 * Sets the value for the specified keys Customization for the Specified
	 * Role Assigned to the specified User.
	 */
	public void setValueForUserInRole(User user, Role role, CustomizationKey key, PortalValueHolder valueHolder) {
		UserMemoryDataManager uMan = m_userDataMan;
		UnitOfWork uow = uMan.getUOW();
		// As for domains, passing true lets a set call create the user-in-role record inside this
		// unit of work.
		CustomData data = getUserInRoleCustomData(user, role, uow, true);
		m_userDataMan.setValue(data, key, valueHolder, uow);
		m_userDataMan.commitUOW(uow);
	}

	/**
	 * Sets the value for the specified Customization at the specified Role
	 * in the hierarchy.
	 */
	public void setValueForRole(Role role, CustomizationKey key, PortalValueHolder valueHolder) {
		UserMemoryDataManager uMan = m_userDataMan;
		UnitOfWork uow = uMan.getUOW();
		CustomData data = getRoleCustomData(role, uow);
		m_userDataMan.setValue(data, key, valueHolder, uow);
		m_userDataMan.commitUOW(uow);
	}

	/**
	 * Sets the value for the specified Customization at the specified User.
	 */
	public void setValueForUser(User user, CustomizationKey key, PortalValueHolder valueHolder) {
		UserMemoryDataManager uMan = m_userDataMan;
		UnitOfWork uow = uMan.getUOW();
		CustomData data = getUserCustomData(user, uow);
		m_userDataMan.setValue(data, key, valueHolder, uow);
		m_userDataMan.commitUOW(uow);
	}

	/**
	 * Sets the value for the specified Customization at the specified
	 * Domain.
	 */
	public void setValueForDomain(Domain domain, CustomizationKey key, PortalValueHolder valueHolder) {
		UserMemoryDataManager uMan = m_userDataMan;
		UnitOfWork uow = uMan.getUOW();
		CustomData data = getDomainCustomData(domain, uow);
		m_userDataMan.setValue(data, key, valueHolder, uow);
		m_userDataMan.commitUOW(uow);
	}

	/**
	 * Sets the value for the specified Customization at the specified Systems
	 * level.
	 */
	public void setValueForSystem(CustomizationKey key, PortalValueHolder valueHolder) {
		UserMemoryDataManager uMan = m_userDataMan;
		UnitOfWork uow = uMan.getUOW();
		CustomData data = getSystemCustomData(uow);
		m_userDataMan.setValue(data, key, valueHolder, uow);
		m_userDataMan.commitUOW(uow);
	}


	/**
	 * Returns null when the domain is not known to the manager. The role is resolved only after
	 * the domain is found.
	 */
	protected CustomData getDomainInRoleCustomData(Domain domain, Role role, UnitOfWork uow, boolean createIfNecessary) {
		CustomData data = null;
		ADMDomain dmDomain = m_userDataMan.getDMDomain(domain, uow);
		if (dmDomain != null) {
			DMRoleNode dmRole = m_userDataMan.getDMRole(role, uow);
			// With createIfNecessary false this can return null for a domain that has no data for
			// the role.
			data = dmDomain.getOrCreateRoleData(dmRole, createIfNecessary, uow);
		}
		return data;
	}

	protected CustomData getUserInRoleCustomData(User user, Role role, UnitOfWork uow, boolean createIfNecessary) {
		CustomData data = null;
		// Returns null when the user is not known to the manager. With createIfNecessary false it
		// can also be null when the user has no data for the role.
		DMUser dmUser = m_userDataMan.getDMUser(user, uow);
		if (dmUser != null) {
			DMRoleNode dmRole = m_userDataMan.getDMRole(role, uow);
			data = dmUser.getOrCreateRoleData(dmRole, createIfNecessary, uow);
		}
		return data;
	}

	protected CustomData getRoleCustomData(Role role, UnitOfWork uow) {
		CustomData data = null;
		DMRoleNode dmRole = m_userDataMan.getDMRole(role, uow);
		if (dmRole != null)
			data = dmRole.getCustomData();
		return data;
	}

	protected CustomData getUserCustomData(User user, UnitOfWork uow) {
		CustomData data = null;
		DMUser dmUser = m_userDataMan.getDMUser(user, uow);
		if (dmUser != null)
			data = dmUser.getCustomData();
		return data;
	}

	protected CustomData getDomainCustomData(Domain domain, UnitOfWork uow) {
		CustomData data = null;
		ADMDomain dmDomain = m_userDataMan.getDMDomain(domain, uow);
		if (dmDomain != null)
			data = dmDomain.getCustomData();
		return data;
	}

	protected CustomData getSystemCustomData(UnitOfWork uow) {
		return m_userDataMan.getDataBean().getCustomData();
	}



	/**
	*  Creates a new CustomizationDataManagerImpl with the data source set to be the same
	*  as the supplied data manager.
	*/
	public CustomizationDataManagerImpl(UserMemoryDataManager m) {
		m_userDataMan = m;
	}

} // CustomizationDataManagerImpl
