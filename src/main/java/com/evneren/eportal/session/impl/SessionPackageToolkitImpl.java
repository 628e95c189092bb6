package com.evneren.eportal.session.impl;

import com.evneren.eportal.session.AuthenticationToken;

/**
 * This utility class is used for making authentication tokens from session
 * IDs.
 * 
 */
public class SessionPackageToolkitImpl
{
	/**
	 * The session ID is handed unchanged to AuthenticationTokenImpl.fromString; no ID gives no
	 * token.
	 */
	public static AuthenticationToken makeAuthenticationToken(String sessionID)
	{
		return (sessionID == null) ? null : AuthenticationTokenImpl.fromString(sessionID);
	}

}
