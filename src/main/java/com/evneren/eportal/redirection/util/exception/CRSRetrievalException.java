package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.ProxyData;

/**
 * HTTP error shown with the retrieve JSP. No response code is set here, so it is left to
 * HttpErrorException.
 */
public class CRSRetrievalException extends HttpErrorException {
    private static final String JSPPAGE = "/framework/secured/crs/ex/ex_crs_retrieve.jsp";

    /**
     * Constructor for CRSRetrievalException.
     * @param message
     * @param innerException
     */
    public CRSRetrievalException( String message, Throwable innerException ) {
        this( message, null, innerException );
    }

    /**
     * Constructor for CRSRetrievalException.
     * @param data
     * @param innerException
     */
    public CRSRetrievalException( ProxyData data, Throwable innerException ) {
        // innerException must not be null. getMessage is called on it before delegating.
        this( innerException.getMessage(), data, innerException );

    }

    /**
     * Constructor for CRSRetrievalException.
     * @param innerException
     */
    public CRSRetrievalException( Throwable innerException ) {
        this( innerException.getMessage(), null, innerException );
    }

    /**
     * Constructor for CRSRetrievalException.
     * @param message
     */
    public CRSRetrievalException( String message ) {
        this( message, null, null );
    }

    /**
     * Constructor for CRSRetrievalException.
     */
    public CRSRetrievalException() {
        // Empty message rather than null.
        this( "", null, null );
    }

    /**
     * Constructor for CRSRetrievalException.
     * @param data
     */
    public CRSRetrievalException( ProxyData data ) {
        this( "", data, null );
    }

    /**
     * Constructor for CRSRetrievalException.
     * @param message
     * @param data
     * @param innerException
     */
    public CRSRetrievalException( String message, ProxyData data,
        Throwable innerException ) {
        // All other constructors funnel here, so every instance uses the same JSP.
        super( message, data, innerException, JSPPAGE );
    }
}
