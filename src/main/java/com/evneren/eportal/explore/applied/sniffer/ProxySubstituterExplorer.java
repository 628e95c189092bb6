/*
 * Lists the substituter objects attached to one captured request as explorer child nodes.
 * getContents reads the session and request ids from the path, using either a "sniffsession"
 * element or a colon-joined first id. It looks the request up through a SnifferManager on the
 * portal session and passes its input ProxyData to addSubstituterNodes. A missing session or
 * request gives an empty collection. The explorer serves the "subsset" type.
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

	public Collection getContents(ObjectReferencePath contextPath, Context context, ExplorerManager explorerManager) throws UnsupportedObjectException
	{
		SessionContext sessionContext = ((PortalContext)context).getSessionContext();
		Collection collection = new ArrayList();
		String sessionId = "";
		String requestId = "";
		// When a "sniffsession" element is present, the path must hold at least two more elements
		// after it, the first of which is the request id.
		int sessionIndex = contextPath.findPathObjectByType("sniffsession");
		if(sessionIndex != -1)
		{
			sessionId = contextPath.get(sessionIndex).getObjectReference().getObjectId();
			requestId = contextPath.get(sessionIndex + 1).getObjectReference().getObjectId();
			contextPath.get(sessionIndex + 2).getObjectReference().getObjectId();
		} else
		{
			// Example: a first id "s1:42" gives session "s1" and request "42". Without a colon
			// both ids stay empty.
			String combinedId = contextPath.get(0).getObjectReference().getObjectId();
			int colonIndex = combinedId.indexOf(":");
			if(colonIndex != -1)
			{
				sessionId = combinedId.substring(0, colonIndex);
				requestId = combinedId.substring(colonIndex + 1);
			}
		}
		SnifferManager snifferManager = new SnifferManager(sessionContext);
		SnifferSession snifferSession = snifferManager.getSnifferSession(sessionId);
		if(snifferSession == null)
			return collection;
		SnifferRequest snifferRequest = snifferSession.getRequest(requestId);
		if(snifferRequest == null)
			return collection;
		// Substituters are always taken from the request's input data; no side is selected here.
		ProxyData proxyData = snifferRequest.getInput();

		addSubstituterNodes(proxyData, sessionContext, ((List) (collection)));
		return collection;
	}

	/**
	 * Each substituter becomes a "subs" node whose id and label are both its runtime class name,
	 * so two substituters of the same class produce two nodes with equal ids.
	 */
	private void addSubstituterNodes(ProxyData proxyData, SessionContext sessionContext, List list)
	{
		Object substituter;
		// The add sits in the update clause and runs after the body assigns substituter, giving
		// one node per substituter in list order.
		for(Iterator iterator = proxyData.getSubstituter().getSubstituters().iterator(); iterator.hasNext(); list.add(new ObjectNode("subs", substituter.getClass().getName(), substituter.getClass().getName(), true)))
			substituter = iterator.next();
	}

	public List getExplorableTypes()
	{
		return Arrays.asList(new Object[] {
			new TypeReference("subsset")
		});
	}
}
