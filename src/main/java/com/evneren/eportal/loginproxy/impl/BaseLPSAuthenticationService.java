package com.evneren.eportal.loginproxy.impl;

import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.customization.CustomizationKeyFilter;
import com.evneren.eportal.executive.ServiceAdapterInitializationInfo;
import com.evneren.eportal.executive.ServiceInitializationInfo;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.impl.BaseExecutiveEnabledService;
import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.AuthPropertyWrapper;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.loginproxy.LPSException;
import com.evneren.eportal.loginproxy.LPSInvalidAuthenticatorException;
import com.evneren.eportal.loginproxy.Resource;
import com.evneren.eportal.loginproxy.ResourceValidForURL;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The login proxy service on top of a value store reached through the _get / _set template
 * methods. Auth definitions are system values under the LPS/AD keys; an authentication is the
 * definition with its stored values, kept under an LPS/AT key (auth type and resource) at the
 * scope it is valid for: user in role, user, role or domain. Reading an authentication takes the
 * registered definition and applies the stored values to it.
 */
public abstract class BaseLPSAuthenticationService extends BaseExecutiveEnabledService implements LPSAuthenticationService
{
	/** the resource type of the authenticators assignable per URL */
	public static final String URL_RESOURCE = "by URL";

	private static final String ADAPTER_CLASS = "com.evneren.eportal.loginproxy.impl.LPSAuthenticationServiceAdapter";
	private static final String CACHE_CLASS = "com.evneren.eportal.loginproxy.impl.LPSCache";

	//--------------------------------------------------------------------------------
	//	t e m p l a t e   m e t h o d s
	//--------------------------------------------------------------------------------
	public abstract Map _getAllValuesForUserInRole(User user, Role role, CustomizationKeyFilter filter) throws RoleNotFoundException;
	public abstract Map _getAllValuesForRole(Role role, CustomizationKeyFilter filter) throws RoleNotFoundException;
	public abstract Map _getAllValuesForUser(User user, CustomizationKeyFilter filter);
	public abstract Map _getAllValuesForDomain(Domain domain, CustomizationKeyFilter filter);
	public abstract Map _getAllValuesForSystem(CustomizationKeyFilter filter);
	public abstract PortalValueHolder _getValueForUserInRole(User user, Role role, CustomizationKey key) throws RoleNotFoundException;
	public abstract PortalValueHolder _getValueForRole(Role role, CustomizationKey key) throws RoleNotFoundException;
	public abstract PortalValueHolder _getValueForUser(User user, CustomizationKey key);
	public abstract PortalValueHolder _getValueForDomain(Domain domain, CustomizationKey key);
	public abstract PortalValueHolder _getValueForSystem(CustomizationKey key);
	public abstract void _setValueForUserInRole(User user, Role role, CustomizationKey key, PortalValueHolder value) throws RoleNotFoundException;
	public abstract void _setValueForRole(Role role, CustomizationKey key, PortalValueHolder value) throws RoleNotFoundException;
	public abstract void _setValueForUser(User user, CustomizationKey key, PortalValueHolder value);
	public abstract void _setValueForDomain(Domain domain, CustomizationKey key, PortalValueHolder value);
	public abstract void _setValueForSystem(CustomizationKey key, PortalValueHolder value);

	//--------------------------------------------------------------------------------
	//	a u t h   d e f i n i t i o n s
	//--------------------------------------------------------------------------------
	public List getAuthenticationDefinitions()
	{
		List definitions = new ArrayList();
		Iterator iter = _getAllValuesForSystem(LPSCustomizationKeyFactory.makeLPSAuthDefinitionFilter()).values().iterator();
		while (iter.hasNext())
		{
			AuthDefinition definition = valueOf((PortalValueHolder) iter.next());
			if (definition != null)
			{
				definitions.add(definition);
			}
		}
		return definitions;
	}

