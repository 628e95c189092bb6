/*
 * Converts an LDAPRoleInfo to and from a flat string in which each field sits between a short
 * begin tag and end tag. toString writes twelve fields in a fixed order. valueOf finds each tag
 * pair by its first occurrence, so field order does not matter when reading, but a value that
 * contains one of the tags would be cut short. Only the repository name is required when reading;
 * every other field is optional and keeps its initial value when absent. The remaining methods
 * report the handled class and the type name.
 */
package com.evneren.eportal.user.ldap.type;

import com.evneren.eportal.type.ETPortalComplex;
import com.evneren.eportal.user.ldap.LDAPRoleInfo;
import com.evneren.type.ETList;
import com.evneren.type.ETTypeManager;

import javax.naming.directory.SearchControls;

public class ETLDAPRoleInfo extends ETPortalComplex {

	/**
	 * Holds the Class object for LDAPRoleInfo; getClassOfType fills it on the first call and
	 * reuses it on later calls.
	 */
	static Class ldapRoleInfoClass;
	/**
	 * Tag pairs are listed in the order toString writes them.
	 */
	private static String BEGIN_REPOSITORY_NAME = "<RpName>";
	private static String END_REPOSITORY_NAME = "</RpName>";
	private static String BEGIN_ROLE = "<Role>";
	private static String END_ROLE = "</Role>";
	private static String BEGIN_BASE = "<Bs>";
	private static String END_BASE = "</Bs>";
	private static String BEGIN_SEARCH_SCOPE = "<Scp>";
	private static String END_SEARCH_SCOPE = "</Scp>";
	private static String BEGIN_COUNT_LIMIT = "<Cl>";
	private static String END_COUNT_LIMIT = "</Cl>";
	private static String BEGIN_TIME_LIMIT = "<Tl>";
	private static String END_TIME_LIMIT = "</Tl>";
	private static String BEGIN_GROUPID_ATTR = "<Gid>";
	private static String END_GROUPID_ATTR = "</Gid>";
	private static String BEGIN_MEMBER_ATTR = "<Mbr>";
	private static String END_MEMBER_ATTR = "</Mbr>";
	private static String BEGIN_UID_ATTR_PREFIX = "<UAP>";
	private static String END_UID_ATTR_PREFIX = "</UAP>";
	private static String BEGIN_UID_ATTR_SUFFIX = "<UAS>";
	private static String END_UID_ATTR_SUFFIX = "</UAS>";
	private static String BEGIN_OBJECTCLASS = "<OC>";
	private static String END_OBJECTCLASS = "</OC>";
	private static String BEGIN_FILTER = "<Ftr>";
	private static String END_FILTER = "</Ftr>";

