package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.ProxyData;

/**
 * This class is a CRS exception defined to be thrown in certain occasions.
 * For example, this exception is thrown when a host cannot be resolved in DNS.
 * 
 */

public class CRSUnknownHostException extends HttpErrorException {
    /**
     * Page under JSPROOT for hosts that cannot be resolved. It is static so it can be passed to
     * super.
     */
    private static String JSPPAGE = JSPROOT+"ex_crs_unknown.jsp";
    
    
    /**
     * Create a new CRSUnknownHostException with a wrapped exception and a proxy request 
     * data
     * @param message A message string.
     * @param pData The proxy request that triggered the exception
     * @param e An exception.
     */
    public CRSUnknownHostException(final String message, final ProxyData pData, final Throwable e) {
        // No status is set here, so it stays at HttpErrorException's default 404, unlike the
        // substitution error, which sets 500.
        super(message, pData,e,JSPPAGE);        
    }
    
    /**
     * Create a new CRSUnknownHostException with a wrapped exception.
     * @param message A message string.
     * @param e An exception.
     */
    
    public CRSUnknownHostException(final String message, final Throwable e){
        this(message,null,e);
    }
    
   /**
     * Create a new CRSUnknownHostException with a wrapped exception and a proxy data.
     * @param pData The proxy request that triggered the exception
     * @param e An exception.
     */
    public CRSUnknownHostException(final ProxyData pData, final Throwable e){
        // e must not be null, because its message is read before delegating.
        this(e.getMessage(),pData,e);
    }
    
    /**
     * Create a new CRSUnknownHostException with a wrapped exception.
     * @param e An exception.
     */  
    public CRSUnknownHostException(final Throwable e){
        this(e.getMessage(),null,e); 
    }

    /**
     * Create a new CRSUnknownHostException with a message string.
     * @param message A message string.
     */
    public CRSUnknownHostException(final String message) {
        this(message,null,null);
    }

    /**
     * Create a new CRSUnknownHostException with no message.
     */
    public CRSUnknownHostException() {
        this("",null,null);
    }
    
    /**
     * Create a new CRSUnknownHostException with no message and a proxy request data.
     * @param pData The proxy request that triggered the exception
     */
    public CRSUnknownHostException(final ProxyData pData) {
        // Empty message, but the page still gets the failed URL from pData.
        this("",pData,null);
    }
}
