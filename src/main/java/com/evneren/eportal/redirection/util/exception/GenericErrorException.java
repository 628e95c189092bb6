package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

public class GenericErrorException extends ErrorException {
   
    /**
     * The stream is wrapped in a PrintWriter with no explicit flush here, and it is rendered by
     * output(Writer).
     */
    public void output (java.io.OutputStream p_stream)
        throws java.io.IOException {
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", "Creating Output");
        }
        
        PrintWriter writer = new PrintWriter(p_stream);
        
        output(writer);
    }
    
    
    /**
     * The error page is just the HTML-comment trace, so the message and any stack traces appear
     * only in the page source.
     */
    public void output (Writer p_writer) 
        throws IOException {
            
        super.outputTrace(p_writer);
        return;
    }  
    
    
      
  
    /**
    * Create an instance with a message
    * @param p_msg Message text
    */
    public GenericErrorException (String p_msg) {
        this(p_msg, null);
    }
   
    /**
    * Create an instance with a message and a previous exception
    * @param p_msg Message text
    */
    public GenericErrorException (String p_msg, Throwable p_previous) {
        super(p_msg, p_previous);
       }
    
    /**
    * Create an instance with a exception
    * @param p_previous ancestor of this exception
    */
    public GenericErrorException (Throwable p_previous) {
        // p_previous must not be null, since its message is read here.
        this(p_previous.getMessage(), p_previous);
    }
    
    /**
    * Create an instance with a no information
    */
    public GenericErrorException () {
        this("", null);
    }
}
