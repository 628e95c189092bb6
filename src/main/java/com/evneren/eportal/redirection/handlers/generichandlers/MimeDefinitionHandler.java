package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.MimeDefinition;
import com.evneren.eportal.redirection.handlers.CRSHandler;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * MimeDefinitionHandler takes a MimeDefinition definition and places it on
 * the appropriate target object. Rewrites the mime-type during processing.
 *
 */
public class MimeDefinitionHandler extends GenericHandler {

    /**
     * Sets the Mime Type on the targeted input and/or output data
     */
    public boolean run(ProxyData input, ProxyData output) throws CRSException {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Start-Handler");

        String val = "";
        
        // The output content type is the source unless the target is input only. With target both,
        // the rewritten output type is written to both sides, replacing the input's own type.
        if ((getTarget() == CRSHandler.TARGET_BOTH) || (getTarget() == CRSHandler.TARGET_OUTPUT))
        	val = output.getContentType();
        else
        	val = input.getContentType();
        
        String newMime = modifyMime(val);
        
        if ((getTarget() == CRSHandler.TARGET_BOTH) || (getTarget() == CRSHandler.TARGET_OUTPUT))
        	output.setContentType(newMime);

        if ((getTarget() == CRSHandler.TARGET_BOTH) || (getTarget() == CRSHandler.TARGET_INPUT))
        	input.setContentType(newMime);
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "run", "Stop-Handler");
        return true;
    }

    /**
     * @param value
     * @return String - the new mimetype value
     */
    private String modifyMime(String value) {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "modifyMime",
                    "checking pattern: " + "against Mime:" + value);
        // myDef is cast to MimeDefinition, which the only constructor requires. A value that does
        // not match is returned unchanged and is still set on the targets.
        if (((MimeDefinition) myDef).isMatch(value)) {
            value = ((MimeDefinition) myDef).subsValue(value);
            if (CRSDebug.getDebug().willLog())
                CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "modifyMime",
                        "value changed to :" + value);
        }
        return value;
    }

    // Constructors
    /**
     * Initializes the mime handler with the specified MimeDefinition object
     * 
     * myDef - MimeDefinition - The definition data
     */
    public MimeDefinitionHandler(MimeDefinition myDef) {
        super(myDef);
    }
}
