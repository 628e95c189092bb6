/*
 * Holds the settings for one LDAP domain: where and how to search for user entries, how to build
 * and check user IDs, and session timing. The constructor fills every field with a default, and
 * the setters then override single values. Through LDAPAdapter, callers read the search settings,
 * and the single search attribute is derived from the UID attribute. The repository name ties the
 * domain to an LDAPRepository, whose addLDAPDomainInfo records only the domain name from this
 * object.
 */
package com.evneren.eportal.user.ldap;

import java.io.Serializable;

import javax.naming.directory.SearchControls;

public class LDAPDomainInfo
	implements Serializable, LDAPAdapter
{
	private String m_repositoryName;
	private String m_domainName;
	private String m_base;
	private int m_searchScope;
	private int m_countLimit;
	private int m_timeLimit;
	private String m_objectClass;
	private String m_filter;
	private String m_uidAttribute;
	private String m_uidPrefix;
	private String m_uidSuffix;
	private String m_authType;
	private String m_defaultRole;
	private String m_authenticator;
	private int m_sessionLease;
	private int m_sessionExtension;
	static String DEFAULT_OBJECT_CLASS = "person";
	static String UID_ATTR = "uid";
	static String DEFAULT_AUTH_TYPE = "simple";
	static String DEFAULT_AUTHENTICATOR = "com.evneren.eportal.session.impl.LDAPSessionAuthenticator";

	public void setRepositoryName(String name)
	{
		m_repositoryName = name;
	}

	public String getRepositoryName()
	{
		return m_repositoryName;
	}

	/**
	 * Builds a new one-element array on each call, so changing it leaves this object untouched;
	 * its only entry is the current UID attribute, "uid" unless it was changed, and it is null if
	 * the attribute was set to null.
	 */
	public String[] getSearchAttributes()
	{
		String searchAttributes[] = new String[1];
		searchAttributes[0] = getUIDAttribute();
		return searchAttributes;
	}

	public void setSessionExtension(int value)
	{
		m_sessionExtension = value;
	}

	public int getSessionExtension()
	{
		return m_sessionExtension;
	}

	public void setSessionLease(int value)
	{
		m_sessionLease = value;
	}

	public int getSessionLease()
	{
		return m_sessionLease;
	}

	public void setDefaultRole(String rolePath)
	{
		m_defaultRole = rolePath;
	}

	public String getDefaultRole()
	{
		return m_defaultRole;
	}

	public void setAuthenticator(String classPath)
	{
		m_authenticator = classPath;
	}

	public String getAuthenticator()
	{
		return m_authenticator;
	}

	public void setAuthenticationType(String authType)
	{
		m_authType = authType;
	}

	public String getAuthenticationType()
	{
		return m_authType;
	}

	public void setUIDAttribute(String attr)
	{
		m_uidAttribute = attr;
	}

	public String getUIDAttribute()
	{
		return m_uidAttribute;
	}

	public void setUIDSuffix(String suffix)
	{
		m_uidSuffix = suffix;
	}

	public String getUIDSuffix()
	{
		return m_uidSuffix;
	}

	public void setUIDPrefix(String prefix)
	{
		m_uidPrefix = prefix;
	}

	public String getUIDPrefix()
	{
		return m_uidPrefix;
	}

	public void setObjectClass(String objectClass)
	{
		m_objectClass = objectClass;
	}

	public String getObjectClass()
	{
		return m_objectClass;
	}

	public void setFilter(String filter)
	{
		m_filter = filter;
	}

	public String getFilter()
	{
		return m_filter;
	}

	public void setTimeLimit(int time)
	{
		m_timeLimit = time;
	}

	public int getTimeLimit()
	{
		return m_timeLimit;
	}

	public void setCountLimit(int count)
	{
		m_countLimit = count;
	}

	public int getCountLimit()
	{
		return m_countLimit;
	}

	public void setSearchScope(int scope)
	{
		m_searchScope = scope;
	}

	public int getSearchScope()
	{
		return m_searchScope;
	}

	public void setBase(String base)
	{
		m_base = base;
	}

	public String getBase()
	{
		return m_base;
	}

	public void setDomain(String domain)
	{
		m_domainName = domain;
	}

	public String getDomain()
	{
		return m_domainName;
	}

	/**
	 * Search-related defaults are chosen here, so a domain needs at least a base, and usually a
	 * filter, before it can be searched.
	 */
	public LDAPDomainInfo()
	{
		m_repositoryName = null;
		m_domainName = null;
		m_base = null;
		m_objectClass = DEFAULT_OBJECT_CLASS;
		// One-level scope matches only direct children of the base entry, not the base itself or
		// deeper descendants.
		m_searchScope = SearchControls.ONELEVEL_SCOPE;
		// SearchControls reads a count or time limit of 0 as no limit.
		m_countLimit = 0;
		m_timeLimit = 0;
		m_filter = null;
		m_uidAttribute = UID_ATTR;
		m_uidPrefix = null;
		m_uidSuffix = null;
		// Values such as "simple" are JNDI authentication mechanism names.
		m_authType = DEFAULT_AUTH_TYPE;
		// The authenticator is held as a fully qualified class name string rather than as an
		// instance.
		m_authenticator = DEFAULT_AUTHENTICATOR;
		m_defaultRole = null;
		// Lease and extension both start at 1800, in whatever unit the session code applies.
		m_sessionLease = 1800;
		m_sessionExtension = 1800;
	}
}
