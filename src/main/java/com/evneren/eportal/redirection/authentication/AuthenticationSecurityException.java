package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.redirection.control.data.ProxyData;

/**
 * Security exception raised during authentication
 */
public class AuthenticationSecurityException extends AuthException
{
    /**
     * This is the same error page as AuthenticationPropertySecurityException.
     */
    private static final String JSP_PAGE = "/framework/secured/crs/ex/ex_crs_secauth.jsp";
    /**
     * Creates the exception with the given message
     */
    public AuthenticationSecurityException(String errorInfo, ProxyData pData)
    {
        // No cause is passed; the message is shown as given.
        super(errorInfo,pData,null, JSP_PAGE);
    }
}
