/*
 * Lists every domain known to the session's UserService beneath a "dmns" reference, sorted with
 * ExploreResultComparator. A domain that has LDAP domain info gets the type "lrdi"; any other
 * domain gets "dmn". DomainExplorer accepts both of these types.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExploreResultComparator;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DomainSetExplorer extends AExplorer {

	/**
	 * Constructor for DomainSetExplorer.
	 */
	public DomainSetExplorer() {
		super();
	}

	public List getExplorableTypes() {
		return Arrays.asList(new Object[] { new TypeReference("dmns") });
	}

	public Collection getContents(ObjectReferencePath mostRecent, Context context, ExplorerManager pathManager)
		throws UnsupportedObjectException {
		PortalContext portalContext = (PortalContext) context;
		SessionContext sessionContext = portalContext.getSessionContext();

		List<ObjectNode> results = new ArrayList<ObjectNode>();

		addDomains(sessionContext, results);

		Collections.sort(results, new ExploreResultComparator());
		return results;
	}

	/**
	 * Add domains
	 */
	private void addDomains(SessionContext sessionContext, List nodes) {
		UserService userService = sessionContext.getUserService();
		// An empty collection of domains gives an empty result list.
		Collection domains = userService.getDomains();
		Iterator domainsIter = domains.iterator();
		while (domainsIter.hasNext()) {
			Domain domain = (Domain) domainsIter.next();
			String name = domain.getName();
			String nodeType = "dmn";
			try {
				// If the LDAP lookup throws, the domain keeps the plain "dmn" type rather than
				// being dropped.
				if (userService.getLDAPDomainInfo(domain) != null) {
					nodeType = "lrdi";
				}
			} catch (Exception ignore) {}
			// The domain name is the node id, which DomainExplorer later reads back as the domain
			// to look up.
			nodes.add(new ObjectNode(nodeType, name));
		}
	}

}
