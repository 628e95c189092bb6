package com.evneren.eportal.loginproxy;

import java.util.Iterator;

/**
 * Wraps an authentication: its definition is an AuthDefinitionWrapper over the wrapped one, so
 * values set here reach the wrapped properties (or the request, session or channel data for
 * properties of those scopes), and isModified tells whether a stored value changed.
 */
public class LPSAuthenticationWrapper extends LPSAuthentication
{
	public LPSAuthenticationWrapper(LPSAuthentication authentication)
	{
		super(authentication.getAuthDefinition() == null ? null : new AuthDefinitionWrapper(authentication.getAuthDefinition()),
			authentication.getResource());
		if (authentication.getValidForDomain() != null)
		{
			setValidForDomain(authentication.getValidForDomain());
		}
		else
		{
			setValidForUserInRole(authentication.getValidForUser(), authentication.getValidForRole());
		}
	}

	public LPSAuthenticationWrapper getLPSAuthenticationWrapper()
	{
		return this;
	}

	/**
	 * @return true when a value of any property of the definition has been changed
	 */
	public boolean isModified()
	{
		if (getAuthDefinition() == null)
		{
			return false;
		}
		Iterator iter = getAuthDefinition().getAuthProperties().iterator();
		while (iter.hasNext())
		{
			if (((AuthProperty) iter.next()).isModified())
			{
				return true;
			}
		}
		return false;
	}
}
