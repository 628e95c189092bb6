package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.redirection.control.data.ProxyData;

/**
 * Thrown when an authentication property cannot be found.
 */
public class AuthenticationPropertyNotDefinedException extends AuthException {
	/**
	 * Error page path passed to AuthException with every message from this class.
	 */
	private final static String JSP_PAGE = "/framework/secured/crs/ex/ex_crs_unkauthprop.jsp";
	/**
	 * Constructor with the name of the missing property.
	 * @param property
	 * the name of the authentication property.
	 */
	public AuthenticationPropertyNotDefinedException(
		String property,
		ProxyData data) {
		// No cause is attached. The message names only the missing property.
		super(
			"The authentication property '"
				+ property
				+ "' cannot be found.",
			data,
			null,
			JSP_PAGE);
	}
	public AuthenticationPropertyNotDefinedException(
		String property,
		String sub,
		ProxyData data) {
		// This form also names the substitution expression that referred to the property.
		super(
			"The authentication property '"
				+ property
				+ "' referenced in the substitution '"
				+ sub
				+ "' cannot be found.",
			data,
			null,
			JSP_PAGE);
	}
}
