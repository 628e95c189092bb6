/*
 * Signals an authorization failure as an HTTP error: every constructor funnels into the
 * four-argument one, which passes the message, ProxyData, cause and JSP page to HttpErrorException
 * and then sets the response code to 404.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.util.exception.HttpErrorException;

import javax.servlet.http.HttpServletResponse;

/**
 * An error stemming from the Authorization processing within CRS
 */

public class AuthException extends HttpErrorException
{

    public AuthException(String m)
    {
        this(m, null, null);
    }

    public AuthException()
    {
        // Uses an empty string, not null, as the message.
        this("", null, null);
    }

    public AuthException(ProxyData data)
    {
        this("", data, null);
    }

    public AuthException(String m, ProxyData data, Throwable cause)
    {
        // Supplies the default error page when the caller names none.
        this(m, data, cause, JSPPAGE);
    }

    public AuthException(String m, ProxyData data, Throwable cause, String jspPage)
    {
        super(m, data, cause, jspPage);
        // Runs after super returns, so any response code HttpErrorException sets is overridden
        // with 404.
        setResponseCode(HttpServletResponse.SC_NOT_FOUND);
    }

    public AuthException(String m, Throwable cause)
    {
        this(m, null, cause);
    }

    public AuthException(ProxyData data, Throwable cause)
    {
        this("", data, cause);
    }

    public AuthException(Throwable cause)
    {
        this("", null, cause);
    }

    ////////////////////////////////////////////////////////////////////////////
    /**
     * Our Page for the Exception
     */
    private static String JSPPAGE =
          "/framework/secured/crs/ex/ex_crs_auth.jsp";
}
