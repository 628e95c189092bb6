package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.ProxyData;

import javax.servlet.http.HttpServletResponse;

/**
 * HTTP error shown with the deny JSP and a 403 status.
 */
public class AllowDenyException extends HttpErrorException {
    private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_deny.jsp";

    /**
     * Constructor for AllowDenyException.
     * @param message
     * @param innerException
     */
    public AllowDenyException( String message, Throwable innerException ) {
        this( message, null, innerException );
    }

    /**
     * Constructor for AllowDenyException.
     * @param data
     * @param innerException
     */
    public AllowDenyException( ProxyData data, Throwable innerException ) {
        // innerException must not be null. Its message is read before delegating, so null throws
        // NullPointerException.
        this( innerException.getMessage(), data, innerException );

    }

    /**
     * Constructor for AllowDenyException.
     * @param innerException
     */
    public AllowDenyException( Throwable innerException ) {
        this( innerException.getMessage(), null, innerException );
    }

    /**
     * Constructor for AllowDenyException.
     * @param message
     */
    public AllowDenyException( String message ) {
        this( message, null, null );
    }

    /**
     * Constructor for AllowDenyException.
     */
    public AllowDenyException() {
        // Empty message rather than null.
        this( "", null, null );
    }

    /**
     * Constructor for AllowDenyException.
     * @param data
     */
    public AllowDenyException( ProxyData data ) {
        this( "", data, null );
    }

    /**
     * Constructor for AllowDenyException.
     * @param message
     * @param data
     * @param innerException
     */
    public AllowDenyException( String message, ProxyData data,
        Throwable innerException ) {
        // Every constructor ends here, so every instance carries 403 Forbidden.
        super( message, data, innerException, JSPPAGE );
        setResponseCode( HttpServletResponse.SC_FORBIDDEN );
    }
}
