package com.evneren.eportal.customization;

import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;

/**
 * This class provides the methods to access and update view sets and
 * admin view sets.
 */
public abstract class  ViewSetManager
{
    /**
     * Assigned only through setRegistry, and null until that call. Any subclass code that reads it
     * must run after the registry has been set.
     */
    protected ServiceRegistry m_registry;



	/**
	 * Updates a user's view set.
	 */
	public abstract ViewSet updateViewSet( ViewSet a_userviewset ) throws UserException;
	/**
	 * Gets the user or role's default viewset.
	 */
	public abstract ViewSet getViewSet( Actor a_userActor ) throws RoleNotFoundException;

	/**
	 * Updates an admin view set.
	 */
	public abstract AdminViewSet updateAdminViewSet( AdminViewSet a_adminviewset ) throws UserException;
	/**
	 * Gets the admin viewset for a user in a role.
	 */
	public abstract AdminViewSet getAdminViewSet( User a_user, Role a_role ) throws RoleNotFoundException;
	/**
	 * Gets the admin viewset information for the domain.
	 */
	public abstract AdminViewSet getAdminViewSet( Domain a_domain );

	/**
	 * Gets the admin viewset information for a user.
	 */
	public abstract AdminViewSet getAdminViewSet( User a_user );

	/**
	 * Gets the admin viewset information for the passed in role.
	 */
	public abstract AdminViewSet getAdminViewSet( Role a_role ) throws RoleNotFoundException;

	/**
	 * Each call replaces any earlier registry, including with null.
	 */
	public void setRegistry( ServiceRegistry aRegistry )
	{
		m_registry = aRegistry;
	}
}
