/*
 * Handles a request that no earlier processor has completed, and always marks it complete. With a
 * session, it resets the user's look-and-feel and view set, binds the session to the servlet
 * request, and asks the component broker to process the session's current view; the broker's
 * result becomes the forward link. Without a session, it forwards to the login page with a
 * failed-login message. Any exception sends the request to a general error page and records the
 * exception on the context, where ExceptionProcessor reads it later.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.web.ComponentRequestBroker;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Fallback processor. canHandleRequest accepts only contexts that are not yet complete, and
 * processRequest always completes them, so it handles a given context at most once.
 */
public class EmptyRequestProcessor 
    extends RequestProcessor
{

    @Override
    public HTTPRequestContext processRequest( 
            HttpServletRequest request, 
            HttpServletResponse response,
            ServletContext context,
            RequestAccessor accessor,
            HTTPRequestContext hreq)
    {
        try {
            String forwardLink = null;
    
            try {
                // The session context set by earlier processors decides the path: present means an
                // authenticated request, null means the login page.
                SessionContext sessionCtx = hreq.getSessionContext();
                if( sessionCtx != null ) {
                    // reset the viewset and laf in user session each time a user log into the portal
                    sessionCtx.resetMyLAF();
                    sessionCtx.resetMyViewSet();
                    
                    // kick off the request processing
                    ComponentRequestBroker requestBroker = ComponentRequestBroker.getInstance();
                    // The view stored under "currentView" in the session is passed to the broker
                    // as is; no null check is made here.
                    ComponentReference view = 
                        (ComponentReference) sessionCtx.getAttribute("currentView");
                    
                    // bind the session context to the servlet request
                    PWTRequestContext.makeAndBindToServletRequest(hreq.getSessionContext(),request);
                    // The broker produces the page to forward to; it is stored on the context
                    // below only if this call returns normally.
                    forwardLink = requestBroker
                        .processPortalRequest( 
                            request, 
                            view, 
                            hreq.isDebug());
                    
                    // log message
                    String logMessage = "SUCCESS";
                    hreq.setForwardLink(forwardLink);
                    hreq.setLogMessage(logMessage);
                } 
                else {
                    // getLoginPage is inherited from RequestProcessor and chooses the login page
                    // from the request, servlet context and accessor.
                    forwardLink = getLoginPage(request, context, accessor);
                    String logMsg = "Your login attempt failed.  Please verify that you have keyed in the correct information and Caps Lock is not accidentally on.";
                    hreq.setForwardLink(forwardLink);
                    hreq.setLogMessage(logMsg);
                    // The same text is also set as the exception message, so ExceptionProcessor
                    // copies it into the "error" request attribute for the login page to show.
                    hreq.setExceptionMessage(logMsg);
                }
            } catch (Exception e) {
                // Catches failures from both branches, broker errors included. The stored
                // exception makes ExceptionProcessor put the log message and the exception into
                // request attributes for this page, unless it is a CRS exception that writes its
                // own output.
                forwardLink = "/framework/secured/pkg/system/error/exception_general.jsp";
                hreq.setException(e);
                hreq.setExceptionMessage(e.toString());
                hreq.setLogMessage("EXCEPTION:" + e.getMessage());
                hreq.setForwardLink(forwardLink);
            }
            
            // Runs after success, the login path and the catch alike, so later processors that
            // test isComplete skip this request.
            hreq.setComplete();
                    
            return hreq;
        } catch (csg3CatchImpl ex) {
            throw ex;
        }
    }
    
    @Override
    public boolean canHandleRequest( 
            HttpServletRequest request, 
            RequestAccessor accessor, 
            HTTPRequestContext hreq )
    {
        try {
            boolean canHandle = false;
            
            // this processor can handle the request if it is not complete yet
            // i.e. this processor marks a request as completed
            if(!hreq.isComplete())
            {
                canHandle = true;
            }
             
            return canHandle;
        } catch (csg3CatchImpl ex) {
            throw ex;
        }
    }
}
