/*
 * Reads, writes and clears customization values at system, domain, user, role and user-in-role
 * scope by delegating each call to the data manager. The four-argument getInheritedValue resolves
 * one key by trying the user-in-role value, then the role's inherited value, then the user's
 * inherited value, and finally the system value. Each clear method calls the matching set method
 * with a null value. Each clear-all method first fetches the filtered map for its scope and then
 * nulls every key in it, so it removes only what the filter passes.
 */
package com.evneren.eportal.customization.impl;

import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.customization.CustomizationKeyFilter;
import com.evneren.eportal.customization.CustomizationService;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.dm.CustomizationDataManager;
import com.evneren.eportal.user.impl.UserServiceImpl;

import java.util.Iterator;
import java.util.Map;

/**
 * Customization service that delegates to the CustomizationDataManager.
 * Every Role argument is passed through the user service's makeManaged
 * before it is used.
 */

public class CustomizationServiceImpl implements CustomizationService
{

	/**
	 * Storage back end that every read, write and clear in this class ends in.
	 */
	private CustomizationDataManager m_dataMan;
	/**
	 * Used only for makeManaged on Role arguments before they reach the data manager.
	 */
	private UserServiceImpl m_userService;

	/**
	 * Returns the first non-null value along the fallback chain below, or null if every scope is
	 * empty; mode does not change the order.
	 */
	public  PortalValueHolder getInheritedValue ( User user,  Role role,
												  CustomizationKey key,int mode )
											throws RoleNotFoundException
	{
		PortalValueHolder value = null;

		// A null user or role skips the whole chain, so even a system-wide value is not returned
		// and the result is null.
		if ( user != null && role != null )
		{
			// Case 1 and default share one branch, so every mode value runs the same lookup.
			switch (mode)
			{
				case ( 1 ) :
				default :
					// The exact user-in-role value wins; each later step runs only while the value
					// is still null, e.g. no user-in-role and no role value but a user value
					// returns the user value without reading the system scope.
					value = getValueForUserInRole ( user, role, key );
					if ( value == null )
						value = getInheritedValue ( role, key );
					if ( value == null )
						value = getInheritedValue ( user, key );
					if ( value == null )
						value = getValueForSystem ( key );
			}
		}
		return value;
	}


	public  PortalValueHolder getInheritedValue ( User user,  Role role,
												  CustomizationKey key )
											throws RoleNotFoundException
	{
		// Uses mode 1, which gives the same chain as any other mode.
		return getInheritedValue ( user, role, key, 1 );
	}

	public  PortalValueHolder getInheritedValue ( User user,  CustomizationKey key )
	{
		// No Role is involved, so the user service is not called.
		return m_dataMan.getInheritedValue ( user, key );
	}


	public  PortalValueHolder getInheritedValue ( Role role,  CustomizationKey key )
											throws RoleNotFoundException
	{
		// The role is passed to makeManaged before the data manager reads with it.
		m_userService.makeManaged ( role );
		return m_dataMan.getInheritedValue ( role, key );
	}


	public  Map getAllValuesForDomainInRole ( Domain domain,  Role role,
												  CustomizationKeyFilter filter )
											throws RoleNotFoundException
	{
		m_userService.makeManaged ( role );
		return m_dataMan.getAllValuesForDomainInRole ( domain, role, filter );
	}


	public  Map getAllValuesForUserInRole ( User user,  Role role,
												  CustomizationKeyFilter filter )
											throws RoleNotFoundException
	{
		m_userService.makeManaged ( role );
		return m_dataMan.getAllValuesForUserInRole ( user, role, filter );
	}


	public  Map getAllValuesForRole ( Role role,  CustomizationKeyFilter filter )
											throws RoleNotFoundException
	{
		m_userService.makeManaged ( role );
		return m_dataMan.getAllValuesForRole ( role, filter );
	}


	/**
	 * User, domain and system scopes pass straight through because they take no Role.
	 */
	public  Map getAllValuesForUser ( User user,  CustomizationKeyFilter filter )
	{
		return m_dataMan.getAllValuesForUser ( user, filter );
	}


	public  Map getAllValuesForDomain ( Domain domain,  CustomizationKeyFilter filter )
	{
		return m_dataMan.getAllValuesForDomain ( domain, filter );
	}


	public  Map getAllValuesForSystem ( CustomizationKeyFilter filter )
	{
		return m_dataMan.getAllValuesForSystem ( filter );
	}


	public  PortalValueHolder getValueForDomainInRole ( Domain domain,  Role role,
														CustomizationKey key )
											throws RoleNotFoundException
	{
		m_userService.makeManaged ( role );
		return m_dataMan.getValueForDomainInRole ( domain, role, key );
	}


	public  PortalValueHolder getValueForUserInRole ( User user,  Role role,
														CustomizationKey key )
											throws RoleNotFoundException
	{
		m_userService.makeManaged ( role );
		return m_dataMan.getValueForUserInRole ( user, role, key );
	}


