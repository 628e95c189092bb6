/*
 * Runs a script as one handler step. run logs a start message, passes both data objects unchanged
 * to an invoker chosen by ScriptInvokerFactory from this handler's definition, logs a stop message
 * and returns. The definition is handed to GenericHandler by the constructor and is cast back to
 * ScriptDefinition each time an invoker is fetched.
 */
package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.data.ScriptDefinition;
import com.evneren.eportal.redirection.scripting.ScriptInvokerFactory;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * Hands both data objects to the script invoker that ScriptInvokerFactory returns for this
 * handler's ScriptDefinition.
 */
public class ScriptDefinitionHandler extends GenericHandler {
    
    static boolean DEFAULT_RETURN = false;
    
    public boolean run(ProxyData inputReplacementData, ProxyData outReplacementData) throws CRSException {
    	// The start and stop messages are written only when STATUS logging is enabled.
    	if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Start");
        }
        
        // Always true; the script's outcome reaches the caller only as a thrown CRSException.
        boolean result = true;
        // A CRSException from the invoker leaves run at once, so the stop message is not logged.
        runScript(inputReplacementData, outReplacementData);
        
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    this.getClass().getName(),
                    "run",
                    "Stop");
        }
        
        return result;
    }
    
    private void runScript(ProxyData inputReplacementData, ProxyData outReplacementData) throws CRSException{
        // The invoker is looked up from the definition on every call.
        ScriptInvokerFactory.getFactory().getInvoker(getScriptDefinition()).run(inputReplacementData, outReplacementData);
        
    }  
    
    /**
     * The definition is kept by GenericHandler and read back through getDefinition.
     */
    public ScriptDefinitionHandler(ReplacementObjectDefinition replacementObjectDefinition) {
        super(replacementObjectDefinition);
    }
    
    /**
     * Throws ClassCastException if the handler was built with a definition of another type.
     */
    private ScriptDefinition getScriptDefinition() {
        return (ScriptDefinition)getDefinition();
    }
}
