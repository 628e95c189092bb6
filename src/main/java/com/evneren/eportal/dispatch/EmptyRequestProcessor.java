package com.evneren.eportal.dispatch;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.web.ComponentRequestBroker;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * dispatch processor to handle 'empty' request sets for the portal.
 *
 * The EmptyRequestProcessor is run when the HTTPRequestContext is not yet
 * complete.  If a session exists the request is processed by the
 * ComponentRequestBroker for the current view, otherwise it is sent to the
 * login page of the portal.
 */
public class EmptyRequestProcessor 
    extends RequestProcessor
{

    /**
     * process an empty request either through the current view or by
     * returning to the login page
     */
    public HTTPRequestContext processRequest
        (
            HttpServletRequest request,
            HttpServletResponse response,
            ServletContext context,
            RequestAccessor requestAccessor,
            HTTPRequestContext requestContext
        )
    {
        String forwardLink = null;
        try
        {
            SessionContext sessionContext =
                requestContext.getSessionContext();
            // A null session context means no valid login. The user is sent back to the login page
            // with the failure message.
            if (sessionContext != null)
            {
                ComponentRequestBroker broker =
                    ComponentRequestBroker.getInstance();
                // The view stored in the session under "currentView" is handed to the broker to
                // process this request.
                ComponentReference cr = (ComponentReference) 
                    sessionContext.getAttribute("currentView");
                // Bound before the broker runs, so the component request sees this session's
                // PWTRequestContext.
                PWTRequestContext.makeAndBindToServletRequest
                    (requestContext.getSessionContext(), request);
                String strResponse = 
                    broker.processPortalRequest
                    (
                        request, 
                        cr,
                        requestContext.isDebug()
                    );
                String message = "SUCCESS";
                
                requestContext.setForwardLink(strResponse);
                requestContext.setLogMessage(message);
            }
            else 
            {
                //return to the login page with attempt message
                forwardLink = getLoginPage(request, context, requestAccessor);
                requestContext.setForwardLink(forwardLink);
                String message = "Your login attempt failed.  Please verify that you have keyed in the correct information and Caps Lock is not accidentally on.";
                requestContext.setLogMessage(message);
                requestContext.setExceptionMessage(message);
            }
        }
        catch (Exception e)
        {
            // Any failure forwards to the general error page and keeps the exception on the
            // context, where ExceptionProcessor picks it up.
            forwardLink = "/framework/secured/pkg/system/error/exception_general.jsp";
            requestContext.setException(e);
            requestContext.setExceptionMessage(e.toString());
            requestContext.setLogMessage("EXCEPTION:" + e.getMessage());
            requestContext.setForwardLink(forwardLink);
        }
        // Marked complete on every path. canHandleRequest checks isComplete, so this processor
        // runs at most once per context.
        requestContext.setComplete();

        return requestContext;
    }

    /**
     * Handles the request while the request context is not complete.
     */
    public boolean canHandleRequest
        (
            HttpServletRequest request, 
            RequestAccessor requestAccessor, 
            HTTPRequestContext requestContext
        )
    {
        return !requestContext.isComplete();
    }

}
