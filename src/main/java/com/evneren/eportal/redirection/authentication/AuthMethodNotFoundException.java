/*
 * Signals that an authentication substitution method name could not be resolved. It hands
 * AuthException a message, the proxy data, a null third argument and the fixed error JSP page.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.redirection.control.data.ProxyData;

public class AuthMethodNotFoundException extends AuthException
{
	private static final String JSP_PAGE = "/framework/secured/crs/ex/ex_crs_unkauthmeth.jsp";

	public AuthMethodNotFoundException(String sMethod, ProxyData data)
	{
		super("The authentication substitution method '"+ sMethod+"' cannot be found.",data,null,JSP_PAGE);
	}//end constructor AuthMethodNotFoundException

	/**
	 * Variant whose message also quotes the substitution that named the method, e.g. method 'foo'
	 * in substitution 'x'.
	 */
	public AuthMethodNotFoundException(String sMethod, String sSubstitution, ProxyData data)
	{
		super("The authentication substitution method '"+ sMethod+"' referenced in the substitution '"+sSubstitution+"' cannot be found.",data,null,JSP_PAGE);
	}//end constructor AuthMethodNotFoundException
}
