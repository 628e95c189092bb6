/*
 * Builds view sets whose views come from the default directory of a role. The role path finds the
 * role's home folder through the user customization service, searches it for views and wraps the
 * sorted list in a ViewSetImpl. The domain and user paths return empty view sets. The actor and
 * user-plus-role paths build the role view set first and then attach the user, and for an actor
 * also the actor itself.
 */
package com.evneren.eportal.customization.impl;

import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.customization.ViewSet;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A ViewSetManager that builds a role's view set from the views found in
 * the role's default ("home") directory.
 *
 */
public class RoleHomeFolderVSManager extends DirectorySearchViewSetManager
{
	/**
	 * Set by setRegistry; getAdminViewSet(Role) needs it to find the home folder.
	 */
	BaseUserCustomization m_userCustomization;

	public ViewSet getViewSet ( Actor actor ) throws RoleNotFoundException
	{
		// The cast assumes getAdminViewSet(Role) returns a ViewSetImpl, which the version in this
		// class does.
		ViewSetImpl vs = ( ViewSetImpl ) getAdminViewSet ( actor.getRole() );
		vs.m_user = actor.getUser();
		vs.m_actor = actor;
		return vs;
	}

	public AdminViewSet getAdminViewSet ( Role role ) throws RoleNotFoundException
	{
		// The role's default directory is the only folder searched.
		SDSPath homeFolder = m_userCustomization.getDefaultDirectory ( role );
		List views = getViewsInFolder ( homeFolder );
		Set collHotListIndexers = Collections.EMPTY_SET;
		Set collCommentPlugins = Collections.EMPTY_SET;
		// The found views become the default set; the HashSet copy drops their sort order, so the
		// sorted list is also passed on separately as views.
		Set collDefaultViews = new HashSet ( views );
		Set collUserDefaultViews = Collections.EMPTY_SET;
		Set collLocationPlugins = Collections.EMPTY_SET;

		// The three nulls before role leave the unused references empty for a role-only view set.
		return new ViewSetImpl (  collHotListIndexers,
								  collCommentPlugins,
								  collDefaultViews,
								  collUserDefaultViews,
								  collLocationPlugins,
								  views,
								  null,
								  null,
								  null,
								  role );
	}

	/**
	 * A domain gets no views: empty maps, set and list, with only the domain filled in.
	 */
	public AdminViewSet getAdminViewSet ( Domain domain )
	{
		Map noHotlist = Collections.EMPTY_MAP;
		Map noDefault = Collections.EMPTY_MAP;
		Set noHotListIndexers = Collections.EMPTY_SET;
		List noPlugins = Collections.EMPTY_LIST;
		return new ViewSetImpl ( noHotlist, noDefault,
								 noHotListIndexers, noPlugins,
								 null, null, domain, null );
	}

	public AdminViewSet getAdminViewSet ( User user )
	{
		Map noHotlist = Collections.EMPTY_MAP;
		Map noDefault = Collections.EMPTY_MAP;
		Set noHotListIndexers = Collections.EMPTY_SET;
		List noPlugins = Collections.EMPTY_LIST;
		return new ViewSetImpl ( noHotlist, noDefault,
								 noHotListIndexers, noPlugins,
								 null, user, null, null );
	}

	public AdminViewSet getAdminViewSet ( User user, Role role )
									throws RoleNotFoundException
	{
		// Reuses the role view set and only sets its user, leaving the actor unset.
		ViewSetImpl vs = ( ViewSetImpl ) getAdminViewSet ( role );
		vs.m_user = user;
		return vs;
	}


    public void setRegistry (ServiceRegistry registry)
	{
		// The super call must come first so the directory service is set before any view search.
		super.setRegistry ( registry );
		try
		{
			m_userCustomization = ( BaseUserCustomization ) registry.getService (
							ServiceRegistry.getUserCustomizationServiceName() );
		}
		catch ( ServiceNotFoundException snfExc )
		{
			snfExc.printStackTrace();
		}
	}
}
