package com.evneren.eportal.session.impl;

/**
 * @see com.evneren.eportal.session.impl.LDAPSessionAuthenticator
 */
public class LDAPSessionAuthenticatorExtended extends LDAPSessionAuthenticator {
	
	/**
	 * Fixes both constructor flags. Their meaning is defined by LDAPSessionAuthenticator.
	 */
	public LDAPSessionAuthenticatorExtended() {
		
		super(true, false); // No lazy load, extended descriptor	
	}
}
