/*
 * Resolves the session context for a request and, unless jsp.checkip disables it, requires the
 * request address to match the IP recorded in the session or the local host. A missing session or
 * a mismatched address completes the request with a forward to the login page. An expired session
 * also forwards to login, with the expiry message, and saves the parameters when a query string is
 * present. Any other exception forwards to the general error page. canHandleRequest accepts every
 * request that is not yet complete.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.servlets.SessionExpiredException;
import com.evneren.eportal.session.SessionContext;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidateSessionProcessor extends RequestProcessor {

    /**
     * Static and resolved once in the constructor; requests from this address pass the IP check
     * even when they differ from the session IP.
     */
    private static InetAddress m_localhost = null;
    
    /**
     * IP checking is on unless jsp.checkip is set to a value that Config.isTrue rejects.
     */
    private boolean m_checkIP = true;
    
    private static final String CHECKIP_KEY = "jsp.checkip";

    private static final String MESSAGE = "Your session has expired.  Please login again.";

    public ValidateSessionProcessor() {
        String ip = Config.getConfig().getProperty(CHECKIP_KEY);
        if (ip != null) {
            m_checkIP = Config.isTrue(ip);
        }
        if (m_localhost == null) {
       	 try {
                m_localhost = InetAddress.getByName("localhost");
            }
              catch (Exception e) {                
            }
       }
    }

    public HTTPRequestContext processRequest(HttpServletRequest request, HttpServletResponse response,
            ServletContext context, RequestAccessor accessor, HTTPRequestContext requestContext) throws IOException,
            ServletException {
        SessionContext sessionContext = null;

        try {
            sessionContext = requestContext.getSessionContext();

            if (sessionContext == null) {
                // The accessor resolves the session from the request; an expired session surfaces
                // as SessionExpiredException and is handled below.
                sessionContext = accessor.getSessionContext(request);
                requestContext.setSessionContext(sessionContext);

                // no session, no access
                if (sessionContext == null) {
                    // With no session the IP check below is skipped, because its condition needs a
                    // non-null context.
                    requestContext.setForwardLink(getLoginPage(request, context, accessor));
                    requestContext.setComplete();
                }
            }

            // The IP check can be disabled through the jsp.checkip property.
            if (m_checkIP && sessionContext != null) {
                String trustedClient = sessionContext.getIP();
                String remoteAddress = request.getRemoteAddr();

                // getByName turns both strings into InetAddress objects so equals compares the
                // addresses; an unresolvable name throws UnknownHostException, which the general
                // handler below catches.
                InetAddress inetAddress = InetAddress.getByName(trustedClient);
                InetAddress incomingAddress = InetAddress.getByName(remoteAddress);

                // Check that the originating IP is the expected one or localhost
                if (!inetAddress.equals(incomingAddress) && !m_localhost.equals(incomingAddress)) {
                    String message = "Alert: Attempt to change IP from " + inetAddress + " to " + incomingAddress
                            + " for actor " + sessionContext.getActor();
                    LogService.getInstance().getSystemLogger().logError(message);
                    
                    requestContext.setLogMessage(message);
                    
                    // invalidate the context - force new login
                    sessionContext = null;
                    requestContext.setSessionContext(null);
                    
                    // Set the login page
                    requestContext.setForwardLink(getLoginPage(request, context, accessor));
                    
                    requestContext.setComplete();
                }
            }

            // Stores the final context, which is null after a mismatch.
            requestContext.setSessionContext(sessionContext);
        } catch (SessionExpiredException e) {
          // Preserve the original request params
          if(request.getQueryString()!=null){
            // Copies the parameter map into a new HashMap under originalRequestParamMap, but only
            // when the URL has a query string.
            request.getSession().setAttribute("originalRequestParamMap", new HashMap(request.getParameterMap())); 
          }
            // invalidate the context - force new login
            requestContext.setForwardLink(getLoginPage(request, context, accessor));
            requestContext.setException(e);
            requestContext.setExceptionMessage(MESSAGE);
            requestContext.setLogMessage(MESSAGE);

            requestContext.setComplete();
        } catch (Exception e) {
            // Set the exception page
            final String EXCEPTION_GENERAL = "/framework/secured/pkg/system/error/exception_general.jsp";
            requestContext.setException(e);
            requestContext.setExceptionMessage(MESSAGE);
            requestContext.setLogMessage("EXCEPTION:" + e.getMessage());
            requestContext.setForwardLink(EXCEPTION_GENERAL);

            requestContext.setComplete();
        }
        
        return requestContext;
    }

    public boolean canHandleRequest(HttpServletRequest request, RequestAccessor accessor,
            HTTPRequestContext requestContext) {
        // Runs for every request that earlier processing has not already completed.
        return !(requestContext.isComplete());
    }
}
