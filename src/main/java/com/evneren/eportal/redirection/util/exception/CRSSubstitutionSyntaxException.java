package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.ProxyData;

import javax.servlet.http.HttpServletResponse;

/**
 * This class is a CRS exception defined to be thrown in certain occasions.
 * For example, this exception is thrown when subsitutions in filters cannot be parsed.
 * 
 */

public class CRSSubstitutionSyntaxException extends HttpErrorException {
    /**
     * Static, so it is set when the class loads and can be passed to super before any instance
     * field exists.
     */
    private static String JSPPAGE = JSPROOT+"ex_crs_subssyn.jsp";
    
    
    /**
     * Create a new CRSSubstitutionSyntaxException with a wrapped exception and a proxy request data.
     * @param message A message string.
     * @param pData The proxy request that triggered the exception
     * @param e An exception.
     */
    public CRSSubstitutionSyntaxException(final String message, final ProxyData pData, final Throwable e) {
        super(message, pData,e,JSPPAGE);        
        // Overrides HttpErrorException's default 404, so a filter substitution that cannot be
        // parsed is reported as 500.
        setResponseCode(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
    
    /**
     * Create a new CRSSubstitutionSyntaxException with a wrapped exception.
     * @param message A message string.
     * @param e An exception.
     */
    
    public CRSSubstitutionSyntaxException(final String message, final Throwable e){
        // No proxy data is given, so the error page gets no failed-request URL.
        this(message,null,e);
    }
    
   /**
     * Create a new CRSSubstitutionSyntaxException with a wrapped exception and a proxy data.
     * @param pData The proxy request that triggered the exception
     * @param e An exception.
     */
    public CRSSubstitutionSyntaxException(final ProxyData pData, final Throwable e){
        // e must not be null, because its message is read before delegating.
        this(e.getMessage(),pData,e);
    }
    
    /**
     * Create a new CRSSubstitutionSyntaxException with a wrapped exception.
     * @param e An exception.
     */  
    public CRSSubstitutionSyntaxException(final Throwable e){
        this(e.getMessage(),null,e); 
    }

    /**
     * Create a new CRSSubstitutionSyntaxException with a message string.
     * @param message A message string.
     */
    public CRSSubstitutionSyntaxException(final String message) {
        this(message,null,null);
    }

    /**
     * Create a new CRSSubstitutionSyntaxException with no message.
     */
    public CRSSubstitutionSyntaxException() {
        // Uses an empty message rather than null.
        this("",null,null);
    }
    
    /**
     * Create a new CRSSubstitutionSyntaxException with no message and a proxy request data.
     * @param pData The proxy request that triggered the exception
     */
    public CRSSubstitutionSyntaxException(final ProxyData pData) {
        this("",pData,null);
    }
}
