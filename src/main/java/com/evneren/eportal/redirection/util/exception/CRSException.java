/*
 * Abstract base for checked exceptions that render themselves into a servlet response.
 * output(context, request, response) stores the three servlet objects and looks at the previous
 * exception in the chain. If that exception is a CRSException or CRSRuntimeException, rendering is
 * handed to it; otherwise the subclass's output(HttpServletResponse) runs. If
 * setOutputStackTrace(true) was called, this exception's message and traces are then appended as
 * an HTML comment through outputTrace. forwardPage relies on the servlet objects stored by that
 * call, so it works only during or after it.
 */
package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.exception.ChainedException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base exception of the redirection system
 */

public abstract class CRSException extends ChainedException {
    
    /**
     * These three fields stay null until output(context, request, response) sets them; forwardPage
     * does nothing while any of them is null.
     */
    protected HttpServletResponse m_myResponse = null;
    protected HttpServletRequest m_myRequest = null;
    protected ServletContext m_myContext = null;
    /**
     * Off by default; it is read only by output(context, request, response) to decide whether to
     * append the trace.
     */
    private boolean m_outputStack = false;
    
    /**
     * The PrintWriter created here is flushed inside outputTrace(Writer), so the text reaches the
     * stream without another flush.
     */
    protected void outputTrace (OutputStream p_stream) 
        throws IOException {
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", "Creating Output");
        }
        PrintWriter writer = new PrintWriter(p_stream);
        outputTrace(writer);
        return;
    }
    
    
    protected void outputTrace (Writer p_writer) 
        throws IOException {
            
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", "Creating Output");
        }
        
        // The text is wrapped in "<!--" and "-->" so it stays hidden inside an HTML page. A null
        // message is replaced. Stack traces are printed only when a previous exception exists, the
        // previous one first and then this one; without a previous exception only the header and
        // message are written.
        p_writer.write("<!--");
        p_writer.write("Exception - " + this.getClass().getName() + "\n");
        String msg = getMessage();
        if (msg == null)
            msg = "Error - No message in exception";
        
        p_writer.write(msg); 
        
        PrintWriter spool = new PrintWriter(p_writer);
        Throwable previous = getPreviousException();
        
        if (previous != null) {
            previous.printStackTrace(spool);
            this.printStackTrace(spool);
        }

        p_writer.write("-->");
        p_writer.flush();
        
        return;
    }        
    
    protected abstract void output (HttpServletResponse p_response)
        throws IOException;
        
    protected abstract void output (Writer p_writer)
        throws IOException;
   
    public void output (OutputStream p_stream)
        throws IOException {
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", "Creating Output");
        }
        
        // A PrintWriter on a raw stream buffers its output, so the flush below is what pushes the
        // subclass's text to p_stream.
        PrintWriter writer = new PrintWriter(p_stream);
        
        output(writer);
        writer.flush();
    }
    
    public void setOutputStackTrace (boolean p_flag) {
        m_outputStack = p_flag;
    }
    
    public void output (ServletContext p_context, HttpServletRequest p_req, HttpServletResponse p_response)
        throws IOException {
        
        this.m_myRequest = p_req;
        this.m_myResponse = p_response;
        this.m_myContext = p_context;
        
        // Only one level is checked here, but a delegate applies the same rule, so rendering
        // passes down an unbroken chain of these exceptions. For example, A with previous B, and B
        // with previous an IOException: A delegates to B, and B renders itself.
        Throwable e = getPreviousException();
        
        if (e != null && e instanceof CRSException) {
            ((CRSException) e).output(p_context, p_req, p_response);     
        } else if (e != null && e instanceof com.evneren.eportal.redirection.util.exception.CRSRuntimeException) {
            ((com.evneren.eportal.redirection.util.exception.CRSRuntimeException) e).output(p_context, p_req, p_response);  
        } else {
            output(p_response);
        }
        
        // Each exception in the chain checks only its own flag, so a delegate's trace and this
        // one's are controlled separately.
        if (! m_outputStack)
            return;
            
        // Under the servlet API getWriter throws IllegalStateException if the response's output
        // stream was already obtained, so rendering before this point must not have used
        // getOutputStream.
        PrintWriter writer = p_response.getWriter();
        outputTrace(writer);
        

        return;
    }        
    
    /**
     * Includes the page into the current response rather than forwarding to it. Any exception from
     * the include is printed to standard error and not rethrown, so the caller cannot tell whether
     * the page was written.
     */
    protected void forwardPage(String page) {
        if (this.m_myContext == null || this.m_myRequest == null || this.m_myResponse == null) {
            if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", 
                    "Could not get context/request/response");
            }
            return;
        }
        
        RequestDispatcher  rd  =  m_myContext.getRequestDispatcher(page);
        if (rd !=  null) {
            try {
                rd.include(m_myRequest,  m_myResponse);
            } catch (Exception se) {
                se.printStackTrace();
            }
        } else {
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", 
                    "Could not get Dispatcher");
            }
        }
    }
    
    /**
    * Create an instance with a message
    * @param p_msg Message text
    */
    public CRSException (String p_msg) {
        this(p_msg, null);
    }
   
    /**
    * Create an instance with a message and a previous exception
    * @param p_msg Message text
    */
    public CRSException (String p_msg, Throwable p_previous) {
        super(p_msg, p_previous);
        m_myRequest = null;
        m_myResponse = null;
        m_outputStack = false;
    }
    
    /**
    * Create an instance with a exception
    * @param p_previous ancestor of this exception
    */
    public CRSException (Throwable p_previous) {
        // p_previous must not be null, because its message is read before the superclass
        // constructor runs.
        this(p_previous.getMessage(), p_previous);
    }
    
    /**
    * Create an instance with a no information
    */
    public CRSException () {
        // Creates an instance with an empty message and no previous exception.
        this("", null);
    }
}
