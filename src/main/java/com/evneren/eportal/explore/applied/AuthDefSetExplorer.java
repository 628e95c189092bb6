/*
 * Lists the authentication definitions from the session's login-proxy authentication service as
 * "ad" nodes beneath an "ads" reference. getContents casts the context to PortalContext, collects
 * one node per definition through addAuthDefinitions, then sorts the list with
 * ExploreResultComparator before returning it.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExploreResultComparator;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AuthDefSetExplorer extends AExplorer {
public List getExplorableTypes() {
	// Only "ads" references are handled by this explorer.
	return Arrays.asList(new Object[] { new TypeReference("ads") });
}

public Collection getContents(ObjectReferencePath mostRecent, Context context, ExplorerManager pathManager) {
	// The cast fails with ClassCastException if the context is not a PortalContext.
	PortalContext portalContext = (PortalContext) context;
	SessionContext sessionContext = portalContext.getSessionContext();

	List<ObjectNode> results = new ArrayList<ObjectNode>();

	addAuthDefinitions(sessionContext, results);

	Collections.sort(results, new ExploreResultComparator());
	return results;
}

/**
 * Add auth definitions
 */
private void addAuthDefinitions(SessionContext sessionContext, List nodes) {
	// An empty collection of definitions gives an empty result list.
	Collection ads = sessionContext.getLPSAuthenticationService().getAuthenticationDefinitions();
	Iterator adsIter = ads.iterator();

	while (adsIter.hasNext()) {
		AuthDefinition ad = (AuthDefinition) adsIter.next();
		String name = ad.getName();
		// The definition's name serves as both the node id and its label.
		nodes.add(new ObjectNode("ad", name, name, true));
	}
}
}
