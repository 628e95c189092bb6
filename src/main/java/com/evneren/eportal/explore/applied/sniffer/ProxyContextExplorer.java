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
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.sniffer.SnifferManager;
import com.evneren.eportal.redirection.sniffer.SnifferRequest;
import com.evneren.eportal.redirection.sniffer.SnifferSession;
import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Shows the substitution context of a sniffed proxy request: a leaf naming the context type, plus
 * non-leaf "variableset" and "subsset" nodes.
 */
public class ProxyContextExplorer extends AExplorer
{
	public Collection getContents(ObjectReferencePath pathToObject, Context exploreContext, ExplorerManager explorerManager) throws UnsupportedObjectException
	{
		SessionContext sContext = ((PortalContext)exploreContext).getSessionContext();

		ArrayList dirListing = new ArrayList();

		String session = "";
		String requestId = "";
		String direction = "input";
		// The path can take two forms. If a "sniffsession" entry is present, its id is the session
		// and the entry right after it holds the request id.
		int sniffPos = pathToObject.findPathObjectByType("sniffsession");

		if (sniffPos != -1)
		{
			session = pathToObject.get(sniffPos).getObjectReference().getObjectId();
			requestId = pathToObject.get(sniffPos+1).getObjectReference().getObjectId();
		}
		else
		{
			// Without that entry, the first path entry's id is "session:request", split at the
			// first ':'. For example, "s1:r7" gives session "s1" and request "r7". With no ':',
			// both stay empty strings.
			String objectId = pathToObject.get(0).getObjectReference().getObjectId();
            int atIdx = objectId.indexOf(":");
            if (atIdx != -1)
            {
            	session = objectId.substring (0,atIdx);
            	requestId = objectId.substring (atIdx + 1);
            }
		}

		SnifferManager sm = new SnifferManager (sContext);
		SnifferSession sSession = sm.getSnifferSession (session);
		if (sSession == null)
		{
			return dirListing;
		}
		SnifferRequest req = sSession.getRequest (requestId);
		if (req == null)
		{
			return dirListing;
		}

		ProxyRequest data = req.getInput();
		if ("output".equals(direction))
		{
			data = req.getOutput();
		}
		addContextNodes (data, sContext, dirListing);

		return dirListing;
	}

	private void addContextNodes (ProxyData a_data, SessionContext a_context, List a_dirListing)
	{
		// The context name serves as the id of all three nodes, so the child nodes are told apart
		// only by their type.
		SubstitutionContext ctx = a_data.getSubstituter().getContext();
		// Concatenation turns a null name into "Context type = null". A null name still drops that
		// node, because its id is null.
		String label = "Context type = "+ctx.getName();
		String ctxNodeId = ctx.getName();
		addSimpleNode (a_dirListing, label, ctxNodeId);
		addTypedNode (a_dirListing, "Variables", ctxNodeId, "variableset");
		addTypedNode (a_dirListing, "Substituters", ctxNodeId, "subsset");
	}

	/**
	 * Adds a simple node,  e.g. a field, that is pointed to by <code>a_objectId</code>
	 * to the <code>a_dirListing</code> list.
	 * @param a_dirListing A list.
	 * @param a_objectId An object id.
	 */
	private void addSimpleNode (List a_dirListing, String a_label, String a_objectId)
	{
		String objType = "simple";
		String label = a_label;
		String objectId = a_objectId;
		addObjectNode (a_dirListing, label, objectId, objType, true);
	}

	/**
	 * Adds a typed node that is pointed to by <code>a_objectId</code> to the <code>a_dirListing</code> list.
	 * @param a_dirListing A list.
	 * @param a_objectId An object id.
	 * @param a_objectType An object type.
	 */
	private void addTypedNode (List a_dirListing, String a_label, String a_objectId, String a_objectType)
	{
		addObjectNode (a_dirListing, a_label, a_objectId, a_objectType, false);
	}

	/**
	 * Adds a node to the <code>a_dirListing</code> list.
	 * @param a_dirListing The list to add the node to.
	 * @param a_label The label to give the node.
	 * @param a_objectId The id of the object to add.
	 * @param a_objectType The type of the object to add.
	 * @param a_leaf Whether it is a leaf object or not.
	 */
	private void addObjectNode (List a_dirListing, String a_label, String a_objectId, String a_objectType, boolean a_leaf)
	{
		String objType = a_objectType;
		String label = a_label;
		String objectId = a_objectId;
		// Nodes with a null label, type or id are skipped without notice.
		if (label != null && objType != null && objectId != null)
		{
			ObjectNode objectNode = new ObjectNode (objType, objectId, label, a_leaf);
			a_dirListing.add (objectNode);
		}
	}

	public List getExplorableTypes()
	{
		return Arrays.asList (new Object[] {new TypeReference ("proxycontext")});
	}
}
