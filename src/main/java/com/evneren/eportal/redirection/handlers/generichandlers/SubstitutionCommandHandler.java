/*
 * A handler step with no effect on the data. run logs a start message, calls runAction, logs a
 * stop message and returns runAction's value, which is always true. runAction reads the
 * definition's command and drops the value, so the only demand on the definition is that it casts
 * to SubstitutionCommandDefinition.
 */
package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.data.SubstitutionCommandDefinition;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * Leaves both data objects untouched and always reports success.
 */
public class SubstitutionCommandHandler extends GenericHandler {
    /**
     * Neither argument is read here or in runAction, so null data objects pass through.
     */
    public boolean run(ProxyData inputReplacementData, ProxyData outReplacementData) throws CRSException {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    this.getClass().getName(),
                    "run",
                    "Start");
        }
        
        boolean result = runAction();
        
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    this.getClass().getName(),
                    "run",
                    "Stop");
        }
        
        return result;
    }
    
    /**
     * Always true; neither data object is read or written.
     */
    private boolean runAction() {
        boolean result = true;
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    this.getClass().getName(),
                    "runAction",
                    "SubstitutionCommandHandler running, no inputs will be modified");
        }
        
        // The value is dropped, but the call still performs the cast, so a definition of another
        // type throws ClassCastException here.
        getSubstitutionCommandDefinition().getCommand();
        
        
        return result;   
    }
    
    public SubstitutionCommandHandler(ReplacementObjectDefinition replacementObjectDefinition) {
        super(replacementObjectDefinition);
    }
    
    /**
     * Sets no definition here, so the cast and the getCommand call in runAction act on whatever
     * GenericHandler's no-argument constructor leaves.
     */
    public SubstitutionCommandHandler() {
        
    }
    
    private SubstitutionCommandDefinition getSubstitutionCommandDefinition() {
        return (SubstitutionCommandDefinition)getDefinition();
    }
}
