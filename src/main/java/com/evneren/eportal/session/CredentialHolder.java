/*
 * Gathers the user id, domain, role, password and client host and agent of one login, and turns
 * them into a User or Actor through UserPackageToolkit. The password is kept in the same string
 * property map as any other named credential, under the key "password", so setPassword and
 * setProperty("password", ...) change the same entry.
 */
package com.evneren.eportal.session;

import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserPackageToolkit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CredentialHolder implements Serializable {
	private String m_userid;
	private String m_domainName;
    private String m_roleRef;
	/**
	 * Created by the no-argument constructor, which each other constructor runs first, so
	 * setPassword can put into it at once.
	 */
	private Map m_credentials;
    private String m_host;

    private String m_agent;
	
	public String getUserAgent() {
        return m_agent;
    }

    public void setUserAgent(String userAgent) {
        m_agent = userAgent;
    }

    public String getHost() {
        return m_host;
    }

    public void setHost(String host) {
        m_host = host;
    }

    public void setProperty(String name, String prop) {
		m_credentials.put(name, prop);
	}
	
	public String getProperty(String name) {
		return (String)m_credentials.get(name);
	}

	/**
	 * Builds a new Actor on each call from the stored role string and domain and user id; with no
	 * role set, null is passed to makeRoleFromAbsoluteString.
	 */
	public Actor getActor() {
		return new Actor(UserPackageToolkit.makeRoleFromAbsoluteString(getRole()),
		                 getUser()
		                );
	}

	public User getUser() {
		return UserPackageToolkit.makeUser(m_domainName, m_userid);
	}
    
    public void setRole(String role) {
        m_roleRef = role;
    }
    
    public String getRole() {
        return m_roleRef;
    }
	
	public void setDomain(String domainName) {
		m_domainName = domainName;
	}
	
	public void setUserid(String userid) {
		m_userid = userid;
	}

	private static final String PASSWORD_ATTR = "password";
	
	public void setPassword(String p) {
		setProperty(PASSWORD_ATTR, p);
	}

	public String getPassword() {
		return getProperty(PASSWORD_ATTR);
	}
	
	private String m_authenticator = null;

	/**
	 * Runs the three-argument constructor, then stores the role.
	 */
	public CredentialHolder(String domainName, String userid,
	                         String role, String pswd ) {
	   this(domainName, userid, pswd);
       setRole(role);

	}

	public CredentialHolder(String domainName, String userid, String pswd) {
		this();

		setDomain(domainName);
		setUserid(userid);
		setPassword(pswd);
	}

	/**
	 * Copies only the id and the domain name, so password, role, host and agent stay unset.
	 */
	public CredentialHolder(User user) {
		this();
		m_userid = user.getID();
		m_domainName = user.getDomain().getName();
	}

	public CredentialHolder() {
		m_userid = null;
		m_domainName = null;
        m_roleRef = null;
		m_credentials = null;
		m_host = null;
		m_agent = null;
        // Twenty is only the starting capacity; the map grows as more properties are put.
        m_credentials = new HashMap(20);
	}
}
