package com.evneren.eportal.explore.applied.sniffer;

import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;
import com.evneren.eportal.explore.applied.PortalContext;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.sniffer.SnifferManager;
import com.evneren.eportal.redirection.sniffer.SnifferRequest;
import com.evneren.eportal.redirection.sniffer.SnifferSession;
import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ProxySubstituterExplorer extends AExplorer
{

	public ProxySubstituterExplorer()
	{
	}

	public Collection getContents(ObjectReferencePath objectreferencepath, Context context, ExplorerManager explorermanager) throws UnsupportedObjectException
	{
		SessionContext sessioncontext = ((PortalContext)context).getSessionContext();
		Collection collection = new ArrayList();
		String sessionId = "";
		String requestId = "";
		// The path layout is the same as in ProxyHeaderExplorer: either a sniffsession node
		// followed by two more entries, or "session:request" in the first path entry.
		int sessionIndex = objectreferencepath.findPathObjectByType("sniffsession");
		if(sessionIndex != -1)
		{
			sessionId = objectreferencepath.get(sessionIndex).getObjectReference().getObjectId();
			requestId = objectreferencepath.get(sessionIndex + 1).getObjectReference().getObjectId();
			objectreferencepath.get(sessionIndex + 2).getObjectReference().getObjectId();
		} else
		{
			String combinedId = objectreferencepath.get(0).getObjectReference().getObjectId();
			int colonIndex = combinedId.indexOf(":");
			if(colonIndex != -1)
			{
				// The id is split at the first colon. For example, "abc:7" gives session "abc" and
				// request "7". Without a colon, both ids stay empty.
				sessionId = combinedId.substring(0, colonIndex);
				requestId = combinedId.substring(colonIndex + 1);
			}
		}
		SnifferManager snifferManager = new SnifferManager(sessioncontext);
		SnifferSession snifferSession = snifferManager.getSnifferSession(sessionId);
		if(snifferSession == null)
			return collection;
		SnifferRequest snifferrequest = snifferSession.getRequest(requestId);
		if(snifferrequest == null)
			return collection;
		// Substituters are always read from the request's input data, whatever side the path
		// names.
		ProxyData proxydata = snifferrequest.getInput();

		addSubstituterNodes(proxydata, sessioncontext, ((List) (collection)));
		return collection;
	}

	private void addSubstituterNodes(ProxyData proxydata, SessionContext sessioncontext, List list)
	{
		Object substituter;
		// Adds one node per substituter, with both id and label set to its class name. Two
		// substituters of the same class produce two nodes with the same id.
		for(Iterator iterator = proxydata.getSubstituter().getSubstituters().iterator(); iterator.hasNext(); list.add(new ObjectNode("subs", substituter.getClass().getName(), substituter.getClass().getName(), true)))
			substituter = iterator.next();
	}

	public List getExplorableTypes()
	{
		return Arrays.asList(new Object[] {
			new TypeReference("subsset")
		});
	}
}
