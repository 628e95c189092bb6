package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.handlers.CRSHandler;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * Base class for the generic CRS handlers.
 *  */
public abstract class GenericHandler extends CRSHandler {
    
    /**
     * Executes the handler, processing the incoming ProxyData input
     * 
     * input - ProxyData - The request data
     * output - ProxyData - The response data
     */
    public abstract boolean run(ProxyData input, ProxyData output) throws CRSException;

    // Constructors
    /**
     * Initializes the generic handler with the specified Definition
     * object
     * 
     * myDef - ReplacementObjectDefinition - The definition data
     */
    public GenericHandler(ReplacementObjectDefinition myDef) {
        super(myDef);
    }

    /**
     * Used by subclasses built without a definition. Handlers here that cast getDefinition() still
     * need a definition of their own type before run is called.
     */
    public GenericHandler() {
        super();
    }
}
