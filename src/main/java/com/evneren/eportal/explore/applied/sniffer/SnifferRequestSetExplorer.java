/*
 * Lists the captured requests of all sniffer sessions as "sniffrequest" nodes. getContents takes
 * the session context from the PortalContext and passes an empty list to addRequestNodes. That
 * method walks each session the SnifferManager returns, sorts the session's requests, and appends
 * one node per request, labelled with its method and URL. The context path is never read, so the
 * result does not depend on where the set is opened.
 */
package com.evneren.eportal.explore.applied.sniffer;

import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;
import com.evneren.eportal.explore.applied.PortalContext;
import com.evneren.eportal.redirection.sniffer.SnifferManager;
import com.evneren.eportal.redirection.sniffer.SnifferRequest;
import com.evneren.eportal.redirection.sniffer.SnifferRequestComparator;
import com.evneren.eportal.redirection.sniffer.SnifferSession;
import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SnifferRequestSetExplorer extends AExplorer
{

	public SnifferRequestSetExplorer()
	{
	}

	/**
	 * The cast to PortalContext throws ClassCastException for any other Context type.
	 */
	public Collection getContents(ObjectReferencePath contextPath, Context context, ExplorerManager explorerManager) throws UnsupportedObjectException
	{
		SessionContext sessionContext = ((PortalContext)context).getSessionContext();
		Collection collection = new ArrayList();
		addRequestNodes(sessionContext, ((List) (collection)));
		return collection;
	}

	/**
	 * Lists the requests of every sniffer session, one session after another in the order the
	 * manager returns them. Each session's requests are sorted by "time" with order 1.
	 */
	private void addRequestNodes(SessionContext sessionContext, List list)
	{
		SnifferManager snifferManager = new SnifferManager(sessionContext);
		Collection snifferSessions = snifferManager.getAllSnifferSessions();
		String sortField = "time";
		int ord = 1;
		for(Iterator iterator = snifferSessions.iterator(); iterator.hasNext();)
		{
			SnifferSession snifferSession = (SnifferSession)iterator.next();
			snifferSession.getSessionKey().toString();
			snifferSession.toString();
			Collection requests = snifferSession.getAllRequests();
			// Sorts the collection returned by getAllRequests in place. The cast requires it to be
			// a List, or a ClassCastException is thrown.
			Collections.sort((List) requests, new SnifferRequestComparator(sortField, ord));
			String label;
			// The node is added in the loop's update clause, which runs after the body has set
			// label, so each request yields exactly one node with its own label. The node is built
			// from type and label only, whereas SnifferSessionExplorer also passes the request id.
			for(Iterator requestIterator = requests.iterator(); requestIterator.hasNext(); list.add(new ObjectNode("sniffrequest", label)))
			{
				SnifferRequest snifferRequest = (SnifferRequest)requestIterator.next();
				// The label is the method, one space, then the URL's full external form.
				label = (new StringBuffer()).append(snifferRequest.getMethod()).append(" ").append(snifferRequest.getUrl().toExternalForm()).toString();
			}

		}

	}

	/**
	 * Ties this explorer to the "sniffrequestset" type.
	 */
	public List getExplorableTypes()
	{
		return Arrays.asList(new Object[] {
			new TypeReference("sniffrequestset")
		});
	}
}
