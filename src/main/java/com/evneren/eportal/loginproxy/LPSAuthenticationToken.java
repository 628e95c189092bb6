package com.evneren.eportal.loginproxy;

import com.evneren.eportal.crypto.CustomPasswordCrypter;
import com.evneren.eportal.crypto.ICrypter;

/**
 * This is LPSAuthenticationToken is a LPSPasswordAuthentication implementation that
 * adds number of convenience functions.
 */
public class LPSAuthenticationToken extends LPSPasswordAuthentication {

	private LPSAuthentication m_auth;
	private String m_hostName;
	private String m_passwordString;
	/** password crypter */
	private static ICrypter c_pwCrypter = new CustomPasswordCrypter();

	/**
	 * Sets the value of the specified attribute
	 *
	 * @param name the attribute name
	 * @param value the attribute value
	 */
	public void setValue(String name, String value) {
		// Attributes are read and written through the definition against m_auth, so m_auth must be
		// set first; only the protected constructor sets it.
		getAuthDefinition().setValue(name, value, m_auth, AuthProperty.USAGE_MODE);
	}

	/**
	 * Gets the value of the specified attribute
	 *
	 * @param name the attribute name
	 */
	public String getValue(String name) {
		return getAuthDefinition().getValue(name, m_auth, AuthProperty.USAGE_MODE);
	}

	/**
	 * Returns the definition for this authentication.
	 */
	public AuthDefinition getAuthDefinition() {
		// All attribute accessors and getAuthenticationType pass through here, so a token built
		// with a null auth fails on every one of them.
		return m_auth.getAuthDefinition();
	}

	/**
	 * Set the host name associated with this authentication.
	 */
	public void setHostName(String hostName) {
		m_hostName = hostName;
	}

	/**
	 * Get the host name associated with this authentication.
	 */
	public String getHostName() {
		return m_hostName;
	}

	/** Return the name of this authentication's definition */
	public String getAuthenticationType() {
		return getAuthDefinition().getName();
	}

	/**
	 * Gets the password string for persistence.  The string
	 * returned is encrypted.
	 */
	public String getPasswordForPersistence() {
		String passwordString = getPasswordString();
		// Before any setPassword call m_passwordString is null and null is returned unencrypted;
		// after setPassword(null) it is "" and gets encrypted.
		if (passwordString != null) {
			passwordString = c_pwCrypter.encrypt(passwordString);
		}
		return passwordString;
	}

   	public String getPasswordString() {
   		return m_passwordString;
   	}

	/**
	 * Sets the password from an encrypted password retrieved
	 * from getPasswordForPersistence.
	 */
	public void setPasswordFromPersistence(String passwordString) {
		if (passwordString != null) {
			// Inverse of getPasswordForPersistence; a null input reaches setPassword, which stores
			// "".
			passwordString = c_pwCrypter.decrypt(passwordString);
		}
		setPassword(passwordString);
	}

   	public void setPassword(char[] password) {
		if (password == null) {
			// Null becomes "" so the String copy and the superclass char array stay in step.
			setPassword("");
		} else {
	   		setPassword(new String(password));
	   	}
   	}


   	public void setPassword(String password) {
   		if (password == null) {
   			password = "";
   		}
   		// The String copy is kept beside the superclass char array, so both must be written
   		// together here.
   		m_passwordString = password;
   		super.setPassword(password);
   	}

   	//----------
	//   INIT
	//----------
	protected LPSAuthenticationToken(LPSAuthentication auth) {
		// Runs the private constructor, which callers outside this class cannot reach.
		this();
		m_auth = auth;
	}

	/**
	 * Do not allow users of this class to create instances directly.
	 */
	private LPSAuthenticationToken() {
	}
}
