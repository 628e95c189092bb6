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
		String s = "";
		String s1 = "";
		// The path is read as in the other proxy explorers. The third entry after the sniffsession
		// node is fetched, but variables always come from the input data.
		int i = objectreferencepath.findPathObjectByType("sniffsession");
		if(i != -1)
		{
			s = objectreferencepath.get(i).getObjectReference().getObjectId();
			s1 = objectreferencepath.get(i + 1).getObjectReference().getObjectId();
			objectreferencepath.get(i + 2).getObjectReference().getObjectId();
		} else
		{
			String s3 = objectreferencepath.get(0).getObjectReference().getObjectId();
			// The id is split at the first colon, so "abc:7" gives session "abc" and request "7".
			int j = s3.indexOf(":");
			if(j != -1)
			{
				s = s3.substring(0, j);
				s1 = s3.substring(j + 1);
			}
		}
		SnifferManager snifferManager =new SnifferManager(sessioncontext);
		SnifferSession snifferSession =snifferManager.getSnifferSession(s);
		if(snifferSession == null)
			return collection;
		SnifferRequest snifferrequest = snifferSession.getRequest(s1);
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
		String s;
		Object obj;
		for(Iterator iterator = collection.iterator(); iterator.hasNext();)
		{
			s = (String)iterator.next();
			obj = substituterdata.get(s);
			String s1 = substituterdata.getValue(s);
			// The label has the form "name = value". For example, user with value bob gives "user
			// = bob".
			String s2 = (new StringBuffer()).append(s).append(" = ").append(s1).toString();
			if(obj instanceof CompositeVariable)
			{
				CompositeVariable compositevariable = (CompositeVariable)obj;
				Collection collection1 = compositevariable.getMappings();
				String s3;
				Object obj1;
				for(Iterator iterator1 = collection1.iterator(); iterator1.hasNext();)
				{
					s3 = (String)iterator1.next();
					obj1 = compositevariable.getObject(s3);
					// Null mappings are skipped so that toString is never called on null.
					if(obj1 != null)
						list.add(new ObjectNode("variable", s3, (new StringBuffer()).append(s3).append(" = ").append(obj1.toString()).toString(), true));
				}

			} else
			{
				list.add(new ObjectNode("variable", s, s2, true));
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
