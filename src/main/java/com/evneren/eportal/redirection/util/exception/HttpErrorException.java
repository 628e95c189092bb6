/*
 * Turns a failed proxied request into an HTTP error page: output(HttpServletResponse) sets the
 * status (404 unless changed) and content type, copies error details into request attributes,
 * forwards to a JSP page and then appends the cause's stack trace inside an HTML comment. The
 * OutputStream, Writer and PrintWriter overloads all end in the PrintWriter variant, which writes
 * only that trace. The status, proxy data and page are fields, so any setter must run before
 * output for its value to show.
 */
package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

public class HttpErrorException extends ErrorException {
    /**
     * Page that output(HttpServletResponse) forwards to; every constructor here sets it to
     * DEFAULTJSP, and setJspPage can replace it.
     */
    protected String m_jspPage = null;

    private static final String DEFAULTJSP = "/framework/secured/crs/ex/ex_crs_default.jsp";
    public static final String JSPROOT    = "/framework/secured/crs/ex/";

    // object variables
    //
    protected int      m_responseCode = HttpServletResponse.SC_NOT_FOUND;

    /**
     * Optional; when non-null its toUrl() value is published to the page as crs_failedRequest.
     */
    protected ProxyData m_proxyData = null;

    public HttpErrorException(String message, Throwable cause){
           this(message,null,cause,DEFAULTJSP);
      }

    public HttpErrorException(ProxyData proxyData, Throwable cause){
           this("",proxyData,cause,DEFAULTJSP);
      }

    /**
     * The cause must be non-null, because its message is read to build this exception's message.
     */
    public HttpErrorException(Throwable cause) {
        this(cause.getMessage(),null, cause,DEFAULTJSP);
    }

    public HttpErrorException(String message) {
        this(message,null,null,DEFAULTJSP);
    }

    public HttpErrorException() {
        this("",null,null,DEFAULTJSP);
    }

    public HttpErrorException(ProxyData proxyData) {
        this("",proxyData,null,DEFAULTJSP);
    }

    /**
     * Every other constructor delegates here, so this is where message, cause, proxy data and page
     * are all set.
     */
    public HttpErrorException(String message,ProxyData proxyData, Throwable cause, String defaultJSP){
        super(message, cause);
        setProxyData(proxyData);
        setJspPage(defaultJSP);
    }

    public void output(HttpServletResponse response) {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "output",
                    "Setting status to " + m_responseCode);
        }
        // Status and content type are set before the forward and before any body is written.
        response.setStatus(m_responseCode);
        response.setContentType("text/html");

        try {
            // setting request attributes for display in the JSP
            //
            if (m_myRequest != null){
                // The JSP reads the status as a string attribute, e.g. "404" for the default code.
                m_myRequest.setAttribute("crs_responseCode", String.valueOf(m_responseCode));
                if (m_proxyData != null){
                    m_myRequest.setAttribute("crs_failedRequest", m_proxyData.toUrl());
                }
                m_myRequest.setAttribute("crs_exceptionObject", this);
                // When a wrapped cause exists, its message, class and object are shown; otherwise
                // this exception describes itself.
                if (getPreviousException() != null){
                    m_myRequest.setAttribute( "crs_exceptionMessage",getPreviousException().getMessage());
                    m_myRequest.setAttribute( "crs_exceptionClass", getPreviousException().getClass().toString());
                    m_myRequest.setAttribute("crs_rootException", getPreviousException());
                } else {
                    m_myRequest.setAttribute( "crs_exceptionMessage" , getMessage());
                    m_myRequest.setAttribute( "crs_exceptionClass" , this.getClass().toString());
                    m_myRequest.setAttribute("crs_rootException", this);
                }
            }

            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(
                        2,
                        this.getClass().getName(),
                        "output",
                        "Forwarding to " + m_jspPage);
            }
            // The forward runs first, and the stack-trace comment is written to the same writer
            // after it.
            forwardPage(m_jspPage);
            // write the exception to the response
            //
            output(response.getWriter());

            // flush the response
            //
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(
                        2,
                        this.getClass().getName(),
                        "output",
                        "Flushing output");
            }
            // Flushes whatever the page and the trace wrote.
            response.getWriter().flush();

            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(
                        2,
                        this.getClass().getName(),
                        "output",
                        "done");
            }

        } catch (IOException e) {
            // An IOException is only printed and is not passed to the caller.
            e.printStackTrace();
        }
    }

    public void output(OutputStream os) {
        PrintWriter pw;
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "output",
                    "Outputting Exception");
        }
        // The PrintWriter flushes on each println, so each of the three lines is pushed to the
        // stream.
        pw = new PrintWriter(os,true);

        output(pw);
    }

    public void output(PrintWriter pw) {
        Throwable e = getPreviousException();

        // Don't output a Null Exception
        //
        if (e == null) {
            // With no wrapped cause, nothing at all is written.
            return;
        }

        // Wrapping the trace in <!-- --> keeps it out of the rendered page while leaving it in the
        // page source.
        pw.println("<!--");
        e.printStackTrace(pw);
        pw.println("-->");
    }

    public void output(Writer w) {
        // This variant does not flush, so the caller must flush the underlying writer.
        PrintWriter pw = new PrintWriter(w);

        output(pw);
    }

    public void output(Object obj) {
          // The argument must be an HttpServletResponse, or the cast throws ClassCastException.
          output((HttpServletResponse)obj);
     }
    /**
     * @return Returns the proxyData.
     */
    public ProxyData getProxyData() {
        return m_proxyData;
    }
    /**
     * @param proxyData The proxyData to set.
     */
    public void setProxyData(ProxyData proxyData) {
        this.m_proxyData = proxyData;
    }
    
    /**
     * @return Returns the responseCode.
     */
    public int getResponseCode() {
        return m_responseCode;
    }
    /**
     * @param responseCode The responseCode to set.
     */
    public void setResponseCode(int responseCode) {
        // Only takes effect if called before output(HttpServletResponse).
        this.m_responseCode = responseCode;
    }

    /**
     * @param jspPage The jspPage to set.
     */
    public void setJspPage(String jspPage) {
        this.m_jspPage = jspPage;
    }
}
