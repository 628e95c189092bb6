/*
 * Swing event carrying the outcome of a login attempt; success is not stored separately but
 * derived from whether a session token is present.
 */
package com.evneren.eportal.client.admin.ui.authentication;

import com.evneren.eportal.session.AuthenticationToken;

import java.util.EventObject;

public class LoginEvent extends EventObject {
	private AuthenticationToken sessionToken;

	/**
	 * Only the source and the derived status are written; the token itself is left out of the
	 * text.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getClass().toString());
		buffer.append("[");
		buffer.append("source=").append(source);
		buffer.append(",");
		buffer.append("status=").append((new Boolean(getLoginStatus()))
				.toString());
		buffer.append("]");

		return buffer.toString();
	}

	public AuthenticationToken getAuthenticationToken() {
		return sessionToken;
	}

	/**
	 * A null token reads as a failed login.
	 */
	public boolean getLoginStatus() {
		return (sessionToken != null);
	}

	public LoginEvent(Object source, AuthenticationToken sessionToken) {
		super(source);
		this.sessionToken = sessionToken;
	}
}
