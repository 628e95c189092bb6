package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.redirection.control.data.ProxyData;

/**
 * Security exception raised for an authentication property
 */
public class AuthenticationPropertySecurityException extends AuthException
{
    /**
     * This is the same error page as AuthenticationSecurityException.
     */
    private static final String JSP_PAGE = "/framework/secured/crs/ex/ex_crs_secauth.jsp";
    /**
     * Creates the exception with the given message
     */
    public AuthenticationPropertySecurityException(String errorInfo, ProxyData pData)
    {
        // No cause is passed; the message is shown as given.
        super(errorInfo,pData,null, JSP_PAGE);
    }
}
