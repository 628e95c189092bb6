/*
 * An HTTP error exception for session id failures that decides at output time which JSP page to
 * show. Every constructor passes its message, proxy data and cause to the three-argument one,
 * using an empty message and null for what it lacks. That constructor starts the page as JSPPAGE,
 * and output then picks between the redirect page and the session page from the proxy data's host
 * and path.
 */
package com.evneren.eportal.redirection.validators;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.HttpErrorException;

import javax.servlet.http.HttpServletResponse;

public class SessionIdException extends HttpErrorException {
    /**
     * The page used by output when the proxy data names no real target.
     */
    private static String PORTALROOT = "/framework/secured/crs/ex/ex_crs_redirect.jsp";
    private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_session.jsp";

 public SessionIdException(String message, Throwable t) {
        this(message, null, t);
    }

    public SessionIdException(ProxyData proxyData, Throwable t) {
        this("", proxyData, t);
    }

    public SessionIdException(Throwable t) {
        this("", null, t);
    }

    public SessionIdException(String message) {
        this(message, null, null);
    }

    public SessionIdException() {
        this("", null, null);
    }

    public SessionIdException(ProxyData proxyData) {
        this("", proxyData, null);
    }

    public SessionIdException(String message, ProxyData proxyData, Throwable t) {
        super(message, proxyData, t, JSPPAGE);
    }



    /**
     * A missing host or a path shorter than two characters, such as "" or "/", shows the redirect
     * page with status 200; otherwise JSPPAGE is used and the response code stays as set.
     * super.output runs last so it writes the chosen page.
     */
    public void output(HttpServletResponse hsr) {
        if ((m_proxyData.getHost()==null) || (m_proxyData.getPath().length()<2)){
            setJspPage( PORTALROOT);
            setResponseCode(HttpServletResponse.SC_OK);
            if (CRSDebug.getDebug().willLog(DebugError.STATUS) == true) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "output", "Outputting " + PORTALROOT);
            }
        } else {
            setJspPage( JSPPAGE);
            if (CRSDebug.getDebug().willLog(DebugError.STATUS) == true) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "output", "Outputting " + JSPPAGE);
            }
        }

        super.output(hsr);
    }
}
