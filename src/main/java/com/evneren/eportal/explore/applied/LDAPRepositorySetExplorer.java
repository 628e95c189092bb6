/*
 * Lists every LDAP repository from the session's UserService as an "lr" node beneath an "lrs"
 * reference, sorted with ExploreResultComparator. Each repository's name is both the node id and
 * its label, and LDAPRepositoryExplorer later reads that id back as the repository name.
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
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.ldap.LDAPRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LDAPRepositorySetExplorer extends AExplorer {

	public LDAPRepositorySetExplorer() {
		super();
	}

	public List getExplorableTypes() {
		return Arrays.asList(new Object[] { new TypeReference("lrs") });
	}

	public Collection getContents(ObjectReferencePath mostRecent, Context context, ExplorerManager pathManager) {
		PortalContext portalContext = (PortalContext) context;
		// The cast fails with ClassCastException if the context is not a PortalContext.
		SessionContext sessionContext = portalContext.getSessionContext();

		List<ObjectNode> results = new ArrayList<ObjectNode>();

		addLdapRepositories(sessionContext, results);

		Collections.sort(results, new ExploreResultComparator());
		return results;
	}

	/** add LDAP Repositories */
	private void addLdapRepositories(SessionContext sessionContext, List nodes) {
		UserService userService = sessionContext.getUserService();
		// An empty collection of repositories gives an empty result list.
		Collection ldapRepositories = userService.getLDAPRepositories();
		Iterator iter = ldapRepositories.iterator();
		while (iter.hasNext()) {
			LDAPRepository ldapRepository = (LDAPRepository) iter.next();
			String name = ldapRepository.getName();
			// The name doubles as the id that LDAPRepositoryExplorer uses to look up the
			// repository's domain and role infos.
			nodes.add(new ObjectNode("lr", name, name, false));
		}
	}
}
