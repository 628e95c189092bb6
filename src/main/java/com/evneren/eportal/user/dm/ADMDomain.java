/*
 * Abstract persistent domain that holds a name, an editable flag, domain custom data, and two
 * indirection holders: one for a map of role associations keyed by role ID, and one for the
 * domain's authenticator. Password and authentication calls are forwarded to the UserAuthenticator
 * read from m_authenticator, so that holder must contain one before any of them runs. Role
 * assignment, role lookup and role custom data all go through the same map of RoleDomainAssoc
 * objects. Storing and finding users is left to subclasses, and getUser, containsUser and
 * getDependentObjects are built on those abstract methods.
 */
package com.evneren.eportal.user.dm;

import TOPLink.Public.Indirection.ValueHolder;
import org.eclipse.persistence.indirection.ValueHolderInterface;
import org.eclipse.persistence.sessions.Session;
import org.eclipse.persistence.sessions.UnitOfWork;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.impl.UserPackageToolkitImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ADMDomain {

	protected transient Domain m_domain;

	/**
	 * Only the two-argument constructor puts a map into this holder here, so role methods depend
	 * on that constructor or the persistence layer having filled it.
	 */
	public ValueHolderInterface m_roles = new ValueHolder();
	public DomainCustomData m_customData;
	public boolean m_isEditable;
	public String m_name;

	/** Indirection holder for the domain's UserAuthenticator. */
	public ValueHolderInterface m_authenticator;

	public ADMDomain() {
		m_authenticator = new ValueHolder();		 
	}

	// Domain constructor (initialize to default values)
	public ADMDomain(String domainName, boolean isEditable) {
		 // Runs the no-argument constructor first so the authenticator holder exists before the
		 // other fields are set.
		 this();
		 m_name = domainName;
		 m_isEditable = isEditable;
		 // The capacity of 10 only sizes the map; it starts with no associations.
		 m_roles.setValue(new HashMap(10));
		 m_customData = new DomainCustomData();
	}

	//retrieving a User auth API from indirection layer
	String getEncryptedPassword(DMUser user) {
		 // Each password method reads the authenticator from the holder on every call rather than
		 // caching it.
		 UserAuthenticator authenticator = (UserAuthenticator) m_authenticator.getValue();
		 return authenticator.getEncryptedPassword(user);
	}

	boolean setEncryptedPassword(DMUser user, String password) {
		 UserAuthenticator authenticator = (UserAuthenticator) m_authenticator.getValue();
		 return authenticator.setEncryptedPassword(user, password);
	}

	boolean changePassword(DMUser user, String oldPassword, String newPassword) {
		 UserAuthenticator authenticator = (UserAuthenticator) m_authenticator.getValue();
		 return authenticator.setPassword(user, oldPassword, newPassword);
	}

	boolean setPassword2(DMUser user, String password) {
		 UserAuthenticator authenticator = (UserAuthenticator) m_authenticator.getValue();
		 return authenticator.setPassword(user, password);
	}

	boolean authenticate(DMUser user, String passWord) {
		 UserAuthenticator authenticator = (UserAuthenticator) m_authenticator.getValue();
		 return authenticator.authenticate(user, passWord);
	}

	void setEditable(boolean editable) {
		 m_isEditable = editable;
	}

	boolean isEditable() {
		 return m_isEditable;
	}

	/**
	 * Creates an unassigned association (flag false) only when none exists and create is true;
	 * with create false and no association the result is null. The new entry is stored under
	 * getMapKey() but later looked up by role.getID(), so both must give the same key.
	 */
	CustomData getOrCreateRoleData(DMRoleNode role, boolean create, org.eclipse.persistence.sessions.UnitOfWork uow) {
		 CustomData assocData = null;
		 Long roleID = role.getID();
		 Map roles = (Map) m_roles.getValue();
		 RoleDomainAssoc roleDomAssoc = (RoleDomainAssoc) roles.get(roleID);
		 if (roleDomAssoc == null && create) {
				roleDomAssoc = new RoleDomainAssoc(this, role, false, uow);
				roles.put(roleDomAssoc.getMapKey(), roleDomAssoc);
		 }
		 if (roleDomAssoc != null) {
				assocData = roleDomAssoc.getRoleAssocData();
		 }
		 return assocData;
	}

	CustomData getCustomData() {
		 return m_customData;
	}

	void removeRoleAssoc(DMRoleNode role, org.eclipse.persistence.sessions.UnitOfWork uow) {
		 // Dropping the whole entry also drops the association's custom data, so a later
		 // getOrCreateRoleData with create false returns null for this role.
		 RoleDomainAssoc roleAssoc = (RoleDomainAssoc) getRoleAssocMap().remove(role.getID());
	}

	void unassignRole(DMRoleNode role, org.eclipse.persistence.sessions.UnitOfWork uow) {
		 removeRoleAssoc(role, uow);
	}

	void assignRole(DMRoleNode role, org.eclipse.persistence.sessions.UnitOfWork uow) {
		 Map roles = getRoleAssocMap();
		 RoleDomainAssoc roleAssoc = (RoleDomainAssoc) roles.get(role.getID());
		 if (roleAssoc == null) {
				roleAssoc = new RoleDomainAssoc(this, role, true, uow);
				roles.put(roleAssoc.getMapKey(), roleAssoc);
		 }
		 else {
				// An association left by getOrCreateRoleData starts unassigned; flipping its flag
				// keeps its existing custom data.
				roleAssoc.setAssigned(true);
		 }
	}

	Map getRoleAssocMap() {
		 return (Map) m_roles.getValue();
	}

	boolean isRoleAssigned(Long roleID) {
		 RoleDomainAssoc roleAssoc = (RoleDomainAssoc) getRoleAssocMap().get(roleID);
		 // A role counts as assigned only when an association exists and its flag is true; one
		 // made by getOrCreateRoleData alone reports false.
		 return (roleAssoc != null) && roleAssoc.isAssigned();
	}

	boolean isRoleAssigned(DMRoleNode role) {
		 return isRoleAssigned(role.getID());
	}

	Collection getAssignedRoles() {
		 // Builds a new list and leaves the map unchanged; for example, three associations with
		 // two flagged assigned yield a list of two roles.
		 Collection roleAssocs = ((Map) m_roles.getValue()).values();
		 Collection assignedRoles = new ArrayList(roleAssocs.size());
		 Iterator iter = roleAssocs.iterator();
		 while (iter.hasNext()) {
				RoleDomainAssoc roleAssoc = (RoleDomainAssoc) iter.next();
				if (roleAssoc.isAssigned()) {
					 assignedRoles.add( roleAssoc.getRole() );
				}
		 }
		 return assignedRoles;
	}

	abstract Collection readAllUsers(org.eclipse.persistence.sessions.Session backDoor);

	abstract void registerUser(DMUser user, org.eclipse.persistence.sessions.UnitOfWork uow);

	abstract DMUser createUser(String userName, String password, org.eclipse.persistence.sessions.UnitOfWork uow);

	abstract void deleteUser(DMUser user, org.eclipse.persistence.sessions.UnitOfWork uow);

	abstract DMUser findUser(String userName, org.eclipse.persistence.sessions.Session backDoor);

	User getUser(String userName, org.eclipse.persistence.sessions.Session backDoor) {
		 User user = null;
		 DMUser dmUser = findUser(userName, backDoor);
		 // Returns null when the subclass finds no matching user.
		 if (dmUser != null) {
				user = dmUser.getUser();
		 }
		 return user;
	}

	abstract boolean userExists(String userName, org.eclipse.persistence.sessions.Session backDoor);

	boolean containsUser(User user, org.eclipse.persistence.sessions.Session backDoor) {
		 // A user from another domain yields false without any lookup; only when the domains match
		 // is the user's ID passed to userExists as the user name.
		 if (user.getDomain().equals(toDomain())) {
				return userExists(user.getID(), backDoor);
		 }
		 return false;
	}

	Domain toDomain() {
		 // Built once and cached, so a later setEditable call does not change the cached Domain.
		 if (m_domain == null) {
				m_domain = UserPackageToolkitImpl.makeDomain(getName(), isEditable());
		 }
		 return m_domain;
	}

	/**
	 * The records deleted with the domain: its users.
	 */
	Collection getDependentObjects(org.eclipse.persistence.sessions.UnitOfWork uow) {
		 // A UnitOfWork is a Session, so it can be passed straight to readAllUsers.
		 return readAllUsers(uow);
	}

	/**
	 * The domain's ID and its name are the same string.
	 */
	public String getID() {
		 return m_name;
	}

	public String getName() {
		 return m_name;
	}

}
