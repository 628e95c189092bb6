/*
 * For a "cc" reference whose id is a full OCM class name, lists the classes that directly extend
 * it as further "cc" nodes. It then adds the comma-separated file names stored in that class's
 * "crsFileName" field as "xml" nodes. Only the subclass nodes are sorted; the file nodes are
 * appended afterwards, so they keep their stored order and always follow the subclasses. A
 * PackageNotFoundException or ClassNotFoundException from either helper is rethrown as
 * UnsupportedObjectException.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ptm.PackageNotFoundException;
import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExploreResultComparator;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.type.PortalValueHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class ChannelClassExplorer extends AExplorer {

public List getExplorableTypes() {
	return Arrays.asList(new Object[] { new TypeReference("cc") });
}

public Collection getContents(ObjectReferencePath mostRecent, Context context, ExplorerManager pathManager) throws UnsupportedObjectException {
	// The id of the object being explored is taken as the OCM class name to look up.
	String channelClassName = mostRecent.getObjectOfInterest().getObjectReference().getObjectId();

	PortalContext portalContext = (PortalContext) context;
	SessionContext sessionContext = portalContext.getSessionContext();

	List<ObjectNode> results = new ArrayList<ObjectNode>();

	try {
		addDirectSubclasses(channelClassName, sessionContext, results);

		// Sorting happens before the file names are added, so the comparator never reorders the
		// "xml" nodes.
		Collections.sort(results, new ExploreResultComparator());

		addCrsFileNames(channelClassName, sessionContext, results);

		return results;
	} catch (PackageNotFoundException pnfe) {
		throw new UnsupportedObjectException(pnfe);
	} catch (ClassNotFoundException cnfe) {
		throw new UnsupportedObjectException(cnfe);
	}
}

private void addCrsFileNames(String channelClassName, SessionContext sessionContext, List results) throws PackageNotFoundException, ClassNotFoundException {
	PWTComponentManager pcs = sessionContext.getComponentService();
	IOCMClass ithClass = pcs.getOCMClassForName(channelClassName);
	// getField can return null when the class has no such field; that case adds no file nodes.
	IOCMField crsField = ithClass.getField("crsFileName");
	String fileNames = null;

	if (crsField != null) {
		// When either the value holder or its value is null, fileNames stays null and nothing is
		// added; a non-String value would fail the cast.
		PortalValueHolder cValueHolder = crsField.getOCMFieldValue().getValue();

		if (cValueHolder != null && cValueHolder.getValue() != null)
			fileNames = (String) cValueHolder.getValue();
	}

	if (fileNames != null && !fileNames.equals("")) {
		// StringTokenizer already drops empty pieces between adjacent commas, and the trim plus
		// blank check also drop whitespace-only pieces. For example, " a.xml, ,b.xml" yields nodes
		// "a.xml" and "b.xml".
		StringTokenizer st = new StringTokenizer(fileNames, ",");

		while (st.hasMoreTokens()) {
			String fName = st.nextToken().trim();
			if (!fName.equals("")) {
				results.add(new ObjectNode("xml", fName, fName, true));
			}
		}
	}
}

/**
 * Add direct subclasses
 */
private void addDirectSubclasses(String channelClassName, SessionContext sessionContext, List results) throws PackageNotFoundException, ClassNotFoundException {
	PWTComponentManager pcs = sessionContext.getComponentService();
	// Each reference returned here becomes one child node, so subclasses that are more than one
	// level down are not listed.
	Collection directSubclasses = pcs.getOCMClassReferencesDirectlyExtendingClass(channelClassName, Boolean.TRUE);

	Iterator dirSubItr = directSubclasses.iterator();

	while (dirSubItr.hasNext()) {
		OCMClassReference nextRef = (OCMClassReference) dirSubItr.next();
		String longName = nextRef.getFullOCMClassName();
		String shortName = nextRef.getOCMClassName();
		// The full class name is used as the id so the node can itself be explored as a "cc"
		// reference; the short name is only the label.
		results.add(new ObjectNode("cc", longName, shortName));
	}
}
}
