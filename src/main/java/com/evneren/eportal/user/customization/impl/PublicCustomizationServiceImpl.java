/*
 * Serves the public customization calls on the server by passing each one, with the same
 * arguments, to the CustomizationService taken from the UserServiceImpl at construction. Results
 * and exceptions from that delegate come back unchanged; nothing is checked, cached or converted
 * here. It reports its name from ServiceRegistry and names PublicCustomizationServiceAdapter as
 * its adapter class.
 */
package com.evneren.eportal.user.customization.impl;

import com.evneren.eportal.customization.CustomizationService;
import com.evneren.eportal.executive.ServiceAdapterInitializationInfo;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.BaseExecutiveEnabledService;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.customization.PublicCustomizationService;
import com.evneren.eportal.user.customization.PublicKey;
import com.evneren.eportal.user.customization.PublicKeyFilter;
import com.evneren.eportal.user.impl.UserServiceImpl;

import java.util.Map;

/**
 * The public customization service of the server: the values under public keys, kept in the
 * customization store of the user service at the level named. Calls without a session are let
 * through by the session service when customization.anonymousAccess is set.
 */
public class PublicCustomizationServiceImpl extends BaseExecutiveEnabledService implements PublicCustomizationService
{
	/**
	 * Held as a string, so no compile-time reference ties it to the adapter class. Moving or
	 * renaming PublicCustomizationServiceAdapter needs this text changed to match.
	 */
	private static final String ADAPTER_CLASS = "com.evneren.eportal.user.customization.impl.PublicCustomizationServiceAdapter";

	/**
	 * Set once, in the constructor, and read by every service method. None of them checks it, so a
	 * null from getCustomizationService would make each call throw NullPointerException.
	 */
	private CustomizationService m_customizationService;

	public String getServiceName()
	{
		return ServiceRegistry.getPublicCustomizationServiceName();
	}

	/**
	 * adapterName is not consulted: every name gets the same info. This method never throws the
	 * declared ServiceNotFoundException.
	 */
	public ServiceAdapterInitializationInfo getAdapterInitializationInfo(String adapterName) throws ServiceNotFoundException
	{
		return new ServiceAdapterInitializationInfo(ADAPTER_CLASS);
	}

	/**
	 * A RoleNotFoundException from the delegate propagates unchanged; on the client side the
	 * adapter unwraps it back to the caller.
	 */
	public void clearAllValuesForUserInRole(User user, Role role, PublicKeyFilter filter) throws RoleNotFoundException
	{
		m_customizationService.clearAllValuesForUserInRole(user, role, filter);
	}

	public void clearAllValuesForRole(Role role, PublicKeyFilter filter) throws RoleNotFoundException
	{
		m_customizationService.clearAllValuesForRole(role, filter);
	}

	/**
	 * Declares no checked exception; any runtime exception from the delegate simply propagates.
	 */
	public void clearAllValuesForUser(User user, PublicKeyFilter filter)
	{
		m_customizationService.clearAllValuesForUser(user, filter);
	}

	public void clearAllValuesForDomain(Domain domain, PublicKeyFilter filter)
	{
		m_customizationService.clearAllValuesForDomain(domain, filter);
	}

	public void clearAllValuesForSystem(PublicKeyFilter filter)
	{
		m_customizationService.clearAllValuesForSystem(filter);
	}

	public void clearValueForUserInRole(User user, Role role, PublicKey key) throws RoleNotFoundException
	{
		m_customizationService.clearValueForUserInRole(user, role, key);
	}

	public void clearValueForRole(Role role, PublicKey key) throws RoleNotFoundException
	{
		m_customizationService.clearValueForRole(role, key);
	}

	public void clearValueForUser(User user, PublicKey key)
	{
		m_customizationService.clearValueForUser(user, key);
	}

	public void clearValueForDomain(Domain domain, PublicKey key)
	{
		m_customizationService.clearValueForDomain(domain, key);
	}

