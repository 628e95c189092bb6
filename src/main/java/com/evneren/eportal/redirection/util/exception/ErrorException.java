/*
 * Abstract base for errors that render themselves as a response body: each subclass supplies
 * output(Writer), and output(HttpServletResponse) feeds it the response writer. The constructors
 * only pass message and cause up to HaltException.
 */
package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

public abstract class ErrorException extends HaltException {
    
   
    /**
     * When the writer is unavailable because the response's output stream was already obtained,
     * the error text goes to System.out instead of the client, and the failure is logged.
     */
    public void output(HttpServletResponse p_response)
        throws IOException {
             
            
        try {   
            output( p_response.getWriter() );
            
        } catch (java.lang.IllegalStateException ise) {
            output(new PrintWriter(System.out));
            
            if (CRSDebug.getDebug().willLog(DebugError.MAJOR)) {
                CRSDebug.getDebug().logMessage(DebugError.MAJOR, this.getClass().getName(), "doGet", 
                    "Cannot output error page", ise);
            }
            
            ise.printStackTrace();
        }
        return;
    }  
   
    /**
     * Subclasses write the error body here. Whatever they write reaches the client only through
     * the response writer passed in by output(HttpServletResponse).
     */
    public abstract void output (Writer p_writer)
        throws IOException;
   
    public ErrorException (Throwable p_previous) {
    	// p_previous must not be null, because its message is read before delegating.
    	this(p_previous.getMessage(), p_previous);
    }
    
    public ErrorException (String p_msg) {
    	this(p_msg, null);
    }
    
    /**
     * This leaves message and cause to HaltException's no-argument constructor.
     */
    public ErrorException () {
    }
     
    public ErrorException (String p_msg, Throwable p_previous) {
    	super(p_msg, p_previous);
    }
     
}
