package com.evneren.eportal.explore.applied.sniffer;

import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.ContentExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExplorerArgument;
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
import com.evneren.eportal.redirection.util.trace.NestedTrace;
import com.evneren.eportal.redirection.util.trace.Trace;
import com.evneren.eportal.redirection.util.trace.TraceContext;
import com.evneren.eportal.redirection.util.trace.TraceableUtility;
import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Provides an explorer of trace.
 */
public class TraceExplorer extends AExplorer implements ContentExplorer
{
	/**
	 * The explorable arguments recognized by this trace explorer.
	 */
	public static final String TRACEID_ARG = "traceId";
	
	/**
	 * The explorable arguments recognized by this explorer.
	 */
	public static final String SNIFFERID_ARG = "sessionId";
	
	/**
	 * The explorable arguments recognized by this explorer.
	 */
	public static final String REQUESTID_ARG = "requestId";	
	
	/**
	 * Returns the explorer argument discovered
	 * which is of interest to this explorer.
	 * 
	 * @param argument		the argument string
	 * @param path			the path	
	 * @param context		the explorer context
	 * @param explorerManager the explorer manager
	 * @return  the argument entry
	 *          {@link ExplorerArgument}
	 */
	public ExplorerArgument getArgument(String argument,
                                        ObjectReferencePath path,
                                        Context context,
                                        ExplorerManager explorerManager)
	{
		// Stays null when the path does not resolve to a session and request, so getArguments
		// leaves this argument out.
		ExplorerArgument rtn = null;
		
		// handle different arguments
		String argumentValue = resolveTraceArgument(argument, path, context, explorerManager);
		if(argumentValue != null)
		{
		    rtn = new ExplorerArgument(argument, argumentValue);
		}
		
		return rtn;
	}
	
	/**
	 * Parses out trace parameters.
	 * @param argument
	 * @param path
	 * @param context
	 * @param explorerManager
	 * @return
	 */
	private String resolveTraceArgument(String argument, ObjectReferencePath path, Context context, ExplorerManager explorerManager)
	{
		// The session and request ids come from the path. The trace id stays an empty string when
		// the path holds no "trace" object.
		String sessionId = SnifferKeyUtility.calculateSessionId(path);
		String requestId = SnifferKeyUtility.calculateRequestId(path);
		
		String traceId = "";
		
		// The literal "trace" has the same value as SnifferType.TYPE_TRACE.
		int traceIndex = path.findPathObjectByType("trace");
		if(traceIndex != -1)
		{
		    traceId = path.get(traceIndex).getObjectReference().getObjectId();
		}
		
		SessionContext sContx = ((PortalContext) context).getSessionContext();
		SnifferManager sMgr = new SnifferManager(sContx);
		if(sMgr == null)
		{
			return null;
		}
		SnifferSession sSession = sMgr.getSnifferSession(sessionId);
		// A missing session or request returns null, so none of the three arguments is offered for
		// that path.
		if(sSession == null)
		{
			return null;
		}
		SnifferRequest sRequest = sSession.getRequest(requestId);
		if(sRequest == null)
		{
			return null;
		}
		
		// The values returned are the ids read from the path; the lookups above only confirm that
		// the session and request exist.
		String rtn = null;
		
		// look up the trace in the input side's trace context
		TraceableUtility util = TraceableUtility.getUtility();
		TraceContext tContx = util.getTraceContext(sRequest.getInput().getSubstituter().getContext());
		tContx.getTrace(traceId);
		
		// handle different arguments
		if(argument.equals(TRACEID_ARG))
		{
		    rtn = traceId;
		}
		else if(argument.equals(SNIFFERID_ARG))
		{
			rtn = sessionId;
		}
		else if(argument.equals(REQUESTID_ARG))
		{
			rtn = requestId;
		}		
		
		return rtn;
	}
	
