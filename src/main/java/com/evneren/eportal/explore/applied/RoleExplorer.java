/*
 * Lists what sits under a role: its child roles from the user service, then its single sign-on
 * entries from the login proxy authentication service, all sorted together with
 * ExploreResultComparator. Both helpers read the object id of the path's object of interest as an
 * absolute role string. Child roles that have LDAP role info get that type. SSO entries are final
 * nodes whose ids pack the role and the fields of the SSO resource, joined with "@".
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExploreResultComparator;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReference;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.loginproxy.ResourceValidForURL;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Explores roles.
 */
public class RoleExplorer extends AExplorer {

	/**
	 * Separates the fields of the SSO node id built in getSSO.
	 */
	public static final String SSO_NODEID_SEPARATOR = "@";

	public List getExplorableTypes () {
		try {
			// Declares both plain roles and LDAP role info, which are the two types getRolesIn
			// assigns to child roles.
			final Collection types = Arrays.asList(new Object[] { new TypeReference(PortalType.TYPE_ROLE), new TypeReference(PortalType.TYPE_LDAPRoleInfo)});

			return (List) types;
		}
		catch (csg3CatchImpl e) {
			throw e;
		}
	}

	public Collection getContents (
		ObjectReferencePath argObjectReferencePath,
		Context argContext,
		ExplorerManager argRegistry)
		throws UnsupportedObjectException {

		try {
			PortalContext pcontext = (PortalContext) argContext;
			SessionContext uiContext = pcontext.getSessionContext();

			ObjectReference objectOfInterest = argObjectReferencePath.getObjectOfInterest().getObjectReference();
			String iRoleName = objectOfInterest.getObjectId();

			List returnList = new ArrayList();
			getRolesIn(iRoleName, uiContext, returnList);
			// getSSO catches its own failures, so a role whose SSO entries cannot be read still
			// lists its child roles.
			getSSO(iRoleName, uiContext, returnList);
			Collections.sort(returnList, new ExploreResultComparator());
			return returnList;
		}
		catch (csg3CatchImpl e) {
			throw e;
		}

	}

	protected void getSSO (String argRoleString, SessionContext uiContext, List returnList) {
		try {
			LPSAuthenticationService lpss = uiContext.getLPSAuthenticationService();
			Role role = UserPackageToolkit.makeRoleFromAbsoluteString(argRoleString);
			Collection c = null;
			try {
				// A failure while reading or casting skips that SSO entry. The other entries stay
				// in the list.
				c = lpss.getAuthentications(role);
				Iterator ci = c.iterator();
				String typ;
				String hs;
				Integer prt;
				String uri;
				StringBuffer ob = null;
				while (ci.hasNext()) {
					try {
					LPSAuthentication lPSAuthentication = (LPSAuthentication) ci.next();
					typ = lPSAuthentication.getLPSAuthenticationToken().getAuthenticationType();
					// The resource must be a ResourceValidForURL; any other type skips this entry
					// through the catch below.
					ResourceValidForURL vr = (ResourceValidForURL) lPSAuthentication.getResource();
					hs = vr.getHost();
					prt = Integer.valueOf(vr.getPort());
					uri = vr.getURI();
					ob = new StringBuffer();
					// For role ref R, type "basic", host "h", port 8080 and URI "/app", the id is
					// "rl@R@basic@h@8080@/app".
					ob.append(PortalType.TYPE_ROLE).append(SSO_NODEID_SEPARATOR).append(role.getStringRef()).append(SSO_NODEID_SEPARATOR).append(typ).append(SSO_NODEID_SEPARATOR).append(hs).append(SSO_NODEID_SEPARATOR)
						.append(prt).append(SSO_NODEID_SEPARATOR).append(uri);
					// The label shows only the type, host and port, e.g. "basic - h:8080". The
					// trailing true marks the node final, like the auth definitions in
					// PackageExplorer.
					ObjectNode objectNode = new ObjectNode(PortalType.TYPE_SSO, ob.toString(), typ + " - " + hs + ":" + prt, true);
					returnList.add(objectNode);
					} catch (Exception e) {
					}
				}
			}
			catch (Exception e) {
				// SSO entries are left out when they cannot be read
			}
		}
		catch (csg3CatchImpl e) {
			throw e;
		}
	}

	protected void getRolesIn (String argRoleString, SessionContext uiContext, List returnList) {
		try {
			UserService us = uiContext.getUserService();
			Role parentRole = UserPackageToolkit.makeRoleFromAbsoluteString(argRoleString);

			// Each child role is checked on its own, so an LDAP lookup failure for one role
			// changes only that role's type.
			Collection childRoles = us.getChildRoles(parentRole);
			for (Iterator it = childRoles.iterator(); it.hasNext();) {
				Role nextRole = (Role) it.next();
				String nextRoleStringRef = nextRole.getStringRef();
				String typeReference = PortalType.TYPE_ROLE;
				try {
					// A non-null LDAP role info makes the node an LDAP role info node, a type this
					// explorer also declares, so it can be opened in turn.
					if (us.getLDAPRoleInfo(nextRole) != null) {
						typeReference = PortalType.TYPE_LDAPRoleInfo;
					}
				}
				catch (Exception ex) {
					// not an LDAP role; keep the plain role type
				}
				// The role's string reference becomes the object id, which getContents later reads
				// back as an absolute role string. The role name is the label.
				ObjectNode objectNode = new ObjectNode(typeReference, nextRoleStringRef, nextRole.getName());
				returnList.add(objectNode);
			}
		}
		catch (csg3CatchImpl e) {
			throw e;
		}
	}

}
