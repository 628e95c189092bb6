/*
 * For an "lr" reference whose id is an LDAP repository name, lists the repository's LDAP domain
 * infos as "lrdi" nodes and its top-level LDAP role infos as "lrri" nodes, sorted together. A role
 * info is left out when any ancestor of its root role has LDAP role info of its own, so only the
 * outermost mapped roles appear.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExploreResultComparator;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.ldap.LDAPDomainInfo;
import com.evneren.eportal.user.ldap.LDAPRoleInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LDAPRepositoryExplorer extends AExplorer {

	public LDAPRepositoryExplorer() {
		super();
	}

	public List getExplorableTypes() {
		return Arrays.asList(new Object[] { new TypeReference("lr")});
	}

	public Collection getContents(ObjectReferencePath mostRecent, Context context, ExplorerManager pathManager) {
		PortalContext portalContext = (PortalContext) context;
		SessionContext sessionContext = portalContext.getSessionContext();

		// The reference id is used as the repository name for both lookups.
		String ldapRepositoryName = mostRecent.getObjectOfInterest().getObjectReference().getObjectId();

		List<ObjectNode> results = new ArrayList<ObjectNode>();

		addLdapDomainsAndRoles(ldapRepositoryName, sessionContext, results);

		Collections.sort(results, new ExploreResultComparator());
		return results;
	}

	private void addLdapDomainsAndRoles(String ldapRepositoryName, SessionContext sessionContext, List nodes) {
		UserService userService = sessionContext.getUserService();

		/* Add LDAP Domain Info */
		Collection ldapDomainInfoList = userService.getLDAPDomainInfo(ldapRepositoryName);
		// Each domain info contributes a node whose domain name is both the id and the label.
		Iterator iter = ldapDomainInfoList.iterator();
		while (iter.hasNext()) {
			LDAPDomainInfo lRDomainInfo = (LDAPDomainInfo) iter.next();
			String domain = lRDomainInfo.getDomain();
			// "lrdi" is one of the types DomainExplorer explores, with this domain name as its id.
			nodes.add(new ObjectNode("lrdi", domain, domain));
		}

		/* Add LDAP Role Info (unless nested under another role that has LDAP role info) */
		Collection ldapRoleInfoList = userService.getLDAPRoleInfo(ldapRepositoryName);
		iter = ldapRoleInfoList.iterator();
		while (iter.hasNext()) {
			LDAPRoleInfo lRRoleInfo = (LDAPRoleInfo) iter.next();
			String rootRole = lRRoleInfo.getRootRole();

			boolean isChild = false;
			// The walk climbs from the root role through getParent until it returns null. For
			// example, if role C's parent B has LDAP role info, then C is nested and is skipped;
			// if neither B nor any higher ancestor has it, C is listed.
			Role role = UserPackageToolkit.makeRoleFromAbsoluteString(rootRole);
			Role parent = role;
			while (parent != null) {
				// Moving to the parent before the check means the role's own info is never tested,
				// only that of its ancestors.
				parent = parent.getParent();
				try {
					if (parent != null && userService.getLDAPRoleInfo(parent) != null) {
						isChild = true;
						break;
					}
				} catch (Exception e) {
					/* skip */
				}
			}

			if (!isChild) {
				// The root role string is both the node id and its label.
				nodes.add(new ObjectNode("lrri", rootRole, rootRole));
			}
		}
	}
}
