package com.evneren.eportal.loginproxy;

import com.evneren.eportal.redirection.authentication.AuthResolver;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

import java.io.Serializable;
import java.util.Iterator;

/**
 * One set of stored sign-in data: an auth definition (whose properties hold the values), the
 * resource it is valid for, and who it is valid for (a user, a role, a domain, or a user in a
 * role). The LPSAuthenticationService stores it.
 */
public class LPSAuthentication implements Cloneable, Serializable
{
	/** the properties of a definition that hold the user name and password of a sign-in */
	private static final String USERNAME_PROPERTY = "username";
	private static final String PASSWORD_PROPERTY = "password";

	private AuthDefinition m_authDefinition;
	private Resource m_resource;
	private User m_validForUser;
	private Role m_validForRole;
	private Domain m_validForDomain;
	private LPSAuthenticationToken m_token;

	public AuthDefinition getAuthDefinition()
	{
		return m_authDefinition;
	}

	public void setAuthDefinition(AuthDefinition authDefinition)
	{
		m_authDefinition = authDefinition;
	}

	public Resource getResource()
	{
		return m_resource;
	}

	public void setResource(Resource resource)
	{
		m_resource = resource;
	}

	/**
	 * @return the name of the auth definition, or null without one
	 */
	public String getAuthenticationType()
	{
		return m_authDefinition == null ? null : m_authDefinition.getName();
	}

	/**
	 * The token reads and writes its values through this authentication's definition; it starts
	 * with the user name and password of the definition's username and password properties.
	 */
	public LPSAuthenticationToken getLPSAuthenticationToken()
	{
		if (m_token == null)
		{
			m_token = new LPSAuthenticationToken(this);
			if (m_authDefinition != null)
			{
				AuthProperty user = m_authDefinition.getAuthProperty(USERNAME_PROPERTY);
				if (user != null && user.getValue(this, AuthProperty.USAGE_MODE) != null)
				{
					m_token.setUserName(user.getValue(this, AuthProperty.USAGE_MODE));
				}
				AuthProperty password = m_authDefinition.getAuthProperty(PASSWORD_PROPERTY);
				if (password != null)
				{
					m_token.setPassword(password.getValue(this, AuthProperty.USAGE_MODE));
				}
			}
		}
		return m_token;
	}

	public User getValidForUser()
	{
		return m_validForUser;
	}

	/**
	 * Valid for the user alone, in every role.
	 */
	public void setValidForUser(User user)
	{
		setValidFor(user, null, null);
	}

	public Role getValidForRole()
	{
		return m_validForRole;
	}

	public void setValidForRole(Role role)
	{
		setValidFor(null, role, null);
	}

	public Domain getValidForDomain()
	{
		return m_validForDomain;
	}

	public void setValidForDomain(Domain domain)
	{
		setValidFor(null, null, domain);
	}

	public void setValidForUserInRole(User user, Role role)
	{
		setValidFor(user, role, null);
	}

	private void setValidFor(User user, Role role, Domain domain)
	{
		m_validForUser = user;
		m_validForRole = role;
		m_validForDomain = domain;
	}

	/**
	 * @return the expression of the actors this authentication is valid for
	 */
	public ActorExpression getActorExpression()
	{
		return new ActorExpression(m_validForRole, false, m_validForDomain, m_validForUser);
	}

	/**
	 * @return the resolver of the definition's handler, set to this authentication, or null
	 */
	public AuthResolver createHandler()
	{
		AuthResolver resolver = m_authDefinition.createHandler();
		if (resolver != null)
		{
			resolver.setAuthentication(this);
		}
		return resolver;
	}

	public boolean hasPersistScoped()
	{
		Iterator iter = m_authDefinition.getAuthProperties().iterator();
		while (iter.hasNext())
		{
			if (((AuthProperty) iter.next()).isPersistScoped())
			{
				return true;
			}
		}
		return false;
	}

	public boolean hasComponentScoped()
	{
		Iterator iter = m_authDefinition.getAuthProperties().iterator();
		while (iter.hasNext())
		{
			if (((AuthProperty) iter.next()).isComponentScoped())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * A wrapper whose property values reach this authentication's properties and which reports
	 * whether any of them was changed.
	 */
	public LPSAuthenticationWrapper getLPSAuthenticationWrapper()
	{
		return new LPSAuthenticationWrapper(this);
	}

	/**
	 * The clone has its own copy of the definition and its own token.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		LPSAuthentication clone = (LPSAuthentication) super.clone();
		if (m_authDefinition != null)
		{
			clone.m_authDefinition = (AuthDefinition) m_authDefinition.clone();
		}
		clone.m_token = null;
		return clone;
	}

	public LPSAuthentication()
	{
	}

	public LPSAuthentication(AuthDefinition authDefinition)
	{
		this();
		m_authDefinition = authDefinition;
	}

	public LPSAuthentication(AuthDefinition authDefinition, Resource resource)
	{
		this(authDefinition);
		m_resource = resource;
	}
}
