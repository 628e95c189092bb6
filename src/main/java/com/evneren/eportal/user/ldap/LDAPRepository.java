/*
 * Holds connection settings for one LDAP server: URL, context factory, bind credentials,
 * authentication type, admin flag and time limit. It also keeps the names of the domains and roles
 * that belong to it, and the add methods store a name only. Both lists are created in the
 * constructor, so adding works at once.
 */
package com.evneren.eportal.user.ldap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LDAPRepository
	implements Serializable
{
	private String m_name;
	private String m_url;
	private String m_factory;
	private String m_authUID;
	private String m_authPWD;
	private String m_authType;
	private boolean m_adminAccess;
	private String m_timeLimit;
	private List m_domainNames;
	private List m_roleNames;

	public void setTimeLimit(String timeLimit)
	{
		m_timeLimit = timeLimit;
	}

	public String getTimeLimit()
	{
		// A literal "null" string, as loaded from text config, counts as absent, the same as a
		// real null.
		if(m_timeLimit == null || m_timeLimit.equals("null"))
			return null;
		else
			return m_timeLimit;
	}

	public void setRoleNames(List rootRoleInfo)
	{
		m_roleNames = rootRoleInfo;
	}

	public List getRoleNames()
	{
		// Returns a copy, so callers cannot change the internal list, or an immutable empty list
		// if the list was set to null.
		return m_roleNames != null ? new ArrayList(m_roleNames) : Collections.EMPTY_LIST;
	}

	/**
	 * Records only the root role name. This throws NullPointerException if setRoleNames(null) was
	 * called before.
	 */
	public void addLDAPRoleInfo(LDAPRoleInfo rootRoleInfo)
	{
		m_roleNames.add(rootRoleInfo.getRootRole());
	}

	public void setDomainNames(List domInfo)
	{
		// Stores the caller's list itself, so later addLDAPDomainInfo calls change that same list.
		m_domainNames = domInfo;
	}

	public List getDomainNames()
	{
		return m_domainNames != null ? new ArrayList(m_domainNames) : Collections.EMPTY_LIST;
	}

	public void addLDAPDomainInfo(LDAPDomainInfo domInfo)
	{
		m_domainNames.add(domInfo.getDomain());
	}

	public void setAdminAccess(boolean access)
	{
		m_adminAccess = access;
	}

	public boolean hasAdminAccess()
	{
		return m_adminAccess;
	}

	public void setAuthenticationType(String authType)
	{
		m_authType = authType;
	}

	public String getAuthenticationType()
	{
		return m_authType;
	}

	public void setAuthPWD(String pwd)
	{
		m_authPWD = pwd;
	}

	public String getAuthPWD()
	{
		return m_authPWD;
	}

	public void setAuthUID(String uid)
	{
		m_authUID = uid;
	}

	public String getAuthUID()
	{
		return m_authUID;
	}

	public void setFactory(String factory)
	{
		m_factory = factory;
	}

	public String getFactory()
	{
		return m_factory;
	}

	public void setURL(String url)
	{
		m_url = url;
	}

	public String getURL()
	{
		return m_url;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	public LDAPRepository()
	{
		m_name = null;
		m_url = null;
		m_factory = null;
		m_authUID = null;
		m_authPWD = null;
		m_authType = null;
		// Admin access is on unless it is turned off.
		m_adminAccess = true;
		m_timeLimit = null;
		m_domainNames = null;
		m_roleNames = null;
		m_domainNames = new ArrayList(5);
		m_roleNames = new ArrayList(5);
	}
}
