/*
 * Lists the HTTP headers of one captured request as child nodes in an explorer tree. getContents
 * reads a session id, a request id and a side from the path. It then looks the request up through
 * a new SnifferManager built on the portal session and hands the chosen ProxyData to
 * addHeaderNodes, which turns each header into a node. An unknown session or request yields an
 * empty collection rather than an error. The explorer is registered for the "headerset" type only.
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
import com.evneren.eportal.redirection.control.data.HTTPHeader;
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

public class ProxyHeaderExplorer extends AExplorer
{

	public ProxyHeaderExplorer()
	{
	}

	/**
	 * Two path shapes are accepted: one holding a "sniffsession" element followed by request and
	 * side elements, and one whose first element carries both ids joined by a colon.
	 */
	public Collection getContents(ObjectReferencePath contextPath, Context context, ExplorerManager explorerManager) throws UnsupportedObjectException
	{
		SessionContext sessionContext = ((PortalContext)context).getSessionContext();
		Collection collection = new ArrayList();
		String sessionId = "";
		String requestId = "";
		String side;
		int sessionIndex = contextPath.findPathObjectByType("sniffsession");
		// In this shape the path must contain two elements after the session element, read in
		// order as request id and side.
		if(sessionIndex != -1)
		{
			sessionId = contextPath.get(sessionIndex).getObjectReference().getObjectId();
			requestId = contextPath.get(sessionIndex + 1).getObjectReference().getObjectId();
			side = contextPath.get(sessionIndex + 2).getObjectReference().getObjectId();
		} else
		{
			// Fallback shape: a first id "s1:42" splits at the first colon into session "s1" and
			// request "42". With no colon, both ids stay empty strings and the side comes from the
			// "proxydata" element's id.
			String combinedId = contextPath.get(0).getObjectReference().getObjectId();
			side = contextPath.get(contextPath.findPathObjectByType("proxydata")).getObjectReference().getObjectId();
			int colonIndex = combinedId.indexOf(":");
			if(colonIndex != -1)
			{
				sessionId = combinedId.substring(0, colonIndex);
				requestId = combinedId.substring(colonIndex + 1);
			}
		}
		SnifferManager snifferManager =new SnifferManager(sessionContext);
		SnifferSession snifferSession =snifferManager.getSnifferSession(sessionId);
		if(snifferSession == null)
			return collection;
		SnifferRequest snifferRequest = snifferSession.getRequest(requestId);
		if(snifferRequest == null)
			return collection;
		ProxyData proxyData = snifferRequest.getInput();
		// Input data is the default; only the exact side id "output" switches to the output data,
		// so any other side value shows the input headers.
		if("output".equals(side))
			proxyData = snifferRequest.getOutput();
		addHeaderNodes(proxyData, sessionContext, ((List) (collection)));
		return collection;
	}

	/**
	 * Each header becomes one "header" node whose id is the header name and whose label joins name
	 * and value with "=", e.g. "Accept=text/html".
	 */
	private void addHeaderNodes(ProxyData proxyData, SessionContext sessionContext, List list)
	{
		HTTPHeader header;
		// The node is added in the update clause, which runs after the body has assigned header,
		// so each header yields exactly one node in iteration order.
		for(Iterator iterator = proxyData.getHeaders().values().iterator(); iterator.hasNext(); list.add(new ObjectNode("header", header.getName(), (new StringBuffer()).append(header.getName()).append("=").append(header.getValue()).toString(), true)))
			header = (HTTPHeader)iterator.next();

	}

	public List getExplorableTypes()
	{
		return Arrays.asList(new Object[] {
			new TypeReference("headerset")
		});
	}
}
