/*
 * Static factory entry points for view sets and admin view sets. Each method forwards its ten
 * arguments unchanged and in the same order to the matching static method of UCPackageToolkitImpl
 * and returns that method's result.
 */
package com.evneren.eportal.customization;

import com.evneren.eportal.customization.impl.UCPackageToolkitImpl;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

import java.util.List;
import java.util.Set;

/**
 * This toolkit constructs items used by the user customiztion package.
 */
public abstract class UCPackageToolkit
{
	/**
	 * Builds an AdminViewSet from separate user-level and domain-level sets of portlet pages and
	 * gallery definitions, plus portlet instances, a list of admin views, and the actor, user,
	 * domain and role passed through.
	 */
	public static AdminViewSet makeAdminViewSet( Set p_userPortletPages,
			Set p_userGalleryDefinitions,
			Set p_domainPortletPages,
			Set p_domainGalleryDefinitions,
			Set p_portletInstances,
			List p_adminViews,
			Actor p_actor,
			User p_user,
			Domain p_domain,
			Role p_role )
	{
		return UCPackageToolkitImpl.makeAdminViewSet( p_userPortletPages,
									p_userGalleryDefinitions,
			                   	    p_domainPortletPages,
									p_domainGalleryDefinitions,
									p_portletInstances,
									p_adminViews,
		                   		    p_actor,
				           		    p_user,
						   		    p_domain,
						   			p_role );
	}

	/**
	 * Takes the same argument shape as makeAdminViewSet but yields a plain ViewSet built from a
	 * list of views.
	 */
	public static ViewSet makeViewSet( Set p_allUserPortletPages,
					Set p_allUserGalleryDefinitions,
					Set p_allDomainPortletPages,
					Set p_allDomainGalleryDefinitions,
					Set p_allPortletInstances,
					List p_views,
					Actor p_actor,
					User p_user,
					Domain p_domain,
					Role p_role )

	{
		return UCPackageToolkitImpl.makeViewSet( p_allUserPortletPages,
			           p_allUserGalleryDefinitions,
			           p_allDomainPortletPages,
			           p_allDomainGalleryDefinitions,
			           p_allPortletInstances,
			           p_views,
			           p_actor,
			           p_user,
	    		   	   p_domain,
					   p_role );
	}
}
