package com.evneren.eportal.customization;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

import java.util.Collection;
import java.util.Set;

/**
 * Interface needed for access to services which management
 * view sets.
 */
public interface AdminViewSet 
    extends ViewSet
{

    /**
     * Retrieves the views removed from a set.
     * @return a list containing refs of removed views
     */
    Collection getViewsRemoved();
    
    /**
     * This returns a Collection, so it promises no order by its type. CleanViewSet walks getViews
     * instead.
     */
    Collection getOrderedViewList();
    
    /**
     * Retrieve the set owned by this View Set.
     */
    Set getPreferredViewsOwned();


    /**
     * Get the list of views required.
     * @return the list of views
     */
    Set getRequiredViewsOwned();


    /**
     * Unset required for an owned Path
     * @param path 
     * @return true if unset
     */
    boolean unSetRequiredByOwner ( SDSPath path );


    /**
     * Set view item required in owned set if possible
     * @param path 
     * @return true if set
     */
    boolean setRequiredByOwner ( SDSPath path );


    /**
     * Un set item from owned view set
     * @param path 
     * @return true if removed
     */
    boolean removeFromOwnedViewSet ( SDSPath path );


    /**
     * Test for whether view path is required
     * @param path 
     * @return true if path is required by owner
     */
    boolean isRequiredByOwner ( SDSPath path );


    /**
     * Test for whether view path is required by owner,
     * notRequired by parent OR notListed by parent.
     * @param path 
     * @return true is path is in owned viewSet
     */
    boolean isInOwnedSet ( SDSPath path );


    /**
     * Test for whether view path is required by parent
     * @param path 
     * @return true if path is required by parent
     */
    boolean isRequiredByParent ( SDSPath path );


    /**
     * Test for whether a view path is in PARENT set
     * @param path 
     * @return true if path is in the parent set
     */
    boolean isInParentSet ( SDSPath path );


    /**
     * Test for whether view path is in both sets
     * @param path 
     * @return true if path is in both sets
     */
    boolean isInBothSets ( SDSPath path );


    // --------------------
    // BUSINESS LOGIC
    
    /**
     * Can remove from either set?
     * @param path 
     * @return true if we can
     */
    boolean canRemoveFromEitherSet ( SDSPath path );

    
    /**
     * These are owner accessors. CleanViewSet fetches admin view sets for a role, a domain, a
     * user, and a user acting in a role. Which of these accessors give a value for a given set is
     * up to the implementation.
     */
    Role getOwningRole();

    
    Domain getOwningDomain();
    
    User getOwningUser();

}
