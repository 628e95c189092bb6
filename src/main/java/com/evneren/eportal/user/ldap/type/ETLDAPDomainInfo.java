/*
 * Converts LDAPDomainInfo objects to and from a compact tagged string, where each field sits
 * between a short opening and closing marker such as <Dom> and </Dom>. toString writes the markers
 * in a fixed order, while valueOf finds each field's markers on their own, so field order in the
 * input does not matter when reading. The repository name is required: without it valueOf yields
 * null. isObjectSupported and getClassOfType tie this converter to LDAPDomainInfo values.
 */
package com.evneren.eportal.user.ldap.type;

import javax.naming.directory.SearchControls;

import com.evneren.eportal.type.ETPortalComplex;
import com.evneren.eportal.user.ldap.LDAPDomainInfo;
import com.evneren.type.ETList;
import com.evneren.type.ETTypeManager;

/**
 * This is the type used to read and write LDAP domain information.
 */
public class ETLDAPDomainInfo extends ETPortalComplex {

	/**
	 * Each BEGIN_/END_ pair brackets one field, and toString and valueOf must use identical pairs,
	 * since stored strings are read back by searching for these exact markers.
	 */
	private static String END_FILTER = "</Frs>";
	private static String BEGIN_FILTER = "<Frs>";
	private static String END_OBJECTCLASS = "</OC>";
	private static String BEGIN_OBJECTCLASS = "<OC>";
	private static String END_SESSION_EXTENSION = "</SE>";
	private static String BEGIN_SESSION_EXTENSION = "<SE>";
	private static String END_SESSION_LEASE = "</SL>";
	private static String BEGIN_SESSION_LEASE = "<SL>";
	private static String END_DEFAULT_ROLE = "</Dr>";
	private static String BEGIN_DEFAULT_ROLE = "<Dr>";
	private static String END_AUTHENTICATOR = "</Ar>";
	private static String BEGIN_AUTHENTICATOR = "<Ar>";
	private static String END_AUTH_TYPE = "</AT>";
	private static String BEGIN_AUTH_TYPE = "<AT>";
	private static String END_UID_SUFFIX = "</Usf>";
	private static String BEGIN_UID_SUFFIX = "<Usf>";
	private static String END_UID_PREFIX = "</Upf>";
	private static String BEGIN_UID_PREFIX = "<Upf>";
	private static String END_UID_ATTR = "</Uid>";
	private static String BEGIN_UID_ATTR = "<Uid>";
	private static String END_TIME_LIMIT = "</Tl>";
	private static String BEGIN_TIME_LIMIT = "<Tl>";
	private static String END_COUNT_LIMIT = "</Cl>";
	private static String BEGIN_COUNT_LIMIT = "<Cl>";
	private static String END_SEARCH_SCOPE = "</Scp>";
	private static String BEGIN_SEARCH_SCOPE = "<Scp>";
	private static String END_BASE = "</Bs>";
	private static String BEGIN_BASE = "<Bs>";
	private static String END_DOMAIN = "</Dom>";
	private static String BEGIN_DOMAIN = "<Dom>";
	private static String END_REPOSITORY_NAME = "</RpName>";
	private static String BEGIN_REPOSITORY_NAME = "<RpName>";
	private static final ETList LIST_TYPE = new ETList();

	/**
	 * Class of LDAPDomainInfo, filled lazily by getClassOfType and shared by all instances.
	 */
	static Class ldapDomainInfoClass;

	public ETLDAPDomainInfo() {
		super();
	}

    /**
     * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError, so
     * callers need no checked-exception handling.
     */
    static Class findClassByName( String name ) {
        try {
            return Class.forName( name );
        } catch( ClassNotFoundException excp ) {
            throw new NoClassDefFoundError( excp.getMessage() );
        }
    }

