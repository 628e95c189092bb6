/*
 * Converts LDAPRepository settings to and from a tagged string in the same style: name, URL,
 * factory, bind UID, password, auth type, an admin-access flag and a time limit. The password
 * passes through CustomPasswordCrypter, which toString uses to encrypt it and valueOf to decrypt
 * it, so the string holds the crypter's output rather than the object's value. A missing or empty
 * name makes valueOf return null.
 */
package com.evneren.eportal.user.ldap.type;

import com.evneren.eportal.crypto.CustomPasswordCrypter;
import com.evneren.eportal.type.ETPortalComplex;
import com.evneren.eportal.user.ldap.LDAPRepository;
import com.evneren.type.ETList;
import com.evneren.type.ETTypeManager;

/**
 * This is the type used to read and write LDAP repository information.
 */
public class ETLDAPRepository extends ETPortalComplex {

	private static String END_TIME_LIMIT = "</Tl>";
	private static String BEGIN_TIME_LIMIT = "<Tl>";
	/**
	 * This is a lone flag, not one half of a pair: if it appears anywhere in the string, admin
	 * access is off, and toString writes it only in that case.
	 */
	private static String NO_ADMIN_ACCESS = "</Acs>";
	private static String END_AUTH_TYPE = "</AT>";
	private static String BEGIN_AUTH_TYPE = "<AT>";
	private static String END_AUTH_PWD = "</Pwd>";
	private static String BEGIN_AUTH_PWD = "<Pwd>";
	private static String END_AUTH_UID = "</Uid>";
	private static String BEGIN_AUTH_UID = "<Uid>";
	private static String END_FACTORY = "</Fr>";
	private static String BEGIN_FACTORY = "<Fr>";
	private static String END_URL = "</URL>";
	private static String BEGIN_URL = "<URL>";
	private static String END_NAME = "</Name>";
	private static String BEGIN_NAME = "<Name>";
	private static final ETList LIST_TYPE = new ETList();

	static Class ldapRepositoryClass;

	public ETLDAPRepository() {
		super();
	}

    static Class findClassByName( String name ) {
        try {
            return Class.forName( name );
        } catch( ClassNotFoundException excp ) {
            throw new NoClassDefFoundError( excp.getMessage() );
        }
    }

	public Object valueOf(String value, ETTypeManager manager) {
		LDAPRepository obj = null;
		int start, end;

		start = value.indexOf(BEGIN_NAME) + BEGIN_NAME.length();
		end = value.indexOf(END_NAME);
		if (start >= end) {
			return null;
		}
		obj = new LDAPRepository();
		obj.setName(value.substring(start, end));

		start = value.indexOf(BEGIN_URL) + BEGIN_URL.length();
		end = value.indexOf(END_URL);
		if (start < end) {
			obj.setURL(value.substring(start, end));
		}

		start = value.indexOf(BEGIN_FACTORY) + BEGIN_FACTORY.length();
		end = value.indexOf(END_FACTORY);
		if (start < end) {
			obj.setFactory(value.substring(start, end));
		}

		start = value.indexOf(BEGIN_AUTH_UID) + BEGIN_AUTH_UID.length();
		end = value.indexOf(END_AUTH_UID);
		if (start < end) {
			obj.setAuthUID(value.substring(start, end));
		}

		start = value.indexOf(BEGIN_AUTH_PWD) + BEGIN_AUTH_PWD.length();
		end = value.indexOf(END_AUTH_PWD);
		if (start < end) {
			// Decryption runs only on a non-empty value, so the empty <Pwd></Pwd> written for a
			// null password leaves the field unset.
			obj.setAuthPWD(new CustomPasswordCrypter().decrypt(value.substring(start, end)));
		}

		start = value.indexOf(BEGIN_AUTH_TYPE) + BEGIN_AUTH_TYPE.length();
		end = value.indexOf(END_AUTH_TYPE);
		if (start < end) {
			obj.setAuthenticationType(value.substring(start, end));
		}

		// Without the flag, the object keeps LDAPRepository's own admin-access default, because
		// this method never sets the flag to true.
		if (value.indexOf(NO_ADMIN_ACCESS) >= 0) {
			obj.setAdminAccess(false);
		}

		start = value.indexOf(BEGIN_TIME_LIMIT) + BEGIN_TIME_LIMIT.length();
		end = value.indexOf(END_TIME_LIMIT);
		if (start < end) {
			// The time limit stays a string here, unlike the integer limits of the domain-info
			// type.
			obj.setTimeLimit(value.substring(start, end));
		}

		return obj;
	}

	/**
	 * A null UID or password is written as an empty pair of markers, which valueOf skips. URL,
	 * factory and auth type are appended unconditionally, so a null among them becomes the text
	 * "null".
	 */
	public String toString(Object obj, ETTypeManager manager) {
		LDAPRepository value = (LDAPRepository) obj;
		StringBuffer sb;
		String uid = "";
		String admin = "";
		String pwd = "";
		String timeLimit = "";

		if (value.getAuthUID() != null) {
			uid = value.getAuthUID();
		}

		if (value.getAuthPWD() != null) {
			pwd = new CustomPasswordCrypter().encrypt(value.getAuthPWD());
		}

		if (!value.hasAdminAccess()) {
			admin = NO_ADMIN_ACCESS;
		}

		// A time limit equal to the text "null" is treated like a real null, and its markers are
		// left out.
		if( value.getTimeLimit() != null && !value.getTimeLimit().equals("null") ) {
            timeLimit = new StringBuffer().append(BEGIN_TIME_LIMIT).append(value.getTimeLimit()).append(END_TIME_LIMIT).toString();
        }

		sb = new StringBuffer();
		sb.append(BEGIN_NAME).append(value.getName()).append(END_NAME).append(BEGIN_URL).append(value.getURL()).append(END_URL).append(
			BEGIN_FACTORY).append(
			value.getFactory()).append(END_FACTORY).append(BEGIN_AUTH_UID).append(uid).append(END_AUTH_UID).append(
			BEGIN_AUTH_PWD).append(pwd).append(END_AUTH_PWD).append(BEGIN_AUTH_TYPE).append(
			value.getAuthenticationType()).append(END_AUTH_TYPE).append(admin).append( timeLimit );

		return sb.toString();
	}

	public boolean isObjectSupported(Object obj) {
		return (obj instanceof LDAPRepository);
	}

	/**
	 * Lazily resolved and cached in a static field shared by all instances.
	 */
	public Class getClassOfType() {
		if (ldapRepositoryClass == null)
			ldapRepositoryClass = findClassByName("com.evneren.eportal.user.ldap.LDAPRepository");

		return ldapRepositoryClass;
	}

	public String getNameOfType() {
		return "LDAPRep";
	}
}
