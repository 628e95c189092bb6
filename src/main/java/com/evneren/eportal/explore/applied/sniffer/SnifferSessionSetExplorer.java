package com.evneren.eportal.explore.applied.sniffer;

import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;
import com.evneren.eportal.explore.applied.PortalContext;
import com.evneren.eportal.redirection.sniffer.SnifferManager;
import com.evneren.eportal.redirection.sniffer.SnifferSession;
import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Explorer for the sniffer session set object.
 */
public class SnifferSessionSetExplorer extends AExplorer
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
		// This cast requires the explorer context to be a PortalContext; any other Context throws
		// ClassCastException.
		SessionContext sContx = ((PortalContext) context).getSessionContext();
		
		List l = new ArrayList();
		
		addSessionNodes(sContx, l);
		return l;
	}
	
	/**
	 * Adds the children sessions.
	 */
	private void addSessionNodes(SessionContext sContx, List l)
	{
		SnifferManager sMgr = new SnifferManager(sContx);
		SnifferSession session;
		String objId;
		String text;
		boolean leaf;

		// Every sniffer session held for this portal session becomes one child node, in iteration
		// order.
		Collection sessions = sMgr.getAllSnifferSessions();
		Iterator iter = sessions.iterator();
		while(iter.hasNext())
		{
			session = (SnifferSession) iter.next();
			
			// The session key string is the node id, and SnifferSessionExplorer.getContents reads
			// it back as the session id. For example, key 42 gives id "42" and the label "Session
			// 42".
			objId = session.getSessionKey().toString();
			text = "Session " + objId;
			leaf = false;
			
			// A session with no recorded requests is shown as a leaf, so it offers nothing to
			// expand.
			if(session.getAllRequests().size() == 0)
			{
				leaf = true;
			}
			
			l.add(new ObjectNode(SnifferType.TYPE_SNIFFERSESSION, objId, text, leaf));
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
		                                       { new TypeReference(SnifferType.TYPE_SNIFFERSESSIONSET) });
	}
}
