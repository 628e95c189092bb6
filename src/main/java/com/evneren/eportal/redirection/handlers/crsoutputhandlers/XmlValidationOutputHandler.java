/*
 * Wraps an XML validation step in an output handler: run logs start and stop markers at STATUS
 * level around validateXml and passes its boolean result straight back as the handler's status. No
 * state is kept between calls.
 */
package com.evneren.eportal.redirection.handlers.crsoutputhandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

public class XmlValidationOutputHandler extends CRSOutputHandler
{
    /**
     * Logs start and stop at debug level STATUS and returns whatever validateXml reports. Neither
     * request is modified here.
     */
    public boolean run(ProxyRequest crsInput, ProxyRequest crsOutput)
        throws CRSException
    {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Start-Handler");
        }

        // The status is held in a local so that the Stop-Handler marker is logged before the
        // result goes back to the caller.
        boolean status = validateXml(crsInput, crsOutput);
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Stop-Handler");
        }

        // Since validateXml returns false, every call of run returns false.
        return status;
    }

    private boolean validateXml(ProxyRequest crsInput, ProxyRequest crsOutput)
    {
        // Validation is not performed; always reports false
        return false;
    }
}
