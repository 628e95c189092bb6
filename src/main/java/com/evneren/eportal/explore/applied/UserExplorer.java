/*
 * Lists a user's single-sign-on authentications as explorer nodes for the "usr" and "lrusr" types.
 * getContents takes the object id, which has the form "domain?userName", and passes it to getSSO
 * along with the session context. getSSO resolves the user through the user service and asks the
 * login proxy authentication service for that user's authentications. It adds one leaf "sso" node
 * per authentication, and getContents then sorts the nodes with ExploreResultComparator.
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
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class UserExplorer extends AExplorer
{
	public Collection getContents (ObjectReferencePath ref, Context exploreContext, ExplorerManager mgr) throws UnsupportedObjectException
	{
		SessionContext sContext = ((PortalContext)exploreContext).getSessionContext();
		String objectId = ref.getObjectOfInterest().getObjectReference().getObjectId();

		ArrayList contents = new ArrayList();
		// getSSO fills the list in place and may add nothing, in which case an empty list is
		// returned.
		getSSO (objectId, sContext, contents);

		Collections.sort (contents, new ExploreResultComparator());
		return contents;
	}

	protected void getSSO (String userId, SessionContext context, List contents)
	{
		int idx = userId.indexOf ('?');

		// The first '?' splits the id, so "corp?alice" gives idx 4, domain "corp" and user
		// "alice", and "a?b?c" gives user "b?c". Ids with no '?', with '?' first (empty domain) or
		// with '?' last (empty user name) produce no nodes.
		if (idx <= 0 || idx == userId.length() - 1)
		{
			return;
		}

		LPSAuthenticationService lpsAuthService = context.getLPSAuthenticationService();
		UserService userService = context.getUserService();

		String domain = userId.substring (0, idx);
		String userName = userId.substring (idx + 1);
		User u = userService.getUser (userService.getDomain (domain), userName);

		try
		{
			// If the authentications cannot be fetched, the outer catch ends the listing quietly
			// with no nodes.
			Set sso = lpsAuthService.getAuthentications (u);
			String sysname = u.getSystemUniqueRef();
			Iterator iter = sso.iterator();

			while (iter.hasNext())
			{
				// The per-entry try skips only the entry that fails, such as a resource that is
				// not a ResourceValidForURL or a port that cannot be converted, and keeps the
				// rest.
				try
				{
				LPSAuthentication lpsAuth = (LPSAuthentication)iter.next();
				String at = lpsAuth.getLPSAuthenticationToken().getAuthenticationType();
				ResourceValidForURL res = (ResourceValidForURL)lpsAuth.getResource();
				String host = res.getHost();
				int port = Integer.valueOf (res.getPort());
				String uri = res.getURI();
				// The id joins six fields with '@': "usr", the user's system reference, the
				// authentication type, host, port and URI. For example, fields S, basic, h, 80 and
				// /a give "usr@S@basic@h@80@/a", and the label is "basic - h:80".
				StringBuffer objId = new StringBuffer().append ("usr").append ("@").append (sysname).append ("@").append (at).append ("@").append (host).append ("@").append (port).append ("@").append (uri);
				StringBuffer label = new StringBuffer().append (at).append (" - ").append (host).append (":").append (port);
				ObjectNode objectNode = new ObjectNode ("sso", objId.toString(), label.toString(), true);
				contents.add (objectNode);
				}
				catch (Exception e)
				{
				}
			}
		}
		catch (Exception e)
		{
		}

		return;
	}

	public List getExplorableTypes()
	{
		// A new fixed-size list is built on each call.
		return Arrays.asList (new Object[] {new TypeReference ("usr"), new TypeReference ("lrusr")});
	}
}
