/*
 * Presents one sniffer session in the explorer as a time-ordered list of its captured requests,
 * plus a single "sessionid" argument. getContents uses the path's object of interest as the
 * session id and fills the list through addRequestNodes. getArguments queries each supported
 * argument name through getArgument, which resolves values via SnifferKeyUtility and a fresh
 * SnifferManager, and drops names that do not resolve. The explorer is registered for the
 * "sniffsession" type.
 */
package com.evneren.eportal.explore.applied.sniffer;

import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExplorerArgument;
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

public class SnifferSessionExplorer extends AExplorer
{

	public static final String SESSIONID_ARG = "sessionid";

	public SnifferSessionExplorer()
	{
	}

	/**
	 * Returns null when the session cannot be found or the name is not "sessionid", so callers
	 * must handle a missing argument.
	 */
	public ExplorerArgument getArgument(String argumentName, ObjectReferencePath contextPath, Context context, ExplorerManager explorerManager)
	{
		String value = resolveArgumentValue(argumentName, contextPath, context, explorerManager);
		ExplorerArgument argument = null;
		if(value != null)
			argument = new ExplorerArgument(argumentName, value);
		return argument;
	}

	public Collection getArguments(ObjectReferencePath contextPath, Context context, ExplorerManager explorerManager)
	{
		// The type is ignored by the overload, so the only name ever queried is "sessionid".
		java.util.Iterator iterator = getArguments(contextPath.getObjectOfInterest().getTypeReference()).iterator();
		Collection collection = new ArrayList();
		while(iterator.hasNext()) 
		{
			String argumentName = (String)iterator.next();
			ExplorerArgument argument = getArgument(argumentName, contextPath, context, explorerManager);
			if(argument != null)
				collection.add(argument);
		}
		return collection;
	}

	public Collection getArguments(TypeReference type)
	{
		return Arrays.asList(new Object[] {
			"sessionid"
		});
	}

	/**
	 * The session id here is taken directly from the object of interest, whereas argument
	 * resolution derives it through SnifferKeyUtility.
	 */
	public Collection getContents(ObjectReferencePath contextPath, Context context, ExplorerManager explorerManager) throws UnsupportedObjectException
	{
		String objectId = contextPath.getObjectOfInterest().getObjectReference().getObjectId();
		SessionContext sessionContext = ((PortalContext)context).getSessionContext();
		Collection collection = new ArrayList();
		addRequestNodes(objectId, sessionContext, ((List) (collection)));
		return collection;
	}

	private void addRequestNodes(String objectId, SessionContext sessionContext, List list)
	{
		SnifferManager snifferManager = new SnifferManager(sessionContext);
		// A session that is no longer known lists no requests.
		SnifferSession snifferSession = snifferManager.getSnifferSession(objectId);
		if(snifferSession == null)
			return;
		// The cast below requires getAllRequests to return a List. The sort reorders that list in
		// place by "time", passing direction value 1 to SnifferRequestComparator.
		Collection collection = snifferSession.getAllRequests();
		Collections.sort((List) collection, new SnifferRequestComparator("time", 1));

		SnifferRequest req;
		// Each label reads method, a space, the URL's external form, then the response code and
		// content type in parentheses with no space before them, e.g. "GET <url>(200:text/html)".
		// These nodes pass false as the last flag, unlike the fixed child nodes elsewhere.
		for(Iterator iterator = collection.iterator(); iterator.hasNext(); list.add(new ObjectNode("sniffrequest", req.getId().toString(), (new StringBuffer()).append(req.getMethod()).append(" ").append(req.getUrl().toExternalForm()).append("(").append(req.getResponseCode()).append(":").append(req.getContentType()).append(")").toString(), false)))
		{
			req = (SnifferRequest)iterator.next();
		}

	}

	/**
	 * Only "sessionid" yields a value, the session key's string form; every other name, or an
	 * unknown session, yields null.
	 */
	private String resolveArgumentValue(String argumentName, ObjectReferencePath contextPath, Context context, ExplorerManager explorerManager)
	{
		String sessionId = SnifferKeyUtility.calculateSessionId(contextPath);
		SessionContext sessionContext = ((PortalContext)context).getSessionContext();
		SnifferManager snifferManager = new SnifferManager(sessionContext);
		if(snifferManager == null)
			return null;
		SnifferSession snifferSession = snifferManager.getSnifferSession(sessionId);
		if(snifferSession == null)
			return null;
		String value = null;
		if(argumentName.equals("sessionid"))
			value = snifferSession.getSessionKey().toString();
		return value;
	}

	public List getExplorableTypes()
	{
		return Arrays.asList(new Object[] {
			new TypeReference("sniffsession")
		});
	}
}
