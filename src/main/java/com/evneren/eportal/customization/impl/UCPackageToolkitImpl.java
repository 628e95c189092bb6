package com.evneren.eportal.customization.impl;

import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.customization.ViewSet;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * Toolkit for building view sets of the User Customization package.
 * 
 */

public abstract class UCPackageToolkitImpl
{
	/**
	 * Mutates the caller's sets and allowedViews. Precedence: role-added paths beat domain-added
	 * paths and exclusions, domain-added paths beat exclusions, and exclusions only remove
	 * added-scan paths. Example: base {a}, added {a,b,c}, role {d}, domain {d,e}, excluded {c,d,e}
	 * and allowed [e,x,a] give added {b,c}, domain {e} and excluded {c}. The result keeps e and a
	 * in their given order, drops x, then appends b and d.
	 */
	private static ViewSetImpl buildViewSet(Set baseScanPaths, Set addedScanPaths, Set roleAddedViewsPaths, Set domainAddedViewsPaths, Set excludedViewsPaths, List allowedViews, Actor actor, User user, Domain domain, Role role)
	{
		List list;

		addedScanPaths.removeAll(baseScanPaths);
		domainAddedViewsPaths.removeAll(roleAddedViewsPaths);
		excludedViewsPaths.removeAll(roleAddedViewsPaths);
		excludedViewsPaths.removeAll(domainAddedViewsPaths);

		// Upper bound on the distinct entries, used as the initial capacity.
		int combinedSize = baseScanPaths.size() + addedScanPaths.size() + roleAddedViewsPaths.size() + domainAddedViewsPaths.size();

		// all paths that may be shown: added scans minus exclusions, plus base, role and domain paths
		Set inScans = new HashSet(combinedSize);

		inScans.addAll(addedScanPaths);
		inScans.removeAll(excludedViewsPaths);
		inScans.addAll(baseScanPaths);
		inScans.addAll(roleAddedViewsPaths);
		inScans.addAll(domainAddedViewsPaths);

		// Entries of allowedViews keep their order. Paths not yet listed are appended in HashSet
		// order, which is unspecified.
		allowedViews.retainAll(inScans);
		inScans.removeAll(allowedViews);
		if (inScans.size() > 0)
		{
			// An empty list may be an immutable one such as Collections.EMPTY_LIST, whose addAll
			// throws, so a new ArrayList takes its place.
			if (allowedViews == null || allowedViews.equals(Collections.EMPTY_LIST))
				allowedViews = new ArrayList(inScans);
			else
				allowedViews.addAll(inScans);
		}
		list = new ArrayList(allowedViews.size());
		Iterator iterator = allowedViews.iterator();
		String nodePath;
		SDSPath viewPath;
		while (iterator.hasNext())
		{
			// Entries must be Strings. Duplicates are dropped, keeping the first occurrence.
			nodePath = (String) iterator.next();
			if (!list.contains(nodePath))
				list.add(nodePath);
		}

		iterator = list.listIterator();
		while (iterator.hasNext())
		{
			nodePath = (String) iterator.next();
			try
			{
				// The returned list holds SDSPath objects, while the sets keep their String
				// entries.
				viewPath = SDSPath.createFromAbsoluteString(nodePath);
				((ListIterator) iterator).set(viewPath);
			}
			catch (Exception e)
			{
				// drop paths that cannot be parsed
				iterator.remove();
			}

		}

		allowedViews = list;
		ViewSetImpl vs = new ViewSetImpl(baseScanPaths, addedScanPaths, roleAddedViewsPaths, domainAddedViewsPaths, excludedViewsPaths, allowedViews, actor, user, domain, role);
		return vs;
	}

	/**
	 * Builds an AdminViewSet from the given customization fields.
	 * 
	 * @param baseScanPaths
	 *            The views included in the base installation
	 * @param addedScanPaths
	 *            All the Paths to folders which may have views in them - where additional views may be added.
	 * @param roleAddedViewsPaths
	 *            View paths that have been added to the ViewSet as part of a Role customization.
	 * @param domainAddedViewsPaths
	 *            View paths that have been added to the ViewSet as part of a Domain customization.
	 * @param excludedViewsPaths
	 *            The view paths explicitly removed during customization.
	 * @param allowedViews
	 *            The actual List of the available views.
	 * @return An AdminViewSet with all the fields set to the appropriate customization values.
	 */
	public static AdminViewSet makeAdminViewSet(Set baseScanPaths, Set addedScanPaths, Set roleAddedViewsPaths, Set domainAddedViewsPaths, Set excludedViewsPaths, List allowedViews, Actor actor, User user, Domain domain, Role role)
	{
		// makeAdminViewSet and makeViewSet build the same ViewSetImpl; only the declared return
		// type differs.
		return buildViewSet(baseScanPaths, addedScanPaths, roleAddedViewsPaths, domainAddedViewsPaths, excludedViewsPaths, allowedViews, actor, user, domain, role);
	}

	/**
	 * Builds a ViewSet from the given customization fields.
	 * 
	 * @param baseScanPaths
	 *            The views included in the base installation
	 * @param addedScanPaths
	 *            All the Paths to folders which may have views in them - where additional views may be added.
	 * @param roleAddedViewsPaths
	 *            View paths that have been added to the ViewSet as part of a Role customization.
	 * @param domainAddedViewsPaths
	 *            View paths that have been added to the ViewSet as part of a Domain customization.
	 * @param excludedViewsPaths
	 *            The view paths explicitly removed during customization.
	 * @param allowedViews
	 *            The actual List of the available views.
	 * @return A ViewSet with all the fields set to the appropriate customization values.
	 */
	public static ViewSet makeViewSet(Set baseScanPaths, Set addedScanPaths, Set roleAddedViewsPaths, Set domainAddedViewsPaths, Set excludedViewsPaths, List allowedViews, Actor actor, User user, Domain domain, Role role)
	{
		return buildViewSet(baseScanPaths, addedScanPaths, roleAddedViewsPaths, domainAddedViewsPaths, excludedViewsPaths, allowedViews, actor, user, domain, role);
	}

}
