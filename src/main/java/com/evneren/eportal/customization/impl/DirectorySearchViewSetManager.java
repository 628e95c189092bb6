/*
 * Finds the PWTView nodes under a directory folder through the SDS directory service, turns each
 * found path into a names path and returns them sorted by node name. setRegistry must run before
 * getViewsInFolder, because it is what fills the directory service field. A security or
 * unknown-reference failure during the search yields an empty list rather than an exception. The
 * two update methods always throw UnsupportedOperationException, so subclasses built on this class
 * serve view sets read-only.
 */
package com.evneren.eportal.customization.impl;

import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.customization.ViewSet;
import com.evneren.eportal.customization.ViewSetManager;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.SDSTypeMatchTest;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.directory.impl.SDSDirectoryServiceImpl;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.UserException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * This is a base class for ViewSet managers that use the SDS directory
 * service to find Views.
 *
 */
public abstract class DirectorySearchViewSetManager extends ViewSetManager {

	/**
	 * Passed as the final argument of every runSearch call.
	 */
	private static final Integer ZERO = new Integer ( 0 );
	/**
	 * Shared across all instances and filled lazily by getViewsInFolder.
	 */
	static Class pwtViewClass;
	Comparator m_viewComparator = new NodeNameComparator ();
	/**
	 * Stays null until setRegistry finds the directory service.
	 */
	SDSDirectoryServiceImpl m_dirSvc;

	/**
	 * Turns a checked ClassNotFoundException into a NoClassDefFoundError, an Error, so callers
	 * need no throws clause.
	 */
	static Class loadClass(String a_className) {
		Class loadedClass;
		try {
			loadedClass = Class.forName(a_className);
		}
		catch(ClassNotFoundException cfnde) {
			throw new NoClassDefFoundError (
					cfnde.getMessage());
		}

		return loadedClass;
	}

	public ViewSet updateViewSet(ViewSet viewSet) throws UserException {
		throw new UnsupportedOperationException(
			"Method updateViewSet() not available for " + this.getClass().getName());
	}

	public AdminViewSet updateAdminViewSet(AdminViewSet avs) throws UserException {
		throw new UnsupportedOperationException(
			"Method updateAdminViewSet() not available for " + getClass().getName());
	}

	protected List getViewsInFolder ( SDSPath homeFolder )
	{
		// Only PWTView nodes are searched for; the class is loaded by name
		// and cached on first use.
		if (pwtViewClass == null)
			pwtViewClass = loadClass("com.evneren.eportal.component.PWTView");

		// The match test limits the search results to nodes of the PWTView class.
		SDSTypeMatchTest test = new SDSTypeMatchTest(pwtViewClass);
		List views;

		try
		{
			// The search runs as the actor of the current executive call.
			Actor actor = ExecutivePackageToolkit.getCurrentCall().getActor();
			views = m_dirSvc.runSearch (
					actor, homeFolder, test, ZERO );

			// Store every SDSPath element back into the list as an SDSPath.
			Object element;
			SDSPath sdsPath;

			for (int i = 0; i < views.size(); i++) {
				element = views.get(i);
				if (element instanceof SDSPath) {
					sdsPath = (SDSPath) element;
					views.set(i, sdsPath);

				}
			}

			// Convert to name paths and order the views by node name.
			convertStringsToSDSPaths ( views );
			Collections.sort ( views, m_viewComparator );  // sort in node name order
		}
		catch ( SDSSecurityException exSec )
		{
			// Logs the failure and returns an empty list, so callers see no views instead of an
			// exception.
			exSec.printStackTrace();
			views = new ArrayList( 0 );
		}
		catch ( UnknownReferenceException ureExc )
		{
			ureExc.printStackTrace();
			views = new ArrayList( 0 );
		}

		return views;
	}

    /**
     * Rewrites the list in place and returns that same list; every element must be an SDSPath or
     * the cast throws ClassCastException.
     */
    protected List convertStringsToSDSPaths (List a_list) {

        for (ListIterator li = a_list.listIterator(); li.hasNext();) {
            SDSPath pathToFile = (SDSPath)li.next();
            try {
                // If the conversion fails, the stack trace is printed and that element keeps its
                // original path.
                li.set(SDSUtilities.convertNodesPathToNamesPath ( pathToFile ));
            }
            catch (Exception ex) {
               ex.printStackTrace();
            }
          }
        return a_list;
    }

    public void setRegistry (ServiceRegistry registry) {
		try
		{
			// If the service is missing, the trace is printed and m_dirSvc keeps its previous
			// value, null on first use.
			m_dirSvc = 	(SDSDirectoryServiceImpl) registry.getService (
							ServiceRegistry.getDirectoryServiceName() );
		}
		catch ( ServiceNotFoundException snfExc )
		{
			snfExc.printStackTrace();
		}
	}
}
