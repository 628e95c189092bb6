/*
 * Backs the login proxy service's storage methods with the customization service. Every
 * underscore-prefixed method passes its arguments unchanged to the matching CustomizationService
 * call and returns its result, so values are read and written at system, domain, user, role,
 * domain-in-role and user-in-role scope. The customization service must be given to the
 * constructor, and it is the only state these methods use.
 */
package com.evneren.eportal.loginproxy.impl;

import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.customization.CustomizationKeyFilter;
import com.evneren.eportal.customization.CustomizationService;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;

import java.util.Map;

/**
 *	This is an implementation of the Login Proxy Service
 */
public class LPSAuthenticationServiceImpl extends BaseLPSAuthenticationService
{
	private Map m_proxyCache = null;
	/**
	 * Target of every delegating method below; it is set only by the constructor.
	 */
	private CustomizationService m_custService = null;

	/**
	 * A RoleNotFoundException from the customization service reaches the caller unchanged, as in
	 * every role-scoped method here.
	 */
	public Map _getAllValuesForDomainInRole(Domain domain, Role role, CustomizationKeyFilter filter) throws RoleNotFoundException 
	{
		return m_custService.getAllValuesForDomainInRole(domain, role, filter);
	}

	public Map _getAllValuesForUserInRole(User user, Role role, CustomizationKeyFilter filter) throws RoleNotFoundException 
	{
		return m_custService.getAllValuesForUserInRole(user, role, filter);
	}

	public Map _getAllValuesForRole(Role role, CustomizationKeyFilter filter) throws RoleNotFoundException 
	{
		return m_custService.getAllValuesForRole(role, filter);
	}

	public Map _getAllValuesForUser(User user, CustomizationKeyFilter filter) 
	{
		return m_custService.getAllValuesForUser(user, filter);
	}

	public Map _getAllValuesForDomain(Domain domain, CustomizationKeyFilter filter) 
	{
		return m_custService.getAllValuesForDomain(domain, filter);
	}

	public Map _getAllValuesForSystem(CustomizationKeyFilter filter) 
	{
		return m_custService.getAllValuesForSystem(filter);
	}

	/**
	 * The three inherited lookups call overloads of the same getInheritedValue, told apart only by
	 * the argument types: user and role, user alone, or role alone.
	 */
	public PortalValueHolder _getInheritedValueForUserInRole(User user, Role role, CustomizationKey key) throws RoleNotFoundException 
	{
		return m_custService.getInheritedValue(user, role, key);
	}

	public PortalValueHolder _getInheritedValueForUser(User user, CustomizationKey key) 
	{
		return m_custService.getInheritedValue(user, key);
	}

	public PortalValueHolder _getInheritedValueForRole(Role role, CustomizationKey key) throws RoleNotFoundException 
	{
		return m_custService.getInheritedValue(role, key);
	}

	/**
	 * The plain value getters, unlike the inherited ones above, map to a distinct method name for
	 * each scope.
	 */
	public PortalValueHolder _getValueForDomainInRole(Domain domain, Role role, CustomizationKey key) throws RoleNotFoundException 
	{
		return m_custService.getValueForDomainInRole(domain, role, key);
	}

	public PortalValueHolder _getValueForUserInRole(User user, Role role, CustomizationKey key) throws RoleNotFoundException 
	{
		return m_custService.getValueForUserInRole(user, role, key);
	}

	public PortalValueHolder _getValueForRole(Role role, CustomizationKey key) throws RoleNotFoundException 
	{
		return m_custService.getValueForRole(role, key);
	}

	public PortalValueHolder _getValueForUser(User user, CustomizationKey key) 
	{
		return m_custService.getValueForUser(user, key);
	}

	public PortalValueHolder _getValueForDomain(Domain domain, CustomizationKey key) 
	{
		return m_custService.getValueForDomain(domain, key);
	}

	public PortalValueHolder _getValueForSystem(CustomizationKey key) 
	{
		return m_custService.getValueForSystem(key);
	}

	/**
	 * Setters return nothing. The role-scoped ones declare RoleNotFoundException, while the user,
	 * domain and system ones declare no checked exception.
	 */
	public void _setValueForDomainInRole(Domain domain, Role role, CustomizationKey key, PortalValueHolder value) throws RoleNotFoundException
	{
		m_custService.setValueForDomainInRole(domain, role, key, value);
	}

	public void _setValueForUserInRole(User user, Role role, CustomizationKey key, PortalValueHolder value) throws RoleNotFoundException
	{
		m_custService.setValueForUserInRole(user, role, key, value);
	}

	public void _setValueForRole(Role role, CustomizationKey key, PortalValueHolder value) throws RoleNotFoundException
	{
		m_custService.setValueForRole(role, key, value);
	}

	public void _setValueForUser(User user, CustomizationKey key, PortalValueHolder value) 
	{
		m_custService.setValueForUser(user, key, value);
	}

	public void _setValueForDomain(Domain domain, CustomizationKey key, PortalValueHolder value) 
	{
		m_custService.setValueForDomain(domain, key, value);
	}

	public void _setValueForSystem(CustomizationKey key, PortalValueHolder value) 
	{
		m_custService.setValueForSystem(key, value);
	}

	/**
	 * Keeps the given service without checking it for null, so a null service would surface as a
	 * NullPointerException on the first delegated call.
	 */
	public LPSAuthenticationServiceImpl(CustomizationService cs)
	{
		m_custService = cs;
	}
}
