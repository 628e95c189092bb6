package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.ProxyData;

/**
 * HTTP error shown with the noroute JSP. No response code is set here, so it is left to
 * HttpErrorException.
 */
public class CRSNoRouteToHostException extends HttpErrorException {
    private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_noroute.jsp";

    /**
     * Constructor for CRSNoRouteToHostException.
     * @param message
     * @param innerException
     */
    public CRSNoRouteToHostException( String message, Throwable innerException ) {
        this( message, null, innerException );
    }

    /**
     * Constructor for CRSNoRouteToHostException.
     * @param data
     * @param innerException
     */
    public CRSNoRouteToHostException( ProxyData data, Throwable innerException ) {
        // innerException must not be null. getMessage is called on it before delegating.
        this( innerException.getMessage(), data, innerException );

    }

    /**
     * Constructor for CRSNoRouteToHostException.
     * @param innerException
     */
    public CRSNoRouteToHostException( Throwable innerException ) {
        this( innerException.getMessage(), null, innerException );
    }

    /**
     * Constructor for CRSNoRouteToHostException.
     * @param message
     */
    public CRSNoRouteToHostException( String message ) {
        this( message, null, null );
    }

    /**
     * Constructor for CRSNoRouteToHostException.
     */
    public CRSNoRouteToHostException() {
        // Empty message rather than null.
        this( "", null, null );
    }

    /**
     * Constructor for CRSNoRouteToHostException.
     * @param data
     */
    public CRSNoRouteToHostException( ProxyData data ) {
        this( "", data, null );
    }

    /**
     * Constructor for CRSNoRouteToHostException.
     * @param message
     * @param data
     * @param innerException
     */
    public CRSNoRouteToHostException( String message, ProxyData data,
        Throwable innerException ) {
        // All other constructors funnel here, so every instance uses the same JSP.
        super( message, data, innerException, JSPPAGE );
    }
}