	public void clearValueForSystem(PublicKey key)
	{
		m_customizationService.clearValueForSystem(key);
	}

	/**
	 * The user's value in the role, else the role's (or a role above it), else the user's, else
	 * the system's.
	 */
	public PortalValueHolder getInheritedValue(User user, Role role, PublicKey key) throws RoleNotFoundException
	{
		// The inheritance order described above is carried out by the delegate, not here.
		return m_customizationService.getInheritedValue(user, role, key);
	}

	/**
	 * The user's value, else his domain's.
	 */
	public PortalValueHolder getInheritedValue(User user, PublicKey key)
	{
		return m_customizationService.getInheritedValue(user, key);
	}

	/**
	 * The role's value, else that of the nearest role above it.
	 */
	public PortalValueHolder getInheritedValue(Role role, PublicKey key) throws RoleNotFoundException
	{
		return m_customizationService.getInheritedValue(role, key);
	}

	/**
	 * Hands back the delegate's Map itself, without copying or filtering it.
	 */
	public Map getAllValuesForUserInRole(User user, Role role, PublicKeyFilter filter) throws RoleNotFoundException
	{
		return m_customizationService.getAllValuesForUserInRole(user, role, filter);
	}

	public Map getAllValuesForRole(Role role, PublicKeyFilter filter) throws RoleNotFoundException
	{
		return m_customizationService.getAllValuesForRole(role, filter);
	}

	public Map getAllValuesForUser(User user, PublicKeyFilter filter)
	{
		return m_customizationService.getAllValuesForUser(user, filter);
	}

	public Map getAllValuesForDomain(Domain domain, PublicKeyFilter filter)
	{
		return m_customizationService.getAllValuesForDomain(domain, filter);
	}

	public Map getAllValuesForSystem(PublicKeyFilter filter)
	{
		return m_customizationService.getAllValuesForSystem(filter);
	}

	public PortalValueHolder getValueForUserInRole(User user, Role role, PublicKey key) throws RoleNotFoundException
	{
		return m_customizationService.getValueForUserInRole(user, role, key);
	}

	public PortalValueHolder getValueForRole(Role role, PublicKey key) throws RoleNotFoundException
	{
		return m_customizationService.getValueForRole(role, key);
	}

	public PortalValueHolder getValueForUser(User user, PublicKey key)
	{
		return m_customizationService.getValueForUser(user, key);
	}

	public PortalValueHolder getValueForDomain(Domain domain, PublicKey key)
	{
		return m_customizationService.getValueForDomain(domain, key);
	}

	public PortalValueHolder getValueForSystem(PublicKey key)
	{
		return m_customizationService.getValueForSystem(key);
	}

	/**
	 * The value holder is passed by reference as received; no copy is made before storing.
	 */
	public void setValueForUserInRole(User user, Role role, PublicKey key, PortalValueHolder value) throws RoleNotFoundException
	{
		m_customizationService.setValueForUserInRole(user, role, key, value);
	}

	public void setValueForRole(Role role, PublicKey key, PortalValueHolder value) throws RoleNotFoundException
	{
		m_customizationService.setValueForRole(role, key, value);
	}

	public void setValueForUser(User user, PublicKey key, PortalValueHolder value)
	{
		m_customizationService.setValueForUser(user, key, value);
	}

	public void setValueForDomain(Domain domain, PublicKey key, PortalValueHolder value)
	{
		m_customizationService.setValueForDomain(domain, key, value);
	}

	public void setValueForSystem(PublicKey key, PortalValueHolder value)
	{
		m_customizationService.setValueForSystem(key, value);
	}

	/**
	 * The service is built with a UserServiceImpl in hand because this is the only place the
	 * delegate comes from.
	 */
	public PublicCustomizationServiceImpl(UserServiceImpl userService)
	{
		super();
		// The customization service is fetched once, here, and the user service itself is not
		// kept.
		m_customizationService = userService.getCustomizationService();
	}
}
