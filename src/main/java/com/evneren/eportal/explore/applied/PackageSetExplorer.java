/*
 * Lists every package known to the session's package service as a package node, sorted with
 * ExploreResultComparator. getContents does not read the path passed to it, so the result is the
 * same for any package set node.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.ptm.PWTPackage;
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
 * Explores the package set.
 */
public class PackageSetExplorer extends AExplorer {

	public Collection getContents (
		ObjectReferencePath argObjectReferencePath,
		Context argContext,
		ExplorerManager argRegistry)
		throws UnsupportedObjectException {
		try {
			// The context must be a PortalContext to reach the session's package service.
			SessionContext uiContext = ((PortalContext) argContext).getSessionContext();

			List returnList = new ArrayList();

			//----add the packages
			addPackages(uiContext, returnList);
			Collections.sort(returnList, new ExploreResultComparator());
			return returnList;
		}
		catch (csg3CatchImpl e) {
			throw e;
		}
	}

	private void addPackages (SessionContext uiContext, List returnList) {
		try {
			Collection pkgs = uiContext.getPackageService().getPackages();
			for (Iterator iterator = pkgs.iterator(); iterator.hasNext();) {
				PWTPackage nextAuthDef = (PWTPackage) iterator.next();
				String packageName = nextAuthDef.getPackageName();
				// The package name becomes the object id, which PackageExplorer later reads back
				// as the package name when it lists the package's contents.
				ObjectNode objectNode = new ObjectNode(PortalType.TYPE_PACKAGE, packageName);
				returnList.add(objectNode);
			}
		}
		catch (csg3CatchImpl e) {
			throw e;
		}
	}

	public List getExplorableTypes () {
		try {
			// Only the package set type is declared. The fixed-size list from Arrays.asList cannot
			// be changed by callers.
			final Collection types = Arrays.asList(new Object[] { new TypeReference(PortalType.TYPE_PACKAGESET)});

			return (List) types;
		}
		catch (csg3CatchImpl e) {
			throw e;
		}
	}

}
