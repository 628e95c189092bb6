/*
 * Handler that changes neither ProxyData. run logs its start and stop around doNothing and returns
 * that method's result, which is always true, so the chain sees it as succeeding.
 */
package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * A 'No OPeration Handler' Does no work as its name implies.
 */
public class NoopHandler extends GenericHandler {

    /**
     * Constructor for NoopHandler.
     * @param def
     */
    public NoopHandler(ReplacementObjectDefinition def) {
        super(def);
    }

    public NoopHandler(){
        super();
    }

    public boolean run(
        ProxyData input, ProxyData output)
        throws
            CRSException {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(
                2,
                this.getClass().getName(),
                "run",
                "Start");
        }

        boolean rVal = false;

        // The result comes only from doNothing, and input and output are never read or modified.
        rVal = doNothing();

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(
                2,
                this.getClass().getName(),
                "run",
                "Stop");
        }
        return rVal;
    }

    /**
    * Does Nothing. Period.
    */
    private boolean doNothing() {
        // Fixed at true, so the handler reports success whatever the request data or definition.
        boolean result = true;

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(
                2,
                this.getClass().getName(),
                "runAction",
                "NoopHandler running nothing will be done!");
        }

        return result;
    }

    /**
     * Returns the inherited definition without a cast, since this handler needs no definition
     * subtype.
     */
    private ReplacementObjectDefinition getNoopDefinition() {
        return getDefinition();
    }

}