	private static final ETList LIST_TYPE = new ETList();

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
	 * only the message, so callers need no try block.
	 */
	static Class loadNamedClass(String name){
		try{
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex){
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Builds a new LDAPRoleInfo from a string written by toString. Each field is the text between
	 * the end of its begin tag and the start of its end tag. For example, in
	 * "<RpName>ldap1</RpName>" index is 0 + 8 = 8 and endIndex is 13, which gives "ldap1". A field
	 * whose tags are missing or enclose nothing is not set.
	 */
	public Object valueOf(String string, ETTypeManager manager) {

		Object value = null;

		// Get the repository name
		int index = string.indexOf(BEGIN_REPOSITORY_NAME) + BEGIN_REPOSITORY_NAME.length();
		int endIndex = string.indexOf(END_REPOSITORY_NAME);

		// With no tags, index becomes -1 + 8 = 7 and endIndex is -1; an empty name makes index
		// equal endIndex. Either way the result is null rather than a partly filled object.
		if (index >= endIndex)
			return value; // invalid info

		LDAPRoleInfo ldapRole = new LDAPRoleInfo();
		ldapRole.setRepositoryName(string.substring(index, endIndex));

		// Get the Role
		index = string.indexOf(BEGIN_ROLE) + BEGIN_ROLE.length();
		endIndex = string.indexOf(END_ROLE);

		if (index < endIndex)
			ldapRole.setRootRole(string.substring(index, endIndex));

		// Get the base
		index = string.indexOf(BEGIN_BASE) + BEGIN_BASE.length();
		endIndex = string.indexOf(END_BASE);

		if (index < endIndex)
			ldapRole.setBase(string.substring(index, endIndex));

		// Get the search scope
		index = string.indexOf(BEGIN_SEARCH_SCOPE) + BEGIN_SEARCH_SCOPE.length();
		endIndex = string.indexOf(END_SEARCH_SCOPE);

		// A scope that is not an integer falls back to one-level search. A missing or empty scope
		// tag leaves the scope untouched.
		if (index < endIndex) {
			try {
				ldapRole.setSearchScope(Integer.parseInt(string.substring(index, endIndex)));
			} catch (Exception e) {
				ldapRole.setSearchScope(SearchControls.ONELEVEL_SCOPE);
			} // catch
		}

		// Get the count limit
		index = string.indexOf(BEGIN_COUNT_LIMIT) + BEGIN_COUNT_LIMIT.length();
		endIndex = string.indexOf(END_COUNT_LIMIT);

		// Unlike the scope, a non-numeric count or time limit is simply dropped.
		if (index < endIndex) {
			try {
				ldapRole.setCountLimit(Integer.parseInt(string.substring(index, endIndex)));
			} catch (Exception e) {
				// will remain default setting
			} // catch
		}

		// Get the Time limit
		index = string.indexOf(BEGIN_TIME_LIMIT) + BEGIN_TIME_LIMIT.length();
		endIndex = string.indexOf(END_TIME_LIMIT);

		if (index < endIndex) {
			try {
				ldapRole.setTimeLimit(Integer.parseInt(string.substring(index, endIndex)));
			} catch (Exception e) {
				// will remain default setting
			} // catch
		}

		// Get the Group Id attribute
		index = string.indexOf(BEGIN_GROUPID_ATTR) + BEGIN_GROUPID_ATTR.length();
		endIndex = string.indexOf(END_GROUPID_ATTR);

		if (index < endIndex)
			ldapRole.setGroupIDAttribute(string.substring(index, endIndex));

		// Get the Member attribute
		index = string.indexOf(BEGIN_MEMBER_ATTR) + BEGIN_MEMBER_ATTR.length();
		endIndex = string.indexOf(END_MEMBER_ATTR);

		if (index < endIndex)
			ldapRole.setMemberAttribute(string.substring(index, endIndex));

		// Get the UID Attr Prefix
		index = string.indexOf(BEGIN_UID_ATTR_PREFIX) + BEGIN_UID_ATTR_PREFIX.length();
		endIndex = string.indexOf(END_UID_ATTR_PREFIX);

		if (index < endIndex)
			ldapRole.setUIDAttrPrefix(string.substring(index, endIndex));

		// Get the UID Attr Suffix
		index = string.indexOf(BEGIN_UID_ATTR_SUFFIX) + BEGIN_UID_ATTR_SUFFIX.length();
		endIndex = string.indexOf(END_UID_ATTR_SUFFIX);

		if (index < endIndex)
			ldapRole.setUIDAttrSuffix(string.substring(index, endIndex));

		// Get the Object class
		index = string.indexOf(BEGIN_OBJECTCLASS) + BEGIN_OBJECTCLASS.length();
		endIndex = string.indexOf(END_OBJECTCLASS);

		if (index < endIndex)
			ldapRole.setObjectClass(string.substring(index, endIndex));

		// Get the Filter
		index = string.indexOf(BEGIN_FILTER) + BEGIN_FILTER.length();
		endIndex = string.indexOf(END_FILTER);

		// An empty filter, which is what toString writes for a null one, has index equal to
		// endIndex, so it is not set.
		if (index < endIndex)
			ldapRole.setFilter(string.substring(index, endIndex));

		return ldapRole;

	} // valueOf

	/**
	 * Serialises every field in the tag order that valueOf reads. The argument must be an
	 * LDAPRoleInfo, or the cast throws ClassCastException.
	 */
	public String toString(Object object, ETTypeManager manager) {

		LDAPRoleInfo ldapRole = (LDAPRoleInfo) object;

		StringBuffer buf = new StringBuffer();
		buf.append(BEGIN_REPOSITORY_NAME).append(ldapRole.getRepositoryName()).append(END_REPOSITORY_NAME)
				.append(BEGIN_ROLE).append(ldapRole.getRootRole()).append(END_ROLE).append(BEGIN_BASE).append(
						ldapRole.getBase()).append(END_BASE).append(BEGIN_SEARCH_SCOPE).append(
								ldapRole.getSearchScope()).append(END_SEARCH_SCOPE).append(BEGIN_COUNT_LIMIT).append(
										ldapRole.getCountLimit()).append(END_COUNT_LIMIT).append(BEGIN_TIME_LIMIT)
				.append(ldapRole.getTimeLimit()).append(END_TIME_LIMIT).append(BEGIN_GROUPID_ATTR).append(
						ldapRole.getGroupIDAttribute()).append(END_GROUPID_ATTR).append(BEGIN_MEMBER_ATTR).append(
								ldapRole.getMemberAttribute()).append(END_MEMBER_ATTR).append(BEGIN_UID_ATTR_PREFIX)
				.append(ldapRole.getUIDAttrPrefix()).append(END_UID_ATTR_PREFIX).append(BEGIN_UID_ATTR_SUFFIX).append(
						ldapRole.getUIDAttrSuffix()).append(END_UID_ATTR_SUFFIX).append(BEGIN_OBJECTCLASS).append(
								ldapRole.getObjectClass()).append(END_OBJECTCLASS).append(BEGIN_FILTER);

		// Of all the fields, only the filter has a null check; a null filter is written as an
		// empty string, which valueOf then skips.
		String filter = "";
		if (ldapRole.getFilter() != null)
			filter = ldapRole.getFilter();

		buf.append(filter).append(END_FILTER);

		return buf.toString();

	} // toString

	/**
	 * Accepts any LDAPRoleInfo, including subclasses, and rejects null because instanceof is false
	 * for null.
	 */
	public boolean isObjectSupported(Object object) {
		if (object instanceof LDAPRoleInfo)
			return true;
		return false;

	} // isObjectSupported

	/**
	 * Loads the class by name on the first call and returns the cached value after that.
	 */
	public Class getClassOfType() {
		if (ldapRoleInfoClass == null) {
			ldapRoleInfoClass = loadNamedClass("com.evneren.eportal.user.ldap.LDAPRoleInfo");

		}
		return ldapRoleInfoClass;
	}

	public String getNameOfType() {
		return "LDAPRolInfo";
	}

}
