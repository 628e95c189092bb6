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

	public ExplorerArgument getArgument(String argumentName, ObjectReferencePath objectreferencepath, Context context, ExplorerManager explorermanager)
	{
		String value = resolveArgumentValue(argumentName, objectreferencepath, context, explorermanager);
		ExplorerArgument explorerargument = null;
		if(value != null)
			explorerargument = new ExplorerArgument(argumentName, value);
		return explorerargument;
	}

	public Collection getArguments(ObjectReferencePath objectreferencepath, Context context, ExplorerManager explorermanager)
	{
		java.util.Iterator iterator = getArguments(objectreferencepath.getObjectOfInterest().getTypeReference()).iterator();
		Collection collection = new ArrayList();
		while(iterator.hasNext()) 
		{
			String argumentName = (String)iterator.next();
			ExplorerArgument explorerargument = getArgument(argumentName, objectreferencepath, context, explorermanager);
			if(explorerargument != null)
				collection.add(explorerargument);
		}
		return collection;
	}

	public Collection getArguments(TypeReference typereference)
	{
		return Arrays.asList(new Object[] {
			"sessionid"
		});
	}

	public Collection getContents(ObjectReferencePath objectreferencepath, Context context, ExplorerManager explorermanager) throws UnsupportedObjectException
	{
		// The object of interest's id is used directly as the session key. resolveArgumentValue
		// gets its key from SnifferKeyUtility instead.
		String objectId = objectreferencepath.getObjectOfInterest().getObjectReference().getObjectId();
		SessionContext sessioncontext = ((PortalContext)context).getSessionContext();
		Collection collection = new ArrayList();
		addRequestNodes(objectId, sessioncontext, ((List) (collection)));
		return collection;
	}

	/**
	 * Requests are sorted by "time", order 1, in the collection returned by getAllRequests, which
	 * must be a List for the cast to succeed.
	 */
	private void addRequestNodes(String objectId, SessionContext sessioncontext, List list)
	{
		SnifferManager snifferManager = new SnifferManager(sessioncontext);
		// A session that is no longer known lists no requests.
		SnifferSession snifferSession = snifferManager.getSnifferSession(objectId);
		if(snifferSession == null)
			return;
		Collection collection = snifferSession.getAllRequests();
		Collections.sort((List) collection, new SnifferRequestComparator("time", 1));

		SnifferRequest req;
		for(Iterator iterator = collection.iterator(); iterator.hasNext(); list.add(new ObjectNode("sniffrequest", req.getId().toString(), (new StringBuffer()).append(req.getMethod()).append(" ").append(req.getUrl().toExternalForm()).append("(").append(req.getResponseCode()).append(":").append(req.getContentType()).append(")").toString(), false)))
		{
			req = (SnifferRequest)iterator.next();
		}

	}

	/**
	 * Only "sessionid" yields a value. Any other name, or a session that cannot be found, returns
	 * null, and that argument is then left out.
	 */
	private String resolveArgumentValue(String argumentName, ObjectReferencePath objectreferencepath, Context context, ExplorerManager explorermanager)
	{
		String sessionId = SnifferKeyUtility.calculateSessionId(objectreferencepath);
		SessionContext sessioncontext = ((PortalContext)context).getSessionContext();
		SnifferManager snifferManager = new SnifferManager(sessioncontext);
		if(snifferManager == null)
			return null;
		SnifferSession snifferSession = snifferManager.getSnifferSession(sessionId);
		if(snifferSession == null)
			return null;
		String value = null;
		// The returned key is the session's own key, which may differ in form from the id used to
		// look the session up.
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
