/*
 * Same lazy role sync on successful authentication as its parent, with the auth flag set false.
 */
package com.evneren.eportal.session.impl;

public class LDAPSessionAuthenticatorWithLazyLoad extends LDAPSessionAuthenticatorExtendedWithLazyLoad {

	 public LDAPSessionAuthenticatorWithLazyLoad()
	    {
	        setAuthFlag(false);
	    }
}
