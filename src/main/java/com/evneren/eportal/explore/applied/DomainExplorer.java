/*
 * For a "dmn" or "lrdi" reference whose id is a domain name, collects the domain's users, a
 * password-policy node when a policy is configured, and one "sso" node per login-proxy
 * authentication. Each helper looks the domain up by name through the UserService on its own.
 * Failures in the password-policy lookup, the SSO lookup and the LDAP check are swallowed, so a
 * partial list can be returned. A failure while fetching users propagates out of getContents.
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
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.loginproxy.ResourceValidForURL;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Determines the objects referenced by a given domain artifact.
 */
public class DomainExplorer extends AExplorer {

	/**
	 * Constructor for DomainExplorer.
	 */
	public DomainExplorer() {
		super();
	}

	public List getExplorableTypes() {
		// Both types are handled the same way; the type only decides which node type other
		// explorers give to a domain.
		return Arrays.asList(new Object[] { new TypeReference("dmn"), new TypeReference("lrdi")});
	}

	public Collection getContents(ObjectReferencePath mostRecent, Context context, ExplorerManager pathManager)
		throws UnsupportedObjectException {
		PortalContext portalContext = (PortalContext) context;
		SessionContext sessionContext = portalContext.getSessionContext();

		// The reference id is used directly as the domain name in every helper.
		String domainName = mostRecent.getObjectOfInterest().getObjectReference().getObjectId();

		List<ObjectNode> results = new ArrayList<ObjectNode>();

		// The order of the helper calls does not matter, because the combined list is sorted
		// afterwards.
		addUsers(domainName, sessionContext, results);
		addPasswordPolicy(domainName, sessionContext, results);
		getSSO(domainName, sessionContext, results);

		Collections.sort(results, new ExploreResultComparator());
		return results;
	}

	/**
	 * Any exception, such as a resource that is not a ResourceValidForURL, silently skips that
	 * authentication. Nodes for the other authentications are kept.
	 */
	protected void getSSO(String domainName, SessionContext sessionContext, List results) {
		LPSAuthenticationService las = sessionContext.getLPSAuthenticationService();
		UserService us = sessionContext.getUserService();
		Domain domain = us.getDomain(domainName);
		try {
			// If fetching the set itself fails, the outer catch drops every SSO node for the
			// domain.
			Set authentications = las.getAuthentications(domain);
			Iterator authI = authentications.iterator();
			while (authI.hasNext()) {
				try {
				LPSAuthentication authentication = (LPSAuthentication) authI.next();
				String authType =
					authentication
						.getLPSAuthenticationToken()
						.getAuthenticationType();
				ResourceValidForURL resource = (ResourceValidForURL) authentication.getResource();
				String host = resource.getHost();
				// The port is converted to an int; if that conversion throws, only this
				// authentication is skipped by the inner catch.
				int port = Integer.valueOf(resource.getPort()).intValue();
				String url = resource.getURI();

				// The id joins the parts with "@". For example, domain "corp", type "form", host
				// "h", port 80 and URI "/login" give the id "dmn@corp@form@h@80@/login" and the
				// label "form - h:80".
				results.add(
					new ObjectNode(
						"sso",
						"dmn@" + domainName + "@" + authType + "@" + host + "@" + port + "@" + url,
						authType + " - " + host + ":" + port,
						true));
				} catch (Exception ignore) {
				}
			}
		} catch (Exception ignore) {
		}
	}

	private void addPasswordPolicy(String domainName, SessionContext sessionContext, List nodes) {
		UserService userService = sessionContext.getUserService();
		Domain domain = userService.getDomain(domainName);
		try {
			// The node is added only when the returned policy reports isConfigured. A null policy
			// or a lookup failure is caught, and no node is added.
			if (userService.getPasswordPolicy(domain, new Boolean(false)).isConfigured()) {
				nodes.add(
					new ObjectNode(
						"pp",
						domainName,
						"Password Policy",
						true));
			}
		} catch (Exception ignore) {
		}
	}

	private void addUsers(String domainName, SessionContext sessionContext, List results) {
		UserService userService = sessionContext.getUserService();
		Domain domain = userService.getDomain(domainName);

		// Users default to type "usr" and become "lrusr" when the domain has LDAP domain info; if
		// the LDAP check throws, they stay "usr".
		String userType = "usr";
		try {
			if (userService.getLDAPDomainInfo(domain) != null) {
				userType = "lrusr";
			}
		} catch (Exception ignore) {}

		// Unlike the other lookups, this call is not guarded, so a failure here aborts the whole
		// explore.
		Collection users = userService.getUsersInDomain(domain);
		List tNodes = new ArrayList(users.size());

		Iterator iter = users.iterator();
		while (iter.hasNext())
			results.add(createUserNode((User) iter.next(), userType));
	}

	private ObjectNode createUserNode(User user, String userType) {
		String uniqueRef = user.getSystemUniqueRef();
		String userId = user.getID();

		// The system unique ref identifies the node, and the user ID is only the label.
		return new ObjectNode(userType, uniqueRef, userId, false);
	}
}
