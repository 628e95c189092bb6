/*
 * Lists the substitution variables of one captured request as sorted explorer nodes. getContents
 * finds the request from the session and request ids in the path, in the same two path shapes the
 * other sniffer explorers accept. It then passes the request's input ProxyData to
 * addVariableNodes. That method reads every named variable from the substituter's data source,
 * expands composite variables into their mappings, and sorts the result. An unknown session or
 * request returns an empty collection. The explorer handles the "variableset" type.
 */
package com.evneren.eportal.explore.applied.sniffer;

import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExploreResultComparator;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;
import com.evneren.eportal.explore.applied.PortalContext;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.variable.CompositeVariable;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.sniffer.SnifferManager;
import com.evneren.eportal.redirection.sniffer.SnifferRequest;
import com.evneren.eportal.redirection.sniffer.SnifferSession;
import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ProxyVariableExplorer extends AExplorer
{

	public ProxyVariableExplorer()
	{
	}

	public Collection getContents(ObjectReferencePath contextPath, Context context, ExplorerManager explorerManager) throws UnsupportedObjectException
	{
		SessionContext sessionContext = ((PortalContext)context).getSessionContext();
		Collection collection = new ArrayList();
		String sessionId = "";
		String requestId = "";
		// A "sniffsession" element must be followed by at least two path elements, the first of
		// which holds the request id.
		int sessionIndex = contextPath.findPathObjectByType("sniffsession");
		if(sessionIndex != -1)
		{
			sessionId = contextPath.get(sessionIndex).getObjectReference().getObjectId();
			requestId = contextPath.get(sessionIndex + 1).getObjectReference().getObjectId();
			contextPath.get(sessionIndex + 2).getObjectReference().getObjectId();
		} else
		{
			// Colon-joined fallback: "s1:42" yields session "s1" and request "42"; an id without a
			// colon leaves both empty.
			String combinedId = contextPath.get(0).getObjectReference().getObjectId();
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
		// Variables are always read from the input side of the request.
		ProxyData proxyData = snifferRequest.getInput();

		addVariableNodes(proxyData, sessionContext, ((List) (collection)));
		return collection;
	}

	/**
	 * Plain variables produce one node each, labelled with their value. Composite variables
	 * produce no node of their own; instead they add one node per mapping that holds a non-null
	 * object.
	 */
	private void addVariableNodes(ProxyData proxyData, SessionContext sessionContext, List list)
	{
		SubstituterProcessor processor = proxyData.getSubstituter();
		SubstituterData source = processor.getDataSource();
		Collection collection = processor.getDataSource().getNames();
		String name;
		Object variable;
		for(Iterator iterator = collection.iterator(); iterator.hasNext();)
		{
			name = (String)iterator.next();
			variable = source.get(name);
			String value = source.getValue(name);
			// Example: a name "host" with value "portal" gives the label "host = portal".
			String label = (new StringBuffer()).append(name).append(" = ").append(value).toString();
			// For a composite, the label built above is not added. Each mapping is labelled with
			// its own name and the toString of its mapped object.
			if(variable instanceof CompositeVariable)
			{
				CompositeVariable composite = (CompositeVariable)variable;
				Collection mappings = composite.getMappings();
				String mappingName;
				Object mappedObject;
				for(Iterator mappingIterator = mappings.iterator(); mappingIterator.hasNext();)
				{
					mappingName = (String)mappingIterator.next();
					mappedObject = composite.getObject(mappingName);
					// Mappings whose object is null are skipped, so a composite whose mappings are
					// all null contributes nothing.
					if(mappedObject != null)
						list.add(new ObjectNode("variable", mappingName, (new StringBuffer()).append(mappingName).append(" = ").append(mappedObject.toString()).toString(), true));
				}

			} else
			{
				list.add(new ObjectNode("variable", name, label, true));
			}
		}

		// The sort covers the whole list passed in, not only the nodes added here, and uses the
		// order defined by ExploreResultComparator.
		Collections.sort(list, new ExploreResultComparator());
	}

	public List getExplorableTypes()
	{
		return Arrays.asList(new Object[] {
			new TypeReference("variableset")
		});
	}
}
