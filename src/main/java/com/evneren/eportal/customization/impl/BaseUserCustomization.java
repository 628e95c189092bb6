package com.evneren.eportal.customization.impl;

import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.customization.event.UserCustomizationEvent;
import com.evneren.eportal.event.PortalEventFilter;
import com.evneren.eportal.event.PortalEventReceiver;
import com.evneren.eportal.executive.ServiceAdapterInitializationInfo;
import com.evneren.eportal.executive.ServiceInitializationInfo;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.BaseExecutiveEnabledService;
import com.evneren.eportal.executive.impl.PrivilegedServiceRegistry;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.event.IEventReceiver;

/**
 * Base of the user customization service: the executive plumbing, with the value store reached
 * through the _get / _set template methods at each level (user in role, user, role, domain and
 * system). The view set managers keep their values through these methods. Clients reach the
 * service through the executive client with the user customization cache in front.
 */
public abstract class BaseUserCustomization extends BaseExecutiveEnabledService implements UserCustomization
{
	private static final String ADAPTER_CLASS = "com.evneren.eportal.customization.impl.UserCustomizationAdapter";
	private static final String CACHE_CLASS = "com.evneren.eportal.customization.impl.UserCustomizationCache";

	private static final PortalEventFilter EVENT_FILTER = new PortalEventFilter(new Class[] { UserCustomizationEvent.class });

	//--------------------------------------------------------------------------------
	//	t e m p l a t e   m e t h o d s
	//--------------------------------------------------------------------------------
	public abstract PortalValueHolder _getValueForUserInRole(User user, Role role, CustomizationKey key) throws RoleNotFoundException;
	public abstract PortalValueHolder _getValueForUser(User user, CustomizationKey key);
	public abstract PortalValueHolder _getValueForRole(Role role, CustomizationKey key) throws RoleNotFoundException;
	public abstract PortalValueHolder _getValueForDomain(Domain domain, CustomizationKey key);
	public abstract PortalValueHolder _getValueForSystem(CustomizationKey key);
	public abstract void _setValueForUserInRole(User user, Role role, CustomizationKey key, PortalValueHolder value) throws RoleNotFoundException;
	public abstract void _setValueForUser(User user, CustomizationKey key, PortalValueHolder value);
	public abstract void _setValueForRole(Role role, CustomizationKey key, PortalValueHolder value) throws RoleNotFoundException;
	public abstract void _setValueForDomain(Domain domain, CustomizationKey key, PortalValueHolder value);
	public abstract void _setValueForSystem(CustomizationKey key, PortalValueHolder value);

	//--------------------------------------------------------------------------------
	//	e x e c u t i v e
	//--------------------------------------------------------------------------------
	public String getServiceName()
	{
		return ServiceRegistry.getUserCustomizationServiceName();
	}

	public ServiceAdapterInitializationInfo getAdapterInitializationInfo(String adapterName) throws ServiceNotFoundException
	{
		return new ServiceAdapterInitializationInfo(ADAPTER_CLASS);
	}

	public ServiceInitializationInfo getInitializationInfo()
	{
		return new ServiceInitializationInfo(null, CACHE_CLASS);
	}

	/**
	 * The registry this service was started with, else the default one.
	 */
	protected ServiceRegistry getRegistry()
	{
		return m_registry != null ? m_registry : ServiceRegistry.getDefaultRegistry();
	}

	/**
	 * Customization events go to the receiver for the session of the current call.
	 */
	public void addEventReceiver(IEventReceiver rcvr)
	{
		PrivilegedServiceRegistry.getEventService().addReceiver(getCallToken(), (PortalEventReceiver) rcvr, EVENT_FILTER);
	}

	public void removeEventReceiver(IEventReceiver rcvr)
	{
		PrivilegedServiceRegistry.getEventService().removeReceiver(getCallToken(), (PortalEventReceiver) rcvr, EVENT_FILTER);
	}
}
