package com.evneren.eportal.customization;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.Actor;

import java.util.List;

/**
 * This interface is a wrapper around a list of portal view loactions.
 */
public interface ViewSet
{
	/**
	 * Checks to see if a view is in the set of user views.
	 */
	public boolean isInViewSet( SDSPath a_view );
	/**
	 * removes a view from the user's view set.
	 */
	public boolean removeFromViewSet( SDSPath a_view );
	/**
	 * adds a view to the user's view set.
	 * @param a_position The position to put the view at in the list of views.
	 */
	public boolean addToViewSet( SDSPath a_view, int a_position );
	/**
	 * checks whether a view can be removed from the user's view set.
	 */
	public boolean canRemove ( SDSPath a_view );
	/**
	 * sets the order of the view set.
	 * @param a_views a list of SDSPaths pointing to viewlocations..
	 */
	public boolean setViewOrder( List a_views );
	/**
	 * sets the default view.
	 */
	public void setDefaultView( SDSPath a_view );
	/**
	 * gets the user default view.
	 */
	public SDSPath getDefaultView();
	/**
	 * gets the ordered list of views the actor is allowed to see.
	 */
	public List getViews();

	/**
	 * gets the actor for this viewset.
	 */
	public Actor getActor();
}