	/**
	 * Returns an iterator of explorer arguments
	 * which are of interest to this explorer.
	 * 
	 * <p>The list returned by #getArguments() method.</p>
     * 
     * <p>The content explorers return arguments which describe
     * a context into which the content is explored.  This
     * exploration does not return the list of arguments
     * that are relevant to a retrieved content, but instead
     * a list of arguments of interest to a user for
     * exploring the given content.</p>
     * 
     * @param path the path
     * @param context the context
     * @param explorerManager the explorer manager
	 * 
	 * @return the collection of entries {@link ExplorerArgument}
	 *         which describe a context into which the content is explored.
	 */
	public Collection getArguments(ObjectReferencePath path,
			                       Context context,
			                       ExplorerManager explorerManager)
	{
		Iterator iter = getArguments(path.getObjectOfInterest().getTypeReference()).iterator();
		Collection rtn = new ArrayList();
		while(iter.hasNext())
		{
			String argument = (String) iter.next();
			ExplorerArgument arg = getArgument(argument, path, context, explorerManager);
			if(arg != null)
			{
				rtn.add(arg);
			}
		}
		return rtn;
	}
	
	/**
	 * Returns an iterator of explorer argument strings
	 * which are of interest to this explorer.
	 * 
	 * @return the iterator of explorer argument strings
	 */
	public Collection getArguments(TypeReference type)
	{
		// The list is fixed for every type, and its order sets the order of the arguments from
		// getArguments.
		return Arrays.asList(new Object[] 
		                                {  TRACEID_ARG, SNIFFERID_ARG, REQUESTID_ARG });
	}
	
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
		
		// Two path shapes are accepted. Under a sniffer session, the session, request and side
		// objects sit at consecutive positions i, i+1 and i+2.
		int sessionIndex = path.findPathObjectByType(SnifferType.TYPE_SNIFFERSESSION);
		String sessionId = "";
		String requestId = "";
		// Any side other than "output" selects the input data, including this default when the
		// path names none.
		String side = "input";
		ProxyRequest pr;
		
		// The id of the node being expanded is the trace id looked up in the trace context.
		String objectId = path.getObjectOfInterest().getObjectReference().getObjectId();
		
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
			// In the proxy shape the first path object carries "session:request", split at the
			// first colon. For example, "abc:7" gives session "abc" and request "7"; without a
			// colon both ids stay empty.
			String proxyId = path.get(0).getObjectReference().getObjectId();
			int delimIndex = proxyId.indexOf(":");
			if(delimIndex != -1)
			{
				sessionId = proxyId.substring(0, delimIndex);
				requestId = proxyId.substring(delimIndex + 1);
			}			
		}
		
		SnifferManager sMgr = new SnifferManager(sContx);
		SnifferSession sSession = sMgr.getSnifferSession(sessionId);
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
		
		if("output".equals(side))
		{
			pr = sRequest.getOutput();
		}
		
		// add to list
		addNestedTraceNodes(pr, objectId, sContx, l);
		postProcess(l);
		
		return l;
	}
	
	/**
	 * Adds the children traces.
	 */
	private void addNestedTraceNodes(ProxyData pData, String traceId, SessionContext sContx, List l)
	{
		// Traces are kept in the substituter context under the "tracecontext" key. When there is
		// none, no children are added.
		TraceContext tc = (TraceContext) pData.getSubstituter().getContext().getValue("tracecontext");
		if(tc == null)
		{
			return;
		}
		Trace rTrace = tc.getTrace(traceId);
		
		// Only a NestedTrace has children. Any other trace, or none found for the id, leaves the
		// list empty.
		if(rTrace instanceof NestedTrace)
		{
			// add nodes
			Iterator traceIter = ((NestedTrace) rTrace).getNestedTraces().iterator();
			while(traceIter.hasNext())
			{
				// Every child is cast to NestedTrace, so a child of another Trace type throws
				// ClassCastException.
				NestedTrace primTrace = (NestedTrace) traceIter.next();
				boolean leaf = false;
				if(primTrace.getNestedTraces().size() == 0)
				{
					leaf = true;
				}
				// determine the text to display
				String text = null;
					
				text = primTrace.getData().getLabel();
				// The node id is the child trace's hashCode as a decimal string. Expanding that
				// node hands this string back to getTrace as the trace id.
				String objId = new Integer(primTrace.hashCode()).toString();
				l.add(new ObjectNode(SnifferType.TYPE_TRACE, objId, text, leaf));
			}
		}
	}
	
	/**
	 * Hook for post-processing the node list; currently does nothing.
	 */
	private void postProcess(List l)
	{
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
		                                       { new TypeReference(SnifferType.TYPE_TRACE) });
	}
}
