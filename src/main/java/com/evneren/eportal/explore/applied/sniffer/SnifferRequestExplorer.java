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

	public static final String PARENTCLASS_ARG = "parentclass";
	public static final String MYPACKAGE_ARG = "mypackage";
	public static final String REQUESTID_ARG = "requestid";
	public static final String SESSIONID_ARG = "sessionid";
	public static final String TARGETURL_ARG = "targetURL";

	public SnifferRequestExplorer()
	{
	}

	/**
	 * Returns null when the value cannot be resolved, so getArguments leaves that name out instead
	 * of adding an empty argument.
	 */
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
		// The type is passed on, but getArguments(TypeReference) ignores it and always yields the
		// same five names.
		Iterator iterator = getArguments(objectreferencepath.getObjectOfInterest().getTypeReference()).iterator();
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
			"targetURL", "sessionid", "requestid", "mypackage", "parentclass"
		});
	}

	public Collection getContents(ObjectReferencePath objectreferencepath, Context context, ExplorerManager explorermanager) throws UnsupportedObjectException
	{
		// Session and request ids come from SnifferKeyUtility, not from the object of interest's
		// own id.
		String sessionId = SnifferKeyUtility.calculateSessionId(objectreferencepath);
		String requestId = SnifferKeyUtility.calculateRequestId(objectreferencepath);
		SessionContext sessioncontext = ((PortalContext)context).getSessionContext();
		Collection collection = new ArrayList();
		addChildNodes(sessionId, requestId, sessioncontext, ((List) (collection)));
		return collection;
	}

	/**
	 * Returns null if the session or request is not found, if the argument name is not one of the
	 * five, or if the request has no channel for "mypackage" or "parentclass".
	 */
	private String resolveArgumentValue(String argumentName, ObjectReferencePath objectreferencepath, Context context, ExplorerManager explorermanager)
	{
		String sessionId = SnifferKeyUtility.calculateSessionId(objectreferencepath);
		String requestId = SnifferKeyUtility.calculateRequestId(objectreferencepath);

		SessionContext sessioncontext = ((PortalContext)context).getSessionContext();
		SnifferManager snifferManager = new SnifferManager(sessioncontext);
		if(snifferManager == null)
			return null;
		SnifferSession snifferSession = snifferManager.getSnifferSession(sessionId);
		if(snifferSession == null)
			return null;
		SnifferRequest snifferrequest = snifferSession.getRequest(requestId);
		if(snifferrequest == null)
			return null;
		String value = null;
		if(argumentName.equals("targetURL"))
			value = snifferrequest.getUrl().toString();
		else
		if(argumentName.equals("sessionid"))
			value = snifferSession.getSessionKey().toString();
		else
		if(argumentName.equals("requestid"))
			value = snifferrequest.getId().toString();
		else
		if(argumentName.equals("mypackage"))
		{
			PWTChannel pwtchannel = snifferrequest.getChannel();
			if(pwtchannel != null)
			{
				// For a sniffer channel, the channel from getProxyChannel is used when non-null.
				// The sniffer channel's own package is used only when that returns null.
				if(pwtchannel instanceof PWTHTTPSnifferChannel)
				{
					PWTChannel proxyChannel = ((PWTHTTPSnifferChannel)pwtchannel).getProxyChannel();
					if(proxyChannel != null)
						pwtchannel = proxyChannel;
				}
				value = pwtchannel.getPackageName();
			}
		} else
		if(argumentName.equals("parentclass"))
		{
			PWTChannel pwtchannel = snifferrequest.getChannel();
			if(pwtchannel != null)
			{
				// The channel is swapped the same way as for "mypackage", so both arguments
				// describe the same channel.
				if(pwtchannel instanceof PWTHTTPSnifferChannel)
				{
					PWTChannel proxyChannel = ((PWTHTTPSnifferChannel)pwtchannel).getProxyChannel();
					if(proxyChannel != null)
						pwtchannel = proxyChannel;
				}
				value = pwtchannel.getSupportingClassReference().getFullOCMClassName();
			}
		}
		return value;
	}

	/**
	 * Always adds the same four child nodes. The ids "input" and "output" are what
	 * ProxyHeaderExplorer compares against to pick a side, so renaming them changes which headers
	 * are shown.
	 */
	private void addChildNodes(String sessionId, String requestId, SessionContext sessioncontext, List list)
	{
		SnifferManager snifferManager = new SnifferManager(sessioncontext);
		snifferManager.getSnifferSession(sessionId);
		list.add(new ObjectNode("proxydata", "input", "Input"));
		list.add(new ObjectNode("proxydata", "output", "Output"));
		// The context node reuses the id "input", so it differs from the first proxydata node only
		// by type.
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
