/*
 * For an "lafs" reference, lists every look-and-feel from the component service as a "laf" node
 * and sorts the result. Each node's id is the ref id of the page that the look-and-feel resolves
 * to through pageOfRefFrom. Its label is the last path segment of the look-and-feel's own ref id.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTPage;
import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExploreResultComparator;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;
import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Explorer for dependencies of lookAndFeel artifacts.
 */
public class LAFSetExplorer extends AExplorer {
	public List getExplorableTypes() {
		return Arrays.asList(new Object[] { new TypeReference("lafs") });
	}

	public Collection getContents(ObjectReferencePath mostRecent, Context context, ExplorerManager pathManager)
		throws UnsupportedObjectException {
		PortalContext portalContext = (PortalContext) context;
		SessionContext sessionContext = portalContext.getSessionContext();

		List<ObjectNode> results = new ArrayList<ObjectNode>();

		addLookAndFeels(sessionContext, results);

		Collections.sort(results, new ExploreResultComparator());
		return results;
	}

	/**
	 * Add LookAndFeels
	 */
	private void addLookAndFeels(SessionContext sessionContext, List nodes) {
		PWTComponentManager pcs = sessionContext.getComponentService();
		// An empty collection of look-and-feels gives an empty result list.
		Collection laFs = pcs.getLookAndFeels();
		Iterator laFsIter = laFs.iterator();
		while (laFsIter.hasNext()) {
			PWTLookAndFeel lookAndFeel = (PWTLookAndFeel) laFsIter.next();
			try {
				// Any exception for one look-and-feel, including a null page, skips only that
				// entry.
				PWTPage page = lookAndFeel.pageOfRefFrom(pcs);
				String refID = lookAndFeel.getRefID();
				// The label is the text after the last '/'. For example, "themes/blue/dark" gives
				// "dark". A ref id without a slash gives lastIndexOf -1, so the whole string is
				// kept.
				nodes.add(
					new ObjectNode(
					"laf",
						page.getReference().getRefID(),
						refID.substring(refID.lastIndexOf('/') + 1),
						true));
			} catch (Exception e) {
				// Exceptions with finding PWTPage are being ignored while finding the PWTLookAndFeels dependencies.
			}
		}
	}
}
