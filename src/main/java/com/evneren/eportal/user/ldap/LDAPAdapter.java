/*
 * Read-only view of LDAP search settings: base, scope, filter, object class, returned attributes,
 * count and time limits, repository name.
 */
package com.evneren.eportal.user.ldap;

public interface LDAPAdapter
{
	public abstract int getTimeLimit();

	public abstract int getCountLimit();

	public abstract String[] getSearchAttributes();

	public abstract String getObjectClass();

	public abstract String getFilter();

	public abstract int getSearchScope();

	public abstract String getBase();

	public abstract String getRepositoryName();
}
