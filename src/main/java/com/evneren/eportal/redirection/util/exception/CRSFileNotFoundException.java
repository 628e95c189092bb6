package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.ProxyData;

/**
 * HTTP error shown with the nofile JSP. No response code is set here, so it is left to
 * HttpErrorException.
 */
public class CRSFileNotFoundException extends HttpErrorException {
    private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_nofile.jsp";

    /**
     * Constructor for CRSFileNotFoundException.
     * @param message
     * @param innerException
     */
    public CRSFileNotFoundException( String message, Throwable innerException ) {
        this( message, null, innerException );
    }

    /**
     * Constructor for CRSFileNotFoundException.
     * @param data
     * @param innerException
     */
    public CRSFileNotFoundException( ProxyData data, Throwable innerException ) {
        // innerException must not be null. getMessage is called on it before delegating.
        this( innerException.getMessage(), data, innerException );

    }

    /**
     * Constructor for CRSFileNotFoundException.
     * @param innerException
     */
    public CRSFileNotFoundException( Throwable innerException ) {
        this( innerException.getMessage(), null, innerException );
    }

    /**
     * Constructor for CRSFileNotFoundException.
     * @param message
     */
    public CRSFileNotFoundException( String message ) {
        this( message, null, null );
    }

    /**
     * Constructor for CRSFileNotFoundException.
     */
    public CRSFileNotFoundException() {
        // Empty message rather than null.
        this( "", null, null );
    }

    /**
     * Constructor for CRSFileNotFoundException.
     * @param data
     */
    public CRSFileNotFoundException( ProxyData data ) {
        this( "", data, null );
    }

    /**
     * Constructor for CRSFileNotFoundException.
     * @param message
     * @param data
     * @param innerException
     */
    public CRSFileNotFoundException( String message, ProxyData data,
        Throwable innerException ) {
        // All other constructors funnel here, so every instance uses the same JSP.
        super( message, data, innerException, JSPPAGE );
    }
}