	public  PortalValueHolder getValueForRole ( Role role,  CustomizationKey key )
											throws RoleNotFoundException
	{
		m_userService.makeManaged ( role );
		return m_dataMan.getValueForRole ( role, key );
	}


	public  PortalValueHolder getValueForUser ( User user,  CustomizationKey key )
	{
		return m_dataMan.getValueForUser ( user, key );
	}


	public  PortalValueHolder getValueForDomain ( Domain domain,  CustomizationKey key )
	{
		return m_dataMan.getValueForDomain ( domain, key );
	}


	public  PortalValueHolder getValueForSystem ( CustomizationKey key )
	{
		return m_dataMan.getValueForSystem ( key );
	}


	public  void setValueForDomainInRole ( Domain domain,  Role role,
										  CustomizationKey key,  PortalValueHolder value )
											throws RoleNotFoundException
	{
		m_userService.makeManaged ( role );
		m_dataMan.setValueForDomainInRole ( domain, role, key, value );
	}


	public  void setValueForUserInRole ( User user,  Role role,
										  CustomizationKey key,  PortalValueHolder value )
											throws RoleNotFoundException
	{
		m_userService.makeManaged ( role );
		m_dataMan.setValueForUserInRole ( user, role, key, value );
	}


	public  void setValueForRole ( Role role,  CustomizationKey key,
												  PortalValueHolder value )
											throws RoleNotFoundException
	{
		m_userService.makeManaged ( role );
		m_dataMan.setValueForRole ( role, key, value );
	}


	public  void setValueForUser ( User user,  CustomizationKey key,
												  PortalValueHolder value )
	{
		m_dataMan.setValueForUser ( user, key, value );
	}


	public  void setValueForDomain ( Domain domain,  CustomizationKey key,
												  PortalValueHolder value )
	{
		m_dataMan.setValueForDomain ( domain, key, value );
	}


	public  void setValueForSystem ( CustomizationKey key,  PortalValueHolder value )
	{
		m_dataMan.setValueForSystem ( key, value );
	}

	/**
	 * Each clear method sets the value, or each value the filter passes, to null, which removes
	 * it.
	 */
	public  void clearValueForUserInRole ( User user,  Role role,  CustomizationKey key )
											throws RoleNotFoundException
	{
		setValueForUserInRole ( user, role, key, null );
	}


	public  void clearValueForRole ( Role role,  CustomizationKey key )
											throws RoleNotFoundException
	{
		setValueForRole ( role, key, null );
	}


	public  void clearValueForUser ( User user,  CustomizationKey key )
	{
		setValueForUser ( user, key, null );
	}


	public  void clearValueForDomain ( Domain domain,  CustomizationKey key )
	{
		setValueForDomain ( domain, key, null );
	}


	public  void clearValueForSystem ( CustomizationKey key )
	{
		setValueForSystem ( key, null );
	}


	public  void clearAllValuesForUserInRole ( User user,  Role role,  CustomizationKeyFilter filter )
											throws RoleNotFoundException
	{
		// The keys come from the filtered map for this user and role, so an empty map clears
		// nothing; every key is cast to CustomizationKey and each setValueForUserInRole call runs
		// makeManaged again.
		Iterator keys = getAllValuesForUserInRole ( user, role, filter ).keySet().iterator();
		while ( keys.hasNext() )
			setValueForUserInRole ( user, role, (CustomizationKey) keys.next(), null );
	}


	public  void clearAllValuesForRole ( Role role,  CustomizationKeyFilter filter )
											throws RoleNotFoundException
	{
		// Same pattern for the role scope: fetch the filtered keys, then null each one through
		// setValueForRole.
		Iterator keys = getAllValuesForRole ( role, filter ).keySet().iterator();
		while ( keys.hasNext() )
			setValueForRole ( role, (CustomizationKey) keys.next(), null );
	}


	public  void clearAllValuesForUser ( User user,  CustomizationKeyFilter filter )
	{
		Iterator keys = getAllValuesForUser ( user, filter ).keySet().iterator();
		while ( keys.hasNext() )
			setValueForUser ( user, (CustomizationKey) keys.next(), null );
	}


	public  void clearAllValuesForDomain ( Domain domain,  CustomizationKeyFilter filter )
	{
		Iterator keys = getAllValuesForDomain ( domain, filter ).keySet().iterator();
		while ( keys.hasNext() )
			setValueForDomain ( domain, (CustomizationKey) keys.next(), null );
	}


	public  void clearAllValuesForSystem ( CustomizationKeyFilter filter )
	{
		// With the system scope the filter alone picks which keys are removed.
		Iterator keys = getAllValuesForSystem ( filter ).keySet().iterator();
		while ( keys.hasNext() )
			setValueForSystem ( (CustomizationKey) keys.next(), null );
	}

	/**
	 * Both collaborators are required; a null data manager fails on the first call to any method,
	 * and a null user service fails on the first method that takes a Role.
	 */
	public CustomizationServiceImpl(  CustomizationDataManager dataMan,
									  UserServiceImpl userService )
	{
		m_dataMan = dataMan;
		m_userService = userService;
	}
}