	public AuthDefinition getAuthenticationDefinition(String authType)
	{
		if (authType == null)
		{
			return null;
		}
		return valueOf(_getValueForSystem(LPSCustomizationKeyFactory.makeLPSAuthDefinitionKey(authType)));
	}

	public Boolean removeAuthenticationDefinition(String definitionName)
	{
		if (getAuthenticationDefinition(definitionName) == null)
		{
			return Boolean.FALSE;
		}
		_setValueForSystem(LPSCustomizationKeyFactory.makeLPSAuthDefinitionKey(definitionName), null);
		return Boolean.TRUE;
	}

	public void registerAuthenticationDefinition(AuthDefinition auth) throws LPSInvalidAuthenticatorException
	{
		if (auth == null || auth.getName() == null || auth.getName().length() == 0)
		{
			throw new LPSInvalidAuthenticatorException("An auth definition needs a name: " + auth);
		}
		_setValueForSystem(LPSCustomizationKeyFactory.makeLPSAuthDefinitionKey(auth.getName()),
			new PortalValueHolder(plainDefinition(auth)));
	}

	/**
	 * @return the resource types, each with the names of the auth definitions assignable to it
	 */
	public Map getAuthenticatorsByResource()
	{
		List names = new ArrayList();
		Iterator iter = getAuthenticationDefinitions().iterator();
		while (iter.hasNext())
		{
			names.add(((AuthDefinition) iter.next()).getName());
		}
		Collections.sort(names);
		Map byResource = new HashMap();
		byResource.put(URL_RESOURCE, names);
		return byResource;
	}

	//--------------------------------------------------------------------------------
	//	a u t h e n t i c a t i o n s
	//--------------------------------------------------------------------------------
	/**
	 * A new authentication of the registered definition, not stored; a resource type name gives
	 * an empty resource of that type, any other name none. Null when no definition has the name.
	 */
	public LPSAuthentication newAuthentication(String resourceName, String authType)
	{
		AuthDefinition definition = copyOfDefinition(authType);
		if (definition == null)
		{
			return null;
		}
		Resource resource = null;
		if (URL_RESOURCE.equals(resourceName))
		{
			resource = new ResourceValidForURL();
		}
		return new LPSAuthentication(definition, resource);
	}

	public LPSAuthentication getAuthentication(User user, String authType, Resource resource)
	{
		LPSAuthentication auth = makeAuthentication(authType, resource,
			_getValueForUser(user, LPSCustomizationKeyFactory.makeLPSAuthKey(authType, resource)));
		if (auth != null)
		{
			auth.setValidForUser(user);
		}
		return auth;
	}

	public LPSAuthentication getAuthentication(Domain domain, String authType, Resource resource)
	{
		LPSAuthentication auth = makeAuthentication(authType, resource,
			_getValueForDomain(domain, LPSCustomizationKeyFactory.makeLPSAuthKey(authType, resource)));
		if (auth != null)
		{
			auth.setValidForDomain(domain);
		}
		return auth;
	}

	public LPSAuthentication getAuthentication(Role role, String authType, Resource resource) throws RoleNotFoundException
	{
		LPSAuthentication auth = makeAuthentication(authType, resource,
			_getValueForRole(role, LPSCustomizationKeyFactory.makeLPSAuthKey(authType, resource)));
		if (auth != null)
		{
			auth.setValidForRole(role);
		}
		return auth;
	}

	public LPSAuthentication getAuthentication(Actor actor, String authType, Resource resource) throws RoleNotFoundException
	{
		return getAuthentication(actor, authType, resource, Boolean.FALSE);
	}