	/**
	 * Builds a new LDAPDomainInfo from the tagged string. For each field, start is the index just
	 * past its opening marker and end is the index of its closing marker, and the field is set
	 * only when start < end. When a field's markers are absent, indexOf returns -1, so for <Dom>
	 * start = -1 + 5 = 4 and end = -1, and the field keeps the new object's initial value. An
	 * empty value such as <Dom></Dom> gives start == end and is skipped too.
	 */
	public Object valueOf(String value, ETTypeManager manager) {
		LDAPDomainInfo obj = null;
		int start, end;

		// Example: for "<RpName>r1</RpName>..." start = 0 + 8 = 8 and end = 10, giving "r1"; an
		// absent or empty name returns null before any object is built.
		start = value.indexOf(BEGIN_REPOSITORY_NAME) + BEGIN_REPOSITORY_NAME.length();
		end = value.indexOf(END_REPOSITORY_NAME);
		if (start >= end) {
			return null;
		}
		obj = new LDAPDomainInfo();
		obj.setRepositoryName(value.substring(start, end));

		start = value.indexOf(BEGIN_DOMAIN) + BEGIN_DOMAIN.length();
		end = value.indexOf(END_DOMAIN);
		if (start < end) {
			obj.setDomain(value.substring(start, end));
		}

		start = value.indexOf(BEGIN_BASE) + BEGIN_BASE.length();
		end = value.indexOf(END_BASE);
		if (start < end) {
			obj.setBase(value.substring(start, end));
		}

		start = value.indexOf(BEGIN_SEARCH_SCOPE) + BEGIN_SEARCH_SCOPE.length();
		end = value.indexOf(END_SEARCH_SCOPE);
		if (start < end) {
			// A non-numeric scope falls back to one-level search, while a missing or empty scope
			// tag leaves the object's scope untouched.
			try {
				obj.setSearchScope(Integer.parseInt(value.substring(start, end)));
			} catch (Exception excp) {
				// use default scope
				obj.setSearchScope(SearchControls.ONELEVEL_SCOPE);
			}
		}

		start = value.indexOf(BEGIN_COUNT_LIMIT) + BEGIN_COUNT_LIMIT.length();
		end = value.indexOf(END_COUNT_LIMIT);
		if (start < end) {
			// An unparsable count limit is silently ignored and the field keeps its initial value;
			// time limit, session lease and session extension below behave the same way.
			try {
				obj.setCountLimit(Integer.parseInt(value.substring(start, end)));
			} catch (Exception excp) {

			}
		}

		start = value.indexOf(BEGIN_TIME_LIMIT) + BEGIN_TIME_LIMIT.length();
		end = value.indexOf(END_TIME_LIMIT);
		if (start < end) {
			try {
				obj.setTimeLimit(Integer.parseInt(value.substring(start, end)));
			} catch (Exception excp) {

			}
		}

		start = value.indexOf(BEGIN_UID_ATTR) + BEGIN_UID_ATTR.length();
		end = value.indexOf(END_UID_ATTR);
		if (start < end) {
			obj.setUIDAttribute(value.substring(start, end));
		}

		start = value.indexOf(BEGIN_UID_PREFIX) + BEGIN_UID_PREFIX.length();
		end = value.indexOf(END_UID_PREFIX);
		if (start < end) {
			obj.setUIDPrefix(value.substring(start, end));
		}

		start = value.indexOf(BEGIN_UID_SUFFIX) + BEGIN_UID_SUFFIX.length();
		end = value.indexOf(END_UID_SUFFIX);
		if (start < end) {
			obj.setUIDSuffix(value.substring(start, end));
		}

		start = value.indexOf(BEGIN_AUTH_TYPE) + BEGIN_AUTH_TYPE.length();
		end = value.indexOf(END_AUTH_TYPE);
		if (start < end) {
			obj.setAuthenticationType(value.substring(start, end));
		}

		start = value.indexOf(BEGIN_AUTHENTICATOR) + BEGIN_AUTHENTICATOR.length();
		end = value.indexOf(END_AUTHENTICATOR);
		if (start < end) {
			obj.setAuthenticator(value.substring(start, end));
		}

		start = value.indexOf(BEGIN_DEFAULT_ROLE) + BEGIN_DEFAULT_ROLE.length();
		end = value.indexOf(END_DEFAULT_ROLE);
		if (start < end) {
			obj.setDefaultRole(value.substring(start, end));
		}

		start = value.indexOf(BEGIN_SESSION_LEASE) + BEGIN_SESSION_LEASE.length();
		end = value.indexOf(END_SESSION_LEASE);
		if (start < end) {
			try {
				obj.setSessionLease(Integer.parseInt(value.substring(start, end)));
			} catch (Exception excp) {

			}
		}

		start = value.indexOf(BEGIN_SESSION_EXTENSION) + BEGIN_SESSION_EXTENSION.length();
		end = value.indexOf(END_SESSION_EXTENSION);
		if (start < end) {
			try {
				obj.setSessionExtension(Integer.parseInt(value.substring(start, end)));
			} catch (Exception excp) {

			}
		}

		start = value.indexOf(BEGIN_OBJECTCLASS) + BEGIN_OBJECTCLASS.length();
		end = value.indexOf(END_OBJECTCLASS);
		if (start < end) {
			obj.setObjectClass(value.substring(start, end));
		}

		start = value.indexOf(BEGIN_FILTER) + BEGIN_FILTER.length();
		end = value.indexOf(END_FILTER);
		if (start < end) {
			obj.setFilter(value.substring(start, end));
		}

		return obj;
	}

