package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.redirection.control.data.ProxyData;

/**
 * Thrown when an authentication definition cannot be found.
 */
public class AuthenticationDefinitionNotFoundException extends AuthException {
	/**
	 * Error page path passed to AuthException with every message from this class.
	 */
	private final static String JSP_PAGE = "/framework/secured/crs/ex/ex_crs_unkauthdef.jsp";
	/**
	 * Constructor with the name of the missing definition.
	 * @param def
	 * the name of the authentication definition.
	 */
	public AuthenticationDefinitionNotFoundException(
		String def,
		ProxyData data) {
		// No cause is attached. The message names only the missing definition.
		super(
			"The authentication definition '"
				+ def
				+ "' cannot be found.",
			data,
			null,
			JSP_PAGE);
	}
	public AuthenticationDefinitionNotFoundException(
		String def,
		String sub,
		ProxyData data) {
		// This form also names the substitution expression that referred to the definition.
		super(
			"The authentication definition '"
				+ def
				+ "' referenced in the substitution '"
				+ sub
				+ "' cannot be found.",
			data,
			null,
			JSP_PAGE);
	}
}