	/**
	 * The authentication the actor gets: the one stored for the user in the role, else for the
	 * user, else for the role, else for the user's domain; it tells where it was found. Each call
	 * builds the authentication new from the stored data.
	 */
	public LPSAuthentication getAuthentication(Actor actor, String authType, Resource resource, Boolean fMakeNew) throws RoleNotFoundException
	{
		User user = actor.getUser();
		Role role = actor.getRole();
		CustomizationKey key = LPSCustomizationKeyFactory.makeLPSAuthKey(authType, resource);
		LPSAuthentication auth = null;
		if (user != null && role != null)
		{
			auth = makeAuthentication(authType, resource, _getValueForUserInRole(user, role, key));
			if (auth != null)
			{
				auth.setValidForUserInRole(user, role);
				return auth;
			}
		}
		if (user != null)
		{
			auth = getAuthentication(user, authType, resource);
			if (auth != null)
			{
				return auth;
			}
		}
		if (role != null)
		{
			auth = getAuthentication(role, authType, resource);
			if (auth != null)
			{
				return auth;
			}
		}
		if (user != null && user.getDomain() != null)
		{
			auth = getAuthentication(user.getDomain(), authType, resource);
		}
		return auth;
	}

	public void setAuthentication(LPSAuthentication auth) throws RoleNotFoundException
	{
		store(auth, new PortalValueHolder(plainDefinition(auth.getAuthDefinition())));
	}

	public void removeAuthentication(LPSAuthentication auth) throws LPSException, RoleNotFoundException
	{
		if (auth.getValidForUser() == null && auth.getValidForRole() == null && auth.getValidForDomain() == null)
		{
			throw new LPSException("The authentication " + auth.getAuthenticationType() + " is assigned to no user, role or domain");
		}
		store(auth, null);
	}

	public void removeAuthentication(User user, String authType, Resource resource)
	{
		_setValueForUser(user, LPSCustomizationKeyFactory.makeLPSAuthKey(authType, resource), null);
	}

	public void removeAuthentication(Domain domain, String authType, Resource resource)
	{
		_setValueForDomain(domain, LPSCustomizationKeyFactory.makeLPSAuthKey(authType, resource), null);
	}

	public void removeAuthentication(Role role, String authType, Resource resource) throws RoleNotFoundException
	{
		_setValueForRole(role, LPSCustomizationKeyFactory.makeLPSAuthKey(authType, resource), null);
	}

	/**
	 * Removes the authentication stored for the user in the role, or for the user when the actor
	 * has no role.
	 */
	public void removeAuthentication(Actor actor, String authType, Resource resource) throws RoleNotFoundException
	{
		CustomizationKey key = LPSCustomizationKeyFactory.makeLPSAuthKey(authType, resource);
		if (actor.getRole() != null)
		{
			_setValueForUserInRole(actor.getUser(), actor.getRole(), key, null);
		}
		else
		{
			_setValueForUser(actor.getUser(), key, null);
		}
	}

	public Set getAuthentications(User user)
	{
		Set auths = makeAuthentications(_getAllValuesForUser(user, LPSCustomizationKeyFactory.makeLPSAuthKeyFilter()));
		Iterator iter = auths.iterator();
		while (iter.hasNext())
		{
			((LPSAuthentication) iter.next()).setValidForUser(user);
		}
		return auths;
	}

	public Set getAuthentications(Domain domain)
	{
		Set auths = makeAuthentications(_getAllValuesForDomain(domain, LPSCustomizationKeyFactory.makeLPSAuthKeyFilter()));
		Iterator iter = auths.iterator();
		while (iter.hasNext())
		{
			((LPSAuthentication) iter.next()).setValidForDomain(domain);
		}
		return auths;
	}

	public Set getAuthentications(Role role) throws RoleNotFoundException
	{
		Set auths = makeAuthentications(_getAllValuesForRole(role, LPSCustomizationKeyFactory.makeLPSAuthKeyFilter()));
		Iterator iter = auths.iterator();
		while (iter.hasNext())
		{
			((LPSAuthentication) iter.next()).setValidForRole(role);
		}
		return auths;
	}

	public Set getAuthentications(Actor actor) throws RoleNotFoundException
	{
		Set auths = makeAuthentications(_getAllValuesForUserInRole(actor.getUser(), actor.getRole(),
			LPSCustomizationKeyFactory.makeLPSAuthKeyFilter()));
		Iterator iter = auths.iterator();
		while (iter.hasNext())
		{
			((LPSAuthentication) iter.next()).setValidForUserInRole(actor.getUser(), actor.getRole());
		}
		return auths;
	}

