/*
 * Presents one captured request in the explorer: its fixed child nodes and a set of named
 * arguments describing it. Argument values come from resolveArgumentValue, which derives the
 * session and request ids through SnifferKeyUtility and looks them up via a fresh SnifferManager.
 * getArguments asks for each of five fixed names and drops any that do not resolve. getContents
 * returns four fixed children without checking that the request exists. The explorer is registered
 * for the "sniffrequest" type.
 */
package com.evneren.eportal.explore.applied.sniffer;

import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.impl.PWTHTTPSnifferChannel;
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
import com.evneren.eportal.redirection.sniffer.SnifferSession;
import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SnifferRequestExplorer extends AExplorer
{

	/**
	 * These names match the literals listed in getArguments(TypeReference) and compared in
	 * resolveArgumentValue. Changing a constant alone does not change what is resolved.
	 */
	public static final String PARENTCLASS_ARG = "parentclass";
	public static final String MYPACKAGE_ARG = "mypackage";
	public static final String REQUESTID_ARG = "requestid";
	public static final String SESSIONID_ARG = "sessionid";
	public static final String TARGETURL_ARG = "targetURL";

	public SnifferRequestExplorer()
	{
	}

	/**
	 * Returns null when no value can be resolved, for example when the session or request is
	 * unknown, the name is not recognised, or the request has no channel.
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
		// The type passed to the overload is ignored, so every path is asked for the same five
		// names, in the order that method lists them.
		Iterator iterator = getArguments(contextPath.getObjectOfInterest().getTypeReference()).iterator();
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
			"targetURL", "sessionid", "requestid", "mypackage", "parentclass"
		});
	}

	/**
	 * The ids are derived from the path but not checked here. The children are fixed, so a stale
	 * request still shows all four.
	 */
	public Collection getContents(ObjectReferencePath contextPath, Context context, ExplorerManager explorerManager) throws UnsupportedObjectException
	{
		String sessionId = SnifferKeyUtility.calculateSessionId(contextPath);
		String requestId = SnifferKeyUtility.calculateRequestId(contextPath);
		SessionContext sessionContext = ((PortalContext)context).getSessionContext();
		Collection collection = new ArrayList();
		addChildNodes(sessionId, requestId, sessionContext, ((List) (collection)));
		return collection;
	}

	/**
	 * Each call repeats the manager construction and both lookups, so getArguments performs them
	 * once per argument name.
	 */
	private String resolveArgumentValue(String argumentName, ObjectReferencePath contextPath, Context context, ExplorerManager explorerManager)
	{
		String sessionId = SnifferKeyUtility.calculateSessionId(contextPath);
		String requestId = SnifferKeyUtility.calculateRequestId(contextPath);

		SessionContext sessionContext = ((PortalContext)context).getSessionContext();
		SnifferManager snifferManager = new SnifferManager(sessionContext);
		if(snifferManager == null)
			return null;
		SnifferSession snifferSession = snifferManager.getSnifferSession(sessionId);
		if(snifferSession == null)
			return null;
		SnifferRequest snifferRequest = snifferSession.getRequest(requestId);
		if(snifferRequest == null)
			return null;
		String value = null;
		// Each branch converts a request or session property to a string. A name matching no
		// branch leaves value null.
		if(argumentName.equals("targetURL"))
			value = snifferRequest.getUrl().toString();
		else
		if(argumentName.equals("sessionid"))
			value = snifferSession.getSessionKey().toString();
		else
		if(argumentName.equals("requestid"))
			value = snifferRequest.getId().toString();
		else
		if(argumentName.equals("mypackage"))
		{
			// For a sniffer channel, the wrapped proxy channel is used when it is present;
			// otherwise the request's own channel gives the package name. With no channel at all,
			// the argument is omitted.
			PWTChannel channel = snifferRequest.getChannel();
			if(channel != null)
			{
				if(channel instanceof PWTHTTPSnifferChannel)
				{
					PWTChannel proxyChannel = ((PWTHTTPSnifferChannel)channel).getProxyChannel();
					if(proxyChannel != null)
						channel = proxyChannel;
				}
				value = channel.getPackageName();
			}
		} else
		if(argumentName.equals("parentclass"))
		{
			// The same channel selection as for the package applies; the value is the full OCM
			// class name of that channel's supporting class reference.
			PWTChannel channel = snifferRequest.getChannel();
			if(channel != null)
			{
				if(channel instanceof PWTHTTPSnifferChannel)
				{
					PWTChannel proxyChannel = ((PWTHTTPSnifferChannel)channel).getProxyChannel();
					if(proxyChannel != null)
						channel = proxyChannel;
				}
				value = channel.getSupportingClassReference().getFullOCMClassName();
			}
		}
		return value;
	}

	/**
	 * The children are constant. The "input" and "output" ids of the two "proxydata" nodes are the
	 * side values that ProxyHeaderExplorer reads, where only "output" selects the response data.
	 */
	private void addChildNodes(String sessionId, String requestId, SessionContext sessionContext, List list)
	{
		SnifferManager snifferManager = new SnifferManager(sessionContext);
		snifferManager.getSnifferSession(sessionId);
		list.add(new ObjectNode("proxydata", "input", "Input"));
		list.add(new ObjectNode("proxydata", "output", "Output"));
		// The context node reuses the id "input", and the trace node uses the fixed id
		// "requestKey" rather than the request's own id.
		list.add(new ObjectNode("proxycontext", "input", "Context"));
		list.add(new ObjectNode("traceset", "requestKey", "Traces"));
	}

	public List getExplorableTypes()
	{
		return Arrays.asList(new Object[] {
			new TypeReference("sniffrequest")
		});
	}
}
