/*
 * Lists what a package contains: authentication definitions whose names start with the package
 * name, the package's targets, its root channel classes, and the non-folder entries of its home
 * SDS folder. getContents reads the package name from the object id of the path's object of
 * interest. The four helpers append nodes to one shared list, which is then sorted with
 * ExploreResultComparator. A PackageNotFoundException becomes an UnsupportedObjectException. The
 * home contents are fetched through the explorer manager, with the context's relative-reference
 * flag switched off for that call.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ptm.PTMUtility;
import com.evneren.eportal.component.ptm.PWTTarget;
import com.evneren.eportal.component.ptm.PackageNotFoundException;
import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExploreResultComparator;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;
import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Explores packages.
 */
public class PackageExplorer extends AExplorer {

	PTMUtility m_ptmUtility = new PTMUtility();

	public Collection getContents (
		ObjectReferencePath argObjectReferencePath,
		Context argContext,
		ExplorerManager argRegistry)
		throws UnsupportedObjectException {
		try {
			String iPackageName = argObjectReferencePath.getObjectOfInterest().getObjectReference().getObjectId();

			// The context must be a PortalContext, or the cast fails with a ClassCastException.
			SessionContext uiContext = ((PortalContext) argContext).getSessionContext();

			List returnList = new ArrayList();

			try {
				addAuthDefinitions(iPackageName, uiContext, returnList);
				addTargets(iPackageName, uiContext, returnList);
				addChannelClasses(iPackageName, uiContext, returnList);
				addHomeContents(iPackageName, argContext, argRegistry, uiContext, returnList);
				// Because the sort runs after all four additions, the call order above does not
				// set the display order. Collections.sort is stable, so entries the comparator
				// ranks equal keep the order they were added in.
				Collections.sort(returnList, new ExploreResultComparator());
				return returnList;
			}
			catch (PackageNotFoundException ppnfe) {
				throw new UnsupportedObjectException(ppnfe);
			}
		}
		catch (csg3CatchImpl e) {
			throw e;
		}
	}

	private void addHomeContents (String iPackageName, Context argContext, ExplorerManager argRegistry, SessionContext uiContext, List returnList) throws PackageNotFoundException {
		try {
			String homePath = this.m_ptmUtility.getHomeDirectory(iPackageName);
			// Builds a one-node path whose object id is the home directory path and whose label is
			// "home", so the manager explores the home folder as an SDS folder node.
			ObjectNode nodeHome = new ObjectNode(PortalType.TYPE_SDSFOLDER, homePath, "home");
			ObjectReferencePath newActionPath = new ObjectReferencePath(nodeHome);

			PortalContext pgc = (PortalContext) argContext;
			boolean isReference = pgc.allowsRelativeReferences();
			try {
				// With relative references off, an explorer such as SDSFolderExplorer gives each
				// child its absolute names path as its id. The finally block restores the caller's
				// setting even when listing fails.
				pgc.setAllowsRelativeReferences(false);
				// walk result set to remove anything not a reference type for an object
				for (Iterator iterator = argRegistry.getContents(newActionPath, argContext).iterator(); iterator.hasNext();) {
					ObjectNode typeNode = (ObjectNode) iterator.next();
					String nodeType = typeNode.getTypeReference().getTypeId();
					// Only nodes whose type id is not the SDS folder type are kept, so subfolders
					// of home are left out.
					if (!nodeType.equals(PortalType.TYPE_SDSFOLDER)) returnList.add(typeNode);
				}
			}
			catch (Exception e) {
				// home folder contents are left out when they cannot be read
			}
			finally {
				pgc.setAllowsRelativeReferences(isReference);
			}

		}
		catch (csg3CatchImpl e) {
			throw e;
		}
	}

	private void addChannelClasses (String iPackageName, SessionContext uiContext, List returnList) throws PackageNotFoundException {
		try {
			Collection classes = uiContext.getComponentService().getRootOCMClassReferencesInPackage(iPackageName);
			for (Iterator iterator = classes.iterator(); iterator.hasNext();) {
				OCMClassReference nextClass = (OCMClassReference) iterator.next();
				String fullOCMClassName = nextClass.getFullOCMClassName();
				String ocmClassName = nextClass.getOCMClassName();
				// The full OCM class name becomes the object id and the short OCM class name
				// becomes the label.
				ObjectNode objectNode = new ObjectNode(PortalType.TYPE_CHANNELCLASS, fullOCMClassName, ocmClassName);
				returnList.add(objectNode);
			}
		}
		catch (csg3CatchImpl e) {
			throw e;
		}
	}

	private void addTargets (String iPackageName, SessionContext uiContext, List returnList) throws PackageNotFoundException {
		try {
			Collection listTargets = uiContext.getPackageService().getTargets(iPackageName);
			for (Iterator it = listTargets.iterator(); it.hasNext();) {
				PWTTarget pwtNextTarget = (PWTTarget) it.next();
				// The fully qualified target name is the object id and the plain target name is
				// the label.
				ObjectNode objectNode = new ObjectNode(PortalType.TYPE_TARGET, pwtNextTarget.getFullyQualifiedTargetName(), pwtNextTarget.getTargetName());
				returnList.add(objectNode);
			}
		}
		catch (csg3CatchImpl e) {
			throw e;
		}
	}

	private void addAuthDefinitions (String iPackageName, SessionContext uiContext, List returnList) throws PackageNotFoundException {
		try {
			uiContext.getPackageService();
			Collection listAuthDefs = uiContext.getLPSAuthenticationService().getAuthenticationDefinitions();
			// filter out only auth defs that match our package(prefix)
			for (Iterator iterator = listAuthDefs.iterator(); iterator.hasNext();) {
				AuthDefinition adef = (AuthDefinition) iterator.next();
				String defName = adef.getName();
				// This is a plain prefix test. For package "sales", definitions named
				// "sales.login" and "salesReports" both match, while "crm.sales" does not.
				if (defName.startsWith(iPackageName)) {
					// auth defs don't get explored to, they're just displayed
					// so automatically mark them "final" so they don't
					// show as folders with children
					ObjectNode objectNode = new ObjectNode(PortalType.TYPE_AUTHDEF, defName, defName, true);
					returnList.add(objectNode);
				}
			}
		}
		catch (csg3CatchImpl e) {
			throw e;
		}
	}

	public List getExplorableTypes () {
		try {
			// Arrays.asList gives a fixed-size list, so callers cannot add or remove types from
			// it.
			final Collection types = Arrays.asList(new Object[] { new TypeReference(PortalType.TYPE_PACKAGE)});

			return (List) types;
		}
		catch (csg3CatchImpl e) {
			throw e;
		}
	}

}
