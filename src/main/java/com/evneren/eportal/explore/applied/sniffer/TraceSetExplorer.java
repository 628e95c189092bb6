package com.evneren.eportal.explore.applied.sniffer;

import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.ContentExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;
import com.evneren.eportal.explore.applied.PortalContext;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.sniffer.SnifferManager;
import com.evneren.eportal.redirection.sniffer.SnifferRequest;
import com.evneren.eportal.redirection.sniffer.SnifferSession;
import com.evneren.eportal.redirection.util.trace.Trace;
import com.evneren.eportal.redirection.util.trace.TraceContext;
import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Provides an explorer of trace set.
 */
public class TraceSetExplorer extends AExplorer implements ContentExplorer
{
	/**
	 * Returns a collection of ObjectNode's that the user
	 * can explore for the given object reference.
	 * 
     * <p>The content explorers return nodes which are
     * contained within the object to be explored.
     * </p>
     * 
     * @param path the path
     * @param context the context
     * @param explorerManager the explorer manager
     * 
	 * @precondition path != null
	 * @precondition context != null
	 * @precondition explorerManager != null
	 * 
	 * @return an collection of ObjectNode's that
	 *         represent the objects contained within the provided object to explore
	 */
	public Collection getContents(ObjectReferencePath path,
			                      Context context,
			                      ExplorerManager explorerManager)
		throws UnsupportedObjectException
	{
		SessionContext sContx = ((PortalContext) context).getSessionContext();
		
		List l = new ArrayList();
		
		// The path is parsed as in TraceExplorer.getContents: session, request and side at
		// consecutive positions, or a "session:request" id on the first path object.
		int sessionIndex = path.findPathObjectByType(SnifferType.TYPE_SNIFFERSESSION);
		String sessionId = "";
		String requestId = "";
		String side = "input";
		ProxyRequest pr;
		
		// sniffer session or proxy
		if(sessionIndex != -1)
		{
		    sessionId = path.get(sessionIndex).getObjectReference().getObjectId();
		    requestId = path.get(sessionIndex + 1).getObjectReference().getObjectId();
		    side = path.get(sessionIndex + 2).getObjectReference().getObjectId();
		}
		else
		{
			int proxyIndex = path.findPathObjectByType(SnifferType.TYPE_PROXYDATA);
			side = path.get(proxyIndex).getObjectReference().getObjectId();
			String proxyId = path.get(0).getObjectReference().getObjectId();
			// Without a colon both ids stay empty, and the lookups below are made with empty ids.
			int delimIndex = proxyId.indexOf(":");
			if(delimIndex != -1)
			{
				sessionId = proxyId.substring(0, delimIndex);
				requestId = proxyId.substring(delimIndex + 1);
			}			
		}
		
		SnifferManager sMgr = new SnifferManager(sContx);
		if(sMgr == null)
		{
			return l;
		}
		
		SnifferSession sSession = sMgr.getSnifferSession(sessionId);
		// Each lookup that finds nothing returns the list empty instead of failing.
		if(sSession == null)
		{
			return l;
		}
		
		SnifferRequest sRequest = sSession.getRequest(requestId);
		if(sRequest == null)
		{
			return l;
		}

		pr = sRequest.getInput();
		
		// Any side other than "output" selects the input data.
		if("output".equals(side))
		{
			pr = sRequest.getOutput();
		}
		
		// add to list
		addRootTraceNode(pr, sContx, l);
		
		return l;
	}
	
	/**
	 * Adds the root trace node.
	 */
	private void addRootTraceNode(ProxyData pData, SessionContext sContx, List l)
	{
		// Without a "tracecontext" value the list stays empty. Otherwise it holds exactly one
		// node, the root trace.
		TraceContext tc = (TraceContext) pData.getSubstituter().getContext().getValue("tracecontext");
		if(tc != null)
		{
			Trace rTrace = tc.getRootTrace();
			String text = rTrace.getData().getLabel();
			// The id is the root trace's hashCode as a decimal string, the same form TraceExplorer
			// uses. TraceExplorer passes it to getTrace when the node is expanded.
			String objId = new Integer(rTrace.hashCode()).toString();
			// This constructor takes no leaf flag, unlike the session, request and nested trace
			// nodes.
			l.add(new ObjectNode(SnifferType.TYPE_TRACE, objId, text));
		}
	}
	
	/**
	 * Returns a list of explorable types.
	 * 
	 * <p>Each element in the list is a TypeReference.</p>
     * 
	 * @return the list of explorable types
	 */
	public List getExplorableTypes()
	{
		return Arrays.asList(new TypeReference[] 
		                                       { new TypeReference(SnifferType.TYPE_TRACESET) });
	}
}
