package com.evneren.eportal.loginproxy.securitynodes;

import java.net.Socket;
import java.net.URL;

/**
 * <p>
 * A security node
 * who's security model is based off of basic Usernames and Passwords
 * </p>
 * 
 */
public class BasicSecurityNode extends LPSSecurityNode { 
 
	private String m_password;
	private String m_username;
	
	/**
	 * @param password The password to set.
	 */
	public void setPassword(String password) {
		m_password = password;
	}

	/**
	 * @return Returns the password.
	 */
	public String getPassword() {
		return m_password;
	}

	/**
	 * @param username The username to set.
	 */
	public void setUsername(String username) {
		m_username = username;
	}

	/**
	 * @return Returns the username.
	 */
	public String getUsername() {
		return m_username;
	}

	private boolean isValid(String data) {
		return true;
	}

	/**
	 * Processes a request; always accepts it.
	 */
	public boolean processRequest(URL url, Socket s) {
		boolean ret = true;
		
		return ret;
	}
}
