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

	public Collection getContents(ObjectReferencePath objectreferencepath, Context context, ExplorerManager explorermanager) throws UnsupportedObjectException
	{
		SessionContext sessioncontext = ((PortalContext)context).getSessionContext();
		Collection collection = new ArrayList();
		String sessionId = "";
		String requestId = "";
		String side;
		// When the path contains a "sniffsession" node, the three entries starting there give the
		// session id, the request id and the side selector. The path must therefore hold at least
		// two entries after that node.
		int sessionIndex = objectreferencepath.findPathObjectByType("sniffsession");
		if(sessionIndex != -1)
		{
			sessionId = objectreferencepath.get(sessionIndex).getObjectReference().getObjectId();
			requestId = objectreferencepath.get(sessionIndex + 1).getObjectReference().getObjectId();
			side = objectreferencepath.get(sessionIndex + 2).getObjectReference().getObjectId();
		} else
		{
			// Without a sniffsession node, the first path entry carries "session:request", and the
			// side comes from the "proxydata" node, which must be present in the path.
			String combinedId = objectreferencepath.get(0).getObjectReference().getObjectId();
			side = objectreferencepath.get(objectreferencepath.findPathObjectByType("proxydata")).getObjectReference().getObjectId();
			// The id is split at the first colon only. For example, "abc:7:x" gives session "abc"
			// and request "7:x". Without a colon, both ids stay empty.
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
		// Any selector other than exactly "output", including "Output", shows the input headers.
		if("output".equals(side))
			proxydata = snifferrequest.getOutput();
		addHeaderNodes(proxydata, sessioncontext, ((List) (collection)));
		return collection;
	}

	private void addHeaderNodes(ProxyData proxydata, SessionContext sessioncontext, List list)
	{
		HTTPHeader httpheader;
		// Adds one node per header. The node id is the header name and the label joins name and
		// value, so Host and example.org give "Host=example.org".
		for(Iterator iterator = proxydata.getHeaders().values().iterator(); iterator.hasNext(); list.add(new ObjectNode("header", httpheader.getName(), (new StringBuffer()).append(httpheader.getName()).append("=").append(httpheader.getValue()).toString(), true)))
			httpheader = (HTTPHeader)iterator.next();

	}

	public List getExplorableTypes()
	{
		return Arrays.asList(new Object[] {
			new TypeReference("headerset")
		});
	}
}
