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

	public Collection getContents(ObjectReferencePath objectreferencepath, Context context, ExplorerManager explorermanager) throws UnsupportedObjectException
	{
		SessionContext sessioncontext = ((PortalContext)context).getSessionContext();
		Collection collection = new ArrayList();
		String sessionId = "";
		String requestId = "";
		// The path is read as in the other proxy explorers. The third entry after the sniffsession
		// node is fetched, but variables always come from the input data.
		int sessionIndex = objectreferencepath.findPathObjectByType("sniffsession");
		if(sessionIndex != -1)
		{
			sessionId = objectreferencepath.get(sessionIndex).getObjectReference().getObjectId();
			requestId = objectreferencepath.get(sessionIndex + 1).getObjectReference().getObjectId();
			objectreferencepath.get(sessionIndex + 2).getObjectReference().getObjectId();
		} else
		{
			String combinedId = objectreferencepath.get(0).getObjectReference().getObjectId();
			// The id is split at the first colon, so "abc:7" gives session "abc" and request "7".
			int colonIndex = combinedId.indexOf(":");
			if(colonIndex != -1)
			{
				sessionId = combinedId.substring(0, colonIndex);
				requestId = combinedId.substring(colonIndex + 1);
			}
		}
		SnifferManager snifferManager =new SnifferManager(sessioncontext);
		SnifferSession snifferSession =snifferManager.getSnifferSession(sessionId);
		if(snifferSession == null)
			return collection;
		SnifferRequest snifferrequest = snifferSession.getRequest(requestId);
		if(snifferrequest == null)
			return collection;
		ProxyData proxydata = snifferrequest.getInput();

		addVariableNodes(proxydata, sessioncontext, ((List) (collection)));
		return collection;
	}

	/**
	 * Adds one node per variable name in the substituter's data source. A CompositeVariable gets
	 * no node of its own; each of its mappings with a non-null object becomes a node instead.
	 */
	private void addVariableNodes(ProxyData proxydata, SessionContext sessioncontext, List list)
	{
		SubstituterProcessor substituterprocessor = proxydata.getSubstituter();
		SubstituterData substituterdata = substituterprocessor.getDataSource();
		Collection collection = substituterprocessor.getDataSource().getNames();
		String name;
		Object variable;
		for(Iterator iterator = collection.iterator(); iterator.hasNext();)
		{
			name = (String)iterator.next();
			variable = substituterdata.get(name);
			String value = substituterdata.getValue(name);
			// The label has the form "name = value". For example, user with value bob gives "user
			// = bob".
			String label = (new StringBuffer()).append(name).append(" = ").append(value).toString();
			if(variable instanceof CompositeVariable)
			{
				CompositeVariable compositevariable = (CompositeVariable)variable;
				Collection mappings = compositevariable.getMappings();
				String mappingName;
				Object mappedObject;
				for(Iterator mappingIterator = mappings.iterator(); mappingIterator.hasNext();)
				{
					mappingName = (String)mappingIterator.next();
					mappedObject = compositevariable.getObject(mappingName);
					// Null mappings are skipped so that toString is never called on null.
					if(mappedObject != null)
						list.add(new ObjectNode("variable", mappingName, (new StringBuffer()).append(mappingName).append(" = ").append(mappedObject.toString()).toString(), true));
				}

			} else
			{
				list.add(new ObjectNode("variable", name, label, true));
			}
		}

		// Sorts the whole list, including any entries it held before this call, so the output
		// order does not follow the data source's name order.
		Collections.sort(list, new ExploreResultComparator());
	}

	public List getExplorableTypes()
	{
		return Arrays.asList(new Object[] {
			new TypeReference("variableset")
		});
	}
}