	//--------------------------------------------------------------------------------
	//	h e l p e r s
	//--------------------------------------------------------------------------------
	/**
	 * Writes the value at the scope the authentication is valid for; a null value removes it.
	 */
	private void store(LPSAuthentication auth, PortalValueHolder value) throws RoleNotFoundException
	{
		CustomizationKey key = LPSCustomizationKeyFactory.makeLPSAuthKey(auth);
		User user = auth.getValidForUser();
		Role role = auth.getValidForRole();
		if (user != null && role != null)
		{
			_setValueForUserInRole(user, role, key, value);
		}
		else if (user != null)
		{
			_setValueForUser(user, key, value);
		}
		else if (role != null)
		{
			_setValueForRole(role, key, value);
		}
		else if (auth.getValidForDomain() != null)
		{
			_setValueForDomain(auth.getValidForDomain(), key, value);
		}
	}

	private Set makeAuthentications(Map values)
	{
		Set auths = new HashSet();
		Iterator iter = values.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry) iter.next();
			CustomizationKey key = (CustomizationKey) entry.getKey();
			LPSAuthentication auth = makeAuthentication(key.getKeyC(), LPSCustomizationKeyFactory.getResource(key),
				(PortalValueHolder) entry.getValue());
			if (auth != null)
			{
				auths.add(auth);
			}
		}
		return auths;
	}

	/**
	 * The registered definition with the stored values applied; null when nothing is stored or the
	 * definition is no longer registered.
	 */
	private LPSAuthentication makeAuthentication(String authType, Resource resource, PortalValueHolder value)
	{
		AuthDefinition stored = valueOf(value);
		if (stored == null)
		{
			return null;
		}
		AuthDefinition definition = copyOfDefinition(authType);
		if (definition == null)
		{
			return null;
		}
		definition.applyData(stored);
		return new LPSAuthentication(definition, resource);
	}

	private AuthDefinition copyOfDefinition(String authType)
	{
		AuthDefinition definition = getAuthenticationDefinition(authType);
		if (definition == null)
		{
			return null;
		}
		try
		{
			return (AuthDefinition) definition.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return definition;
		}
	}

	private static AuthDefinition valueOf(PortalValueHolder value)
	{
		if (value == null || !(value.getValue() instanceof AuthDefinition))
		{
			return null;
		}
		return (AuthDefinition) value.getValue();
	}

	/**
	 * A copy of the definition without wrappers, as it is stored.
	 */
	private static AuthDefinition plainDefinition(AuthDefinition definition)
	{
		AuthDefinition plain = new AuthDefinition(definition.getName());
		plain.setHandler(definition.getHandler());
		Iterator iter = definition.getAuthProperties().iterator();
		while (iter.hasNext())
		{
			AuthProperty property = (AuthProperty) iter.next();
			while (property instanceof AuthPropertyWrapper)
			{
				property = ((AuthPropertyWrapper) property).getAuthProperty();
			}
			try
			{
				plain.addAuthProperty((AuthProperty) property.clone());
			}
			catch (CloneNotSupportedException e)
			{
				plain.addAuthProperty(property);
			}
		}
		return plain;
	}

	//--------------------------------------------------------------------------------
	//	e x e c u t i v e
	//--------------------------------------------------------------------------------
	public ServiceAdapterInitializationInfo getAdapterInitializationInfo(String adapterName) throws ServiceNotFoundException
	{
		return new ServiceAdapterInitializationInfo(ADAPTER_CLASS);
	}

	/**
	 * Clients reach the service through the executive client, with the LPS cache in front.
	 */
	public ServiceInitializationInfo getInitializationInfo()
	{
		return new ServiceInitializationInfo(null, CACHE_CLASS);
	}

	public String getServiceName()
	{
		return SERVICE_REGISTRY_KEY;
	}
}
