/*
 * An authentication exception that renders a credential (form-auth) error page for a proxied
 * request. Given a servlet response, output sets the status and content type, copies the form
 * definition, failed target, return location and cause details into request attributes, forwards
 * to a JSP, then writes the cause's stack trace. The JSP is this class's default page unless
 * setCredentialDef supplies a non-blank form page. Target and return location fall back to URLs
 * derived from the inherited proxy data when not set explicitly.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.redirection.authentication.authhandlers.data.CredentialExceptionDefinition;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

public class CredentialAuthException extends AuthException {

  private String m_target = null;

  private CredentialExceptionDefinition m_ced = null;

  private String m_returnLocation = null;

  /**
   * Default page, passed to the superclass by every constructor and restored when the credential
   * definition or its form page is null.
   */
  private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_formauth.jsp";


 /**
  * Every other constructor chains here, so the default page is always set before any credential
  * definition is applied.
  */
 public CredentialAuthException(String s, ProxyData data, Throwable t) {
    super(s,data,t, JSPPAGE);
    m_returnLocation = null;
    m_target = null;
    applyDefaults();
  }


  /**
   * A null definition or a null form page raises NullPointerException, which restores the default
   * page; a blank form page leaves the current page unchanged.
   */
  public void setCredentialDef(CredentialExceptionDefinition ced) {
    m_ced = ced;
    try{
      String f = m_ced.getFormJsp();
      if(f.trim().length() > 0) {
        setJspPage(f);
      }
    } catch(NullPointerException npe) {
      setJspPage(JSPPAGE);
    }
  }

  public void setTarget(String t) {
    m_target = t;
  }

  public void setReturnLocation(String rl) {
    m_returnLocation = rl;
  }

	private void applyDefaults() {
		//Set any default settings here.
	}

	
	/**
	 * Computed from the proxy data's URL on first call and cached; stays null when nothing was set
	 * and there is no proxy data.
	 */
	public String getTarget() {
		if(m_target == null && getProxyData() != null) {
			m_target = getProxyData().toUrl();
		}
		return m_target;	
	}
	
	/**
	 * Same lazy fallback as getTarget, but using the proxy-side URL from the proxy data.
	 */
	public String getReturnLocation() {
		if(m_returnLocation == null && getProxyData() != null) {
			m_returnLocation = getProxyData().toProxyUrl();
		}
		return m_returnLocation;
	}
	/**
	 *  Outputs the cause of the exception to the given stream
	 */
  public void output(OutputStream out) {
    if(CRSDebug.getDebug().willLog(DebugError.STATUS)) {
      CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"output","Outputting Exception");
    }
    // Autoflush is on, so each println in output(PrintWriter) reaches the stream at once.
    PrintWriter pw = new PrintWriter(out,true);
    output(pw);
  }
  
  
  /**
   *  Outputs the cause of the exception to the java.io.Writer 
   */
  public void output(PrintWriter out) {
    // Nothing is written when there is no cause; otherwise the trace sits inside an HTML comment,
    // so it appears in the page source but is not rendered.
    Throwable cause = getPreviousException();
    if(cause == null) {
      return;
    }
    out.println("<HTML><BODY>Exception thrown!</BODY></HTML>");
    out.println("<!--");
    cause.printStackTrace(out);
    out.println("-->");
  }
  
  /**
   *  Outputs the cause of the exception to the java.io.Writer 
   */
  public void output(Writer out) {
    // No autoflush here, and output(PrintWriter) does not flush, so the caller must flush the
    // writer.
    PrintWriter pw = new PrintWriter(out); 
    output(pw);
  }
  
  /**
   *  Outputs everything related for this exception to the servlet out object.
   *  Invoking this method will forward the output to the defined error jsp page and
   *  set the http code and content type of the HttpServletResponse. 
   */
  public void output(Object o) {
    // Any argument that is not an HttpServletResponse throws ClassCastException.
    HttpServletResponse out = (HttpServletResponse)o;
    output(out);
  }
  
  /**
   *  Outputs everything related for this exception to the servlet out object.
   *  Invoking this method will forward the output to the defined error jsp page and
   *  set the http code and content type of the HttpServletResponse. 
   */
  public void output(HttpServletResponse out) {
    if(CRSDebug.getDebug().willLog(DebugError.STATUS)) {
      CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"output","Setting status to " + m_responseCode);
    }
    // Status and content type are set before the forward so the JSP's output goes out with them.
    out.setStatus(m_responseCode);
    out.setContentType("text/html");
    try {
      // Attributes are only set when a request is held; these are the values the JSP reads.
      if(m_myRequest != null) {
        m_myRequest.setAttribute("crs_responseCode", String.valueOf(this.getResponseCode()));
        m_myRequest.setAttribute("crs_formdef", m_ced);
        m_myRequest.setAttribute("loginproxy_tokenType", m_ced == null ? null : m_ced.getTokenType());
        try {
          m_myRequest.setAttribute("loginproxy_portalid","unknown");
        } catch(NullPointerException npe) {
          m_myRequest.setAttribute("loginproxy_portalid","unknown");
        }
        m_myRequest.setAttribute("crs_failedRequest",this.getTarget());
        m_myRequest.setAttribute("crs_returnLocation",this.getReturnLocation());
        // The cause's message and class are preferred; without a cause, this exception's own
        // message and class are used.
        if (this.getPreviousException() != null)
        {
           m_myRequest.setAttribute("crs_exceptionMessage",this.getPreviousException().getMessage());
           m_myRequest.setAttribute("crs_exceptionClass",this.getPreviousException().getClass().toString());
        }
        else
        {
           m_myRequest.setAttribute("crs_exceptionMessage",this.getMessage() );
           m_myRequest.setAttribute("crs_exceptionClass",this.getClass().toString());
        }
      }
      if(CRSDebug.getDebug().willLog()) {
        CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"output","Forwarding to " + m_jspPage);
      }
      // Forward happens first, then the cause's trace is appended through the response writer.
      forwardPage(m_jspPage);
      output(out.getWriter());
      if(CRSDebug.getDebug().willLog()) {
        CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"output","Flushing output");
      }
      out.getWriter().flush();      if(CRSDebug.getDebug().willLog()) {
        CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"output","done");
      }
    } catch(IOException ioe) {
      // An IOException from the forward or the writer is only printed, not rethrown.
      ioe.printStackTrace();
    }
  }
  

  /**
   * These convenience constructors pass empty strings or nulls for the missing message, proxy data
   * and cause.
   */
  public CredentialAuthException(String message, Throwable previous) {
    this(message, (ProxyData)null, previous);
  }

  public CredentialAuthException(String message) {
    this(message,(Throwable)null);
  }
  
  public CredentialAuthException(ProxyData request, Throwable previous) {
    this("", request, previous);
  }
  
  public CredentialAuthException(Throwable previous) {
    this("",(ProxyData)null, previous);
  }

  public CredentialAuthException(ProxyData request) {
    this("", request, (Throwable)null);
  }

  public CredentialAuthException() {
    this("",(ProxyData)null, (Throwable)null);
  }


}
