package com.evneren.eportal.user.dm;

/**
 *  A LocalDomain is one that manages its own users.
 *  LocalDomain is abstract; sub-classes implement support
 *  for particular storage schemes.
 */
public abstract class LocalDomain extends ADMDomain {


	void setUserPassword(DMUser user, String password) {
		UserAuthenticator auth = (UserAuthenticator) m_authenticator.getValue();
		auth.setPassword(user, null, password);
	}

	/**
	 *  Constructs a new local domain object with the given name.
	 */
	public LocalDomain(String name, boolean obsolete) {
		super(name, obsolete);
		// Only this constructor installs a SimpleAuthenticator, and setUserPassword relies on an
		// authenticator being present.
		m_authenticator.setValue(new SimpleAuthenticator());
	}

	public LocalDomain() {
		super();
	}
	
}
