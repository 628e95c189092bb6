/*
 * Static factories that build Role, User and Domain objects from ids, paths and names.
 * ALLROLESROLE serves only as a comparison key: when an id or path matches it, a new
 * AllRolesRoleImpl is returned instead of a RoleImpl. The two overloads that take a saved user
 * build the role through the plain factories, then flatten it with the user service from
 * PrivilegedServiceRegistry. The other overloads do no flattening.
 */
package com.evneren.eportal.user.impl;

import com.evneren.eportal.executive.impl.PrivilegedServiceRegistry;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserPackageToolkit;

public abstract class UserPackageToolkitImpl extends UserPackageToolkit {
	/**
	 * Its equalsID and equalsStringRef decide the all-roles case; the factories below hand out
	 * fresh instances rather than this one.
	 */
	public static final AllRolesRoleImpl ALLROLESROLE = new AllRolesRoleImpl();

	//	====================================================================================
	//	=====  CONTROLLED ACCESS METHODS ===================================================
	//	====================================================================================

	public static Role makeRole(String rolePath, User savedUser) {
		UserServiceImpl service = PrivilegedServiceRegistry.getUserService();
		//	use non-privileged role constructor to set fields
		Role role = makeRole(rolePath);
		// Flattening is skipped when no role was built, as for a null path or one without a slash.
		if (role != null)
			((RoleImpl) role).flatten(service, savedUser);
		return role;
	}

	public static Role makeRole(Long originalID, User savedUser) {
		UserServiceImpl service = PrivilegedServiceRegistry.getUserService();
		//	use non-privileged role constructor to set fields
		Role role = makeRole(originalID);
		if (role != null)
			((RoleImpl) role).flatten(service, savedUser);
		return role;
	}

	//	====================================================================================
	//	=====  NON-CONTROLLED ACCESS METHODS ===============================================
	//	====================================================================================

	public static Role makeRole(Long originalID) {
		// An id matching the all-roles role is answered locally; any other id is looked up through
		// the user service.
		if (ALLROLESROLE.equalsID(originalID))
			return new AllRolesRoleImpl();
		else
			return PrivilegedServiceRegistry.getUserService().getRole(originalID);
	}

	//	===================

	public static Role makeRole(Role parent, Long originalID, String path) {
		// All three conditions must hold; a parent or a non-matching path yields a RoleImpl even
		// for the all-roles id.
		return parent == null
			   && ALLROLESROLE.equalsID(originalID)
			   && ALLROLESROLE.equalsStringRef(path)
			   ? (Role) new AllRolesRoleImpl()
			   : (Role) new RoleImpl(parent, originalID, path);
	}

	public static Role makeRole(Role parent, String path) {
		return parent == null && ALLROLESROLE.equalsStringRef(path) ? (Role) new AllRolesRoleImpl()
			   : (Role) new RoleImpl(parent, path);
	}

	public static Role makeRole(String path) {
		RoleImpl role = null;
		if (path != null)
			if (ALLROLESROLE.equalsStringRef(path))
				role = new AllRolesRoleImpl();
			else {
				// Splits on '/' into a parent chain and returns the last segment. For "/a/b/c", k
				// starts at 1, RoleImpl a is built, then b with parent a, then c with parent b,
				// and c is returned. Text before the first slash is dropped, and a path with no
				// slash returns null.
				int k = path.indexOf('/');
				if (k >= 0) {
					k = k + 1;
					for (int i = path.indexOf('/', k); i >= 0; i = path.indexOf('/', k)) {
						role = new RoleImpl(role, path.substring(k, i));
						k = i + 1;
					}
					role = new RoleImpl(role, path.substring(k));
				}
			}
		return role;
	}

	//	===================

	public static User makeUser(Domain domain, String uid) {
		return new UserImpl(domain, uid);
	}

	public static User makeUser(String domainName, String uid) {
		return new UserImpl(domainName, uid);
	}

	//	===================

	public static Domain makeDomain(String name, boolean internal) {
		return new DomainImpl(name, internal);
	}

	public static Domain makeDomain(String name) {
		return new DomainImpl(name);
	}
}
