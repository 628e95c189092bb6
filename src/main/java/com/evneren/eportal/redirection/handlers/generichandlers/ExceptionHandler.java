/*
 * Throws the exception that the handler's ExceptionDefinition is configured to raise. run passes
 * any CRSException through unchanged and wraps every other Throwable in GenericErrorException, so
 * callers only ever see CRSException. run returns true only if throwException completes without
 * throwing.
 */
package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ExceptionDefinition;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;

/**
 * Throws the exception configured by its ExceptionDefinition in the CRS environment
 *
 */
public class ExceptionHandler extends GenericHandler {

    public boolean run(ProxyData input, ProxyData output) throws CRSException {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Start-Handler");
        boolean accessState = true;
        try {
            raiseDefinitionException();
        } catch (CRSException ce) {
            // Rethrown as it is, so an exception that is already a CRSException is not wrapped a
            // second time.
            throw ce;
        } catch (Throwable e) {
            // This also covers Errors and a ClassCastException from getExceptionDefinition, since
            // that cast runs inside the try block.
            throw new GenericErrorException(e);
        }
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Stop-Handler");
        return accessState;
    }
    
    private void raiseDefinitionException() throws Throwable {
    	getExceptionDefinition().throwException();
    }
  
    // Constructors
    /**
     * Initializes the exception handler with the specified ExceptionDefinition
     * object
     */
    public ExceptionHandler(ReplacementObjectDefinition myDef) {
        super(myDef);
    }
    
    
    public ExceptionHandler() {
        super();
    }

    private ExceptionDefinition getExceptionDefinition() {
        // The cast assumes the definition passed to the constructor is an ExceptionDefinition.
        return (ExceptionDefinition) getDefinition();
    }

}
