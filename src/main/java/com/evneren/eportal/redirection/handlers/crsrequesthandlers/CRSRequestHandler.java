package com.evneren.eportal.redirection.handlers.crsrequesthandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.handlers.CRSHandler;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * The base request handler implementation for CRSHandler objects that modify the incoming request (outbound data)
 * or the outgoing request (inbound data).
 * This class requires that instances of itself are passed ProxyRequest objects to operate.
 */
public abstract class CRSRequestHandler extends CRSHandler {

   /**
    * Run should run a check on the incoming request and determine if it it would like to modify the configuration of the system.
    */
    public abstract boolean run(ProxyRequest crsInputRequest, ProxyRequest crsOutputRequest) throws CRSException;

    /**
     * Casts the generic proxy data to ProxyRequest objects and delegates to the typed run method.
     */
     public boolean run(ProxyData theInputData, ProxyData theOutputData) throws CRSException {
        // Throws ClassCastException if either argument is ProxyData but not a ProxyRequest.
        ProxyRequest tInputData  = (ProxyRequest) theInputData;
        ProxyRequest tOutputData = (ProxyRequest) theOutputData;
        // Both arguments are statically typed ProxyRequest here, so this calls the abstract typed
        // overload rather than recursing into this method.
        return(run(tInputData,tOutputData));
    }
    
    /**
     * This constructor sets up an object for generating arbitrary replacements.
     */
    public CRSRequestHandler(ReplacementObjectDefinition theReplacementObject) {
        // The definition is handed to CRSHandler, which makes it available to subclasses.
        super(theReplacementObject);
    }
    
    /**
     * Default constructor.
     */
    public CRSRequestHandler () {
    }
}