	/**
	 * Writes fields in this order: repository name, domain, base, scope, count and time limits,
	 * UID attribute, optional prefix and suffix, auth type, authenticator, optional default role,
	 * session lease and extension, object class, optional filter. Only filter, default role, UID
	 * prefix and UID suffix are left out when null. Every other field is appended as is, so a null
	 * string is written as the text "null", and valueOf reads it back as that four-letter string.
	 */
	public String toString(Object obj, ETTypeManager manager) {
		// The cast throws ClassCastException for anything but an LDAPDomainInfo; isObjectSupported
		// is the matching check.
		LDAPDomainInfo value = (LDAPDomainInfo) obj;
		StringBuffer sb;
		String filter = "";
		String defaultRole = "";
		String uidPrefix = "";
		String uidSuffix = "";

		// Optional fields are built as complete marker-wrapped pieces first, so a null value
		// leaves no markers at all and valueOf skips it.
		if (value.getFilter() != null) {
			filter = new StringBuffer().append(BEGIN_FILTER).append(value.getFilter()).append(END_FILTER).toString();
		}

		if (value.getDefaultRole() != null) {
			defaultRole =
				new StringBuffer().append(BEGIN_DEFAULT_ROLE).append(value.getDefaultRole()).append(END_DEFAULT_ROLE).toString();
		}

		if (value.getUIDPrefix() != null) {
			uidPrefix = new StringBuffer().append(BEGIN_UID_PREFIX).append(value.getUIDPrefix()).append(END_UID_PREFIX).toString();
		}

		if (value.getUIDSuffix() != null) {
			uidSuffix = new StringBuffer().append(BEGIN_UID_SUFFIX).append(value.getUIDSuffix()).append(END_UID_SUFFIX).toString();
		}

		sb = new StringBuffer();
		sb.append(BEGIN_REPOSITORY_NAME).append(value.getRepositoryName()).append(END_REPOSITORY_NAME).append(BEGIN_DOMAIN).append(
			value.getDomain()).append(END_DOMAIN).append(BEGIN_BASE).append(value.getBase()).append(END_BASE).append(
			BEGIN_SEARCH_SCOPE).append(
			value.getSearchScope()).append(END_SEARCH_SCOPE).append(BEGIN_COUNT_LIMIT).append(value.getCountLimit()).append(
			END_COUNT_LIMIT).append(BEGIN_TIME_LIMIT).append(value.getTimeLimit()).append(END_TIME_LIMIT).append(
			BEGIN_UID_ATTR).append(value.getUIDAttribute()).append(END_UID_ATTR).append(uidPrefix).append(uidSuffix).append(
			BEGIN_AUTH_TYPE).append(value.getAuthenticationType()).append(END_AUTH_TYPE).append(BEGIN_AUTHENTICATOR).append(
			value.getAuthenticator()).append(END_AUTHENTICATOR).append(defaultRole).append(BEGIN_SESSION_LEASE).append(
			value.getSessionLease()).append(END_SESSION_LEASE).append(BEGIN_SESSION_EXTENSION).append(
			value.getSessionExtension()).append(END_SESSION_EXTENSION).append(BEGIN_OBJECTCLASS).append(
			value.getObjectClass()).append(END_OBJECTCLASS).append(filter);

		return sb.toString();
	}

	public boolean isObjectSupported(Object obj) {
		return (obj instanceof LDAPDomainInfo);
	}

	/**
	 * Resolves the class by name on the first call and returns the cached result after that.
	 */
	public Class getClassOfType() {
		if (ldapDomainInfoClass == null)
			ldapDomainInfoClass = findClassByName("com.evneren.eportal.user.ldap.LDAPDomainInfo");

		return ldapDomainInfoClass;
	}

	public String getNameOfType() {
		return "LDAPDomInfo";
	}
}
