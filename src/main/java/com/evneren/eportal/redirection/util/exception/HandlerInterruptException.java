/*
 * A subclass of InterruptException that replaces the inherited output overloads with ones that
 * produce no content; a STATUS-level log entry is their only trace. It has only a no-argument
 * constructor, so each instance carries whatever defaults that superclass constructor sets.
 */
package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

public class HandlerInterruptException extends com.evneren.eportal.redirection.util.exception.InterruptException {
   
    public HandlerInterruptException (){
        super();
    }
    /**
     * All three output methods only log at level STATUS and write nothing to the stream, response or
     * writer.
     */
    public void output (java.io.OutputStream p_stream)
        throws java.io.IOException {
        // The willLog check avoids building and sending the log message when STATUS logging is
        // off, so then the call has no effect at all.
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", "Should not execute");
        }
    }
    
    protected void output (HttpServletResponse p_response)
        throws IOException {
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", "Should not execute");
        }
        return;
    }
    
    protected void output (Writer p_writer)
        throws IOException {
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", "Should not execute");
        }
            
            return;
    }
    
}
