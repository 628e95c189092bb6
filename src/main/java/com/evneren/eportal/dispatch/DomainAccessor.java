package com.evneren.eportal.dispatch;

import javax.servlet.http.HttpServletRequest;

/**
 * An interface for accessing the user-selected domain.
 */
public interface DomainAccessor {
	/**
	 * A null result means no domain, so getCredentials throws MissingCredentialException.
	 */
	public String getDomainName(HttpServletRequest request);
}
