package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.ProxyData;

/**
 * HTTP error shown with the connect JSP. No response code is set here, so it is left to
 * HttpErrorException.
 */
public class CRSConnectException extends HttpErrorException {
    private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_connect.jsp";

    /**
     * Constructor for CRSConnectException.
     * @param message
     * @param innerException
     */
    public CRSConnectException( String message, Throwable innerException ) {
        this( message, null, innerException );
    }

    /**
     * Constructor for CRSConnectException.
     * @param data
     * @param innerException
     */
    public CRSConnectException( ProxyData data, Throwable innerException ) {
        // innerException must not be null. getMessage is called on it before delegating.
        this( innerException.getMessage(), data, innerException );
    }

    /**
     * Constructor for CRSConnectException.
     * @param innerException
     */
    public CRSConnectException( Throwable innerException ) {
        this( innerException.getMessage(), null, innerException );
    }

    /**
     * Constructor for CRSConnectException.
     * @param message
     */
    public CRSConnectException( String message ) {
        this( message, null, null );
    }

    /**
     * Constructor for CRSConnectException.
     */
    public CRSConnectException() {
        // Empty message rather than null.
        this( "", null, null );
    }

    /**
     * Constructor for CRSConnectException.
     * @param data
     */
    public CRSConnectException( ProxyData data ) {
        this( "", data, null );
    }

    /**
     * Constructor for CRSConnectException.
     * @param message
     * @param data
     * @param innerException
     */
    public CRSConnectException( String message, ProxyData data,
        Throwable innerException ) {
        // All other constructors funnel here, so every instance uses the same JSP.
        super( message, data, innerException, JSPPAGE );
    }
}
