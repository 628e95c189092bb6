package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.ProxyData;

/**
 * HTTP error shown with the noclass JSP. No response code is set here, so it is left to
 * HttpErrorException.
 */
public class CRSClassNotFoundException extends HttpErrorException {
    private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_noclass.jsp";

    /**
     * Constructor for CRSClassNotFoundException.
     * @param message
     * @param innerException
     */
    public CRSClassNotFoundException( String message, Throwable innerException ) {
        this( message, null, innerException );
    }

    /**
     * Constructor for CRSClassNotFoundException.
     * @param data
     * @param innerException
     */
    public CRSClassNotFoundException( ProxyData data, Throwable innerException ) {
        // innerException must not be null. getMessage is called on it before delegating.
        this( innerException.getMessage(), data, innerException );

    }

    /**
     * Constructor for CRSClassNotFoundException.
     * @param innerException
     */
    public CRSClassNotFoundException( Throwable innerException ) {
        this( innerException.getMessage(), null, innerException );
    }

    /**
     * Constructor for CRSClassNotFoundException.
     * @param message
     */
    public CRSClassNotFoundException( String message ) {
        this( message, null, null );
    }

    /**
     * Constructor for CRSClassNotFoundException.
     */
    public CRSClassNotFoundException() {
        // Empty message rather than null.
        this( "", null, null );
    }

    /**
     * Constructor for CRSClassNotFoundException.
     * @param data
     */
    public CRSClassNotFoundException( ProxyData data ) {
        this( "", data, null );
    }

    /**
     * Constructor for CRSClassNotFoundException.
     * @param message
     * @param data
     * @param innerException
     */
    public CRSClassNotFoundException( String message, ProxyData data,
        Throwable innerException ) {
        // All other constructors funnel here, so every instance uses the same JSP.
        super( message, data, innerException, JSPPAGE );
    }
}
