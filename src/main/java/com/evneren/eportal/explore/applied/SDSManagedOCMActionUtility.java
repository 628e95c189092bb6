/*
 * Looks up the actions stored in the directory for OCM object types, under an "ocm" child of the
 * inherited actions root. getActionsForType accepts only type strings that start with "ocm" and
 * takes the second entry of the type stack as the OCM class name. getActionsForOCMType asks the
 * inheritance cache for that class's inheritance stack and joins the folder listing of each class
 * in it. A failed listing counts as no actions, so one missing folder never hides the actions of
 * the other classes.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.OCMInheritanceCache;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.client.SDSDirectoryServiceClient;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.SDSManagedActionUtility;
import com.evneren.eportal.explore.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SDSManagedOCMActionUtility extends SDSManagedActionUtility
{
	private final static SDSPath c_ocmActionsRoot = c_actionsRoot.pathByAddingChild("ocm");

	public List getActionsForOCMType_noInheritance (String ocmName, SDSDirectoryServiceClient sdsClient)
	{
		List items;

		try
		{
			// The OCM name is parsed with '.' as its separator, relative to the OCM actions root,
			// so a dotted class name maps onto nested folders.
			SDSPath actionPath = SDSPath.createFromAbsoluteString (c_ocmActionsRoot, ocmName, '.');

			items = getFolderItems (actionPath, sdsClient);
		}
		catch (Exception e)
		{
			// Any failure, whether a bad name, a missing folder or a client error, yields the
			// shared immutable empty list instead of an exception.
			items = Collections.EMPTY_LIST;
		}

		return items;
	}

	public List getActionsForOCMType
	(	String ocmName,
		PWTComponentManager cm,
		SDSDirectoryServiceClient sdsClient,
		OCMInheritanceCache ocmInheritanceCache
	)
	{
		List actions = new ArrayList (5);

		// Actions are appended in stack order and duplicates are not removed, so an action filed
		// under two classes in the stack appears twice.
		List ocmClasses = ocmInheritanceCache.getOCMClassInheritanceStack (ocmName);

		Iterator iter = ocmClasses.iterator();

		while (iter.hasNext())
		{
			IOCMClass ocmClass = (IOCMClass)iter.next();

			actions.addAll (getActionsForOCMType_noInheritance (ocmClass.getClassReference().getFullOCMClassName(), sdsClient));
		}

		return actions;
	}

	public List getActionsForType (String type, PWTComponentManager cm, SDSDirectoryServiceClient sdsClient, Context folderExploreContext)
	{
		List actions;

		if (type.startsWith ("ocm"))
		{
			List typeStack = TypeReference.getTypeStack (type);

			// The stack needs at least two entries because entry 1 holds the OCM class name.
			if (typeStack.size() >= 2)
			{
				String ocmType = (String)typeStack.get (1);
				// The context must be a PortalContext, or the cast throws ClassCastException.
				OCMInheritanceCache InheritanceCache = ((PortalContext)folderExploreContext).getOCMInheritanceCache();

				actions = getActionsForOCMType (ocmType, cm, sdsClient, InheritanceCache);
			}
			else
			{
				actions = super.getActionsForType (type, cm, sdsClient, folderExploreContext);
			}
		}
		else
		{
			// Types that are not OCM get the immutable empty list, so callers must not add to the
			// result.
			actions = Collections.EMPTY_LIST;
		}

		return actions;
	}

}
