/*
 * Logs the state of the response's content buffer during the content stage, writing start and stop
 * markers around it. run reads the buffer once from its second argument and, depending on whether
 * it is null, logs either a note about buffering or the buffer's length.
 */
package com.evneren.eportal.redirection.handlers.crscontenthandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * This class has only the implicit no-argument constructor, so CRSHandlerFactory always builds it
 * without a definition.
 */
public class BufferingContentHandler extends CRSContentHandler {
    private String classToRun;

    /**
     * Always returns true and only logs the size of the content buffer. The content is left
     * unchanged, and a null buffer is accepted.
     */
    public boolean run(ProxyRequest request, ProxyRequest content) throws
            CRSException {
        boolean replacePerformed = true;

        // Each message is built only when willLog allows it, so the string concatenation costs
        // nothing when logging is off.
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Start-Handler");
        }

        // A null buffer is handled below, but a null content argument makes this call throw.
        StringBuffer output = content.getStringBuffer();

        if (output == null) {
            // This branch checks willLog() with no level, while the length message checks STATUS,
            // so the two messages can be enabled separately.
            if (CRSDebug.getDebug().willLog()) {
              CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                             this.getClass().getName(),
                                             "run",
                                             "Buffering input into content Stream");
            }
        } else if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Buffer Size: " + output.length());
        }

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Stop-Handler");
        }

        return replacePerformed;
    }

    public void setClassToRun(String classToRun) {
        this.classToRun = classToRun;
    }

    public String getClassToRun() {
        return classToRun;
    }
}
