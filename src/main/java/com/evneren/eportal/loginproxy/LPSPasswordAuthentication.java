package com.evneren.eportal.loginproxy;

import java.io.Serializable;

/**
 * Base class for password based authentications, holding a user name,
 * a password and an optional authentication name.
 */
public abstract class LPSPasswordAuthentication implements Serializable {

	/**
	 * Package-private, so only subclasses in this package can implement it and be concrete.
	 */
	abstract String getAuthenticationType();

	/** The authentication name for this object */
	private String m_authName;
	/** The user name for this object */
	private String m_userName;
	/** The password for this object */
	private char[] m_password;

	/**
	* Get the distinguishing authName of this authentication, if any
	*/
	public String getAuthName() {
		return m_authName;
	}

	/**
	* Set a authName for this authentication, used to distinguish
	* this token from others of the same type.
	*/
	public void setAuthName(String authName) {
		m_authName = authName;
	}

	public void setUserName(String userName) {
		m_userName = userName;
	}

	public String getUserName() {
		return m_userName;
	}
	public void setPassword(String password) {
		if (password != null) {
			// Null becomes an empty array, so getPassword never returns null.
			m_password = password.toCharArray();
		} else {
			m_password = new char[0];
		}
	}

	public void setPassword(char[] password) {
		if (password != null) {
			// Cloned so later changes to the caller's array do not alter the stored password.
			m_password = password.clone();
		} else {
			m_password = new char[0];
		}

	}

	public char[] getPassword() {
		// Returns the stored array itself, so changes made by the caller alter this object's
		// password.
		return m_password;
	}

	/** Placeholder for subclasses; does nothing here. */
	public void setAuthInfoClass(String classname) {

	}

	/** Placeholder for subclasses; returns null here. */
	public String getAuthInfoClass() {
		return null;
	}

	/** This is the default construction place holder */
	public LPSPasswordAuthentication() {
		// User name and password start non-null; the auth name starts null.
		m_userName = "";
		m_password = new char[0];
	}

	/**
	 * Creates a new authentication using a USER/PASS pair,
	 * and an authentication authName.
	 *
	 * @param userName the user name
	 * @param authName the authentication authName
	 * @param password the user password
	 */
	public LPSPasswordAuthentication(String userName, String authName, char[] password) {
		// The auth name is set after the pair; the two-argument constructors leave it null.
		this(userName, password);
		setAuthName(authName);
	}

	/**
	 * Creates a new authentication using a USER/PASS pair.
	 *
	 * @param userName the user name
	 * @param password the user password
	 */
	public LPSPasswordAuthentication(String userName, String password) {
		setUserName(userName);
		setPassword(password);
	}

	/**
	 * Creates a new authentication using a user name
	 * and password
	 *
	 * @param userName the user name
	 * @param password the user password
	 */
	public LPSPasswordAuthentication(String userName, char[] password) {
		setUserName(userName);
		setPassword(password);
	}
}
