/*
 * Switches the current session to a new session for the user and role named in request parameters.
 * canHandleRequest accepts the request only while it is incomplete and the impersonateActor
 * parameter passes _testParamExistence. processRequest sends requests without a session to the
 * login page and hands the others to impersonateUser. That method marks the context complete,
 * builds the target actor from enp_role, enp_domainid and enp_userid, and opens a session with the
 * original token. On success it writes the new identity to the response and swaps it into the
 * context. On failure it keeps the original session and records a message for the specific error.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.RoleNotAssignedException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionLimitException;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserPackageToolkit;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This request processor implements switch user functionality:
 * the current session switches to a session of the requested user and role
 */

public class ImpersonateRequestProcessor 
    extends RequestProcessor
{

    /**
     * Forward target for every outcome of impersonateUser, success included.
     */
    private static final String IMPERSONATION_ERROR_LINK  = "/framework/secured/pkg/system/error/exception_impersonate.jsp";
    
    /**
     * Performs the switch and fills in the context's session, forward link, exception message and
     * log message. Known failure exceptions are turned into user-facing messages instead of being
     * thrown.
     */
    private HTTPRequestContext impersonateUser(
            SessionContext originalSession,
            HttpServletRequest request, 
            HttpServletResponse response,
            ServletContext context,
            RequestAccessor accessor,
            SessionService sessionService,
            HTTPRequestContext hreq) 
        {
        try {
            // the session kept in the request context; replaced only on success
            SessionContext sessionCtx = originalSession;
            SessionContext newSession = null;
            Actor switchTo = null;
            
            String forwardLink = null;
            String logMessage = null;
            String exceptionMessage = null;
            Role role = null;      
            
            try {
                // set complete flag to true;
                hreq.setComplete();
                
                // retrieve token
                AuthenticationToken token = originalSession.getToken();
                originalSession.getActor().getUser().getDomain().getName();
                
                String domain = request.getParameter("enp_domainid");
                String userId = request.getParameter("enp_userid");
                String param = request.getParameter("enp_role");
                
                // All three parameters must be present. If one is missing, a message is set but no
                // exception is stored, so getException keeps any earlier value.
                if (domain != null && userId != null && param != null )
                {
                    // construct the target user and role for switch
                    role = UserPackageToolkit.makeRoleFromAbsoluteString(param);
                    
                    // The target actor pairs the parsed role with the user identified by domain
                    // and id.
                    User user = UserPackageToolkit.makeUser(domain, userId);
                    switchTo = new Actor(role, user);
                    
                    // create session context object
                    newSession = sessionService.createSession( token, switchTo );
                    
                    // if successful
                    if ( newSession != null )
                    {
                        // Writes the new session's identity into the response through the accessor
                        // before the context's session is replaced; -1 is passed through as is.
                        accessor.setIdentity( newSession, response, -1 );
                        
                        /*
                         *   set a property in the session context object to skip the term of use 
                         *   check in the term of use component so that upon switching to an impersonated user,
                         *   the term of use form is skipped after the user logs in
                         */
                        newSession.setAttribute( "termsOfUse", "SkipTermOfUseCheckForImpersonateRequest" );
                        
                        // go to the impersonate page
                        forwardLink = IMPERSONATION_ERROR_LINK;
                        exceptionMessage = null;
                        logMessage = "SUCCESS";
                        // The only place sessionCtx changes, so each failure path leaves the
                        // original session in place.
                        sessionCtx = newSession;
                    }
                    else
                    {
                        // createSession returned null without throwing, so no exception is
                        // recorded on the context.
                        logMessage = "Unable to impersonate user";
                        exceptionMessage = "Unable to create a session token for the user.";
                        forwardLink = IMPERSONATION_ERROR_LINK;
                    }
                }
                else
                {
                    logMessage = "Unable to impersonate user";
                    exceptionMessage = "domain, userid, and/or role is null; please enter a non-null value";
                    forwardLink = IMPERSONATION_ERROR_LINK;
                }
            } 
            catch (InvalidOperationException e) 
            {
                logMessage = "Unable to impersonate user";
                exceptionMessage = "Cannot switch to the user because you are not a member of the administration role.";
                forwardLink = IMPERSONATION_ERROR_LINK;
                hreq.setException(e);
            }
            catch (RoleNotAssignedException e)
            {
                logMessage = "Unable to impersonate user";
                // role holds whatever was assigned before the throw. If the exception came from
                // makeRoleFromAbsoluteString itself, role is still null and the message reads "the
                // role null".
                exceptionMessage = "Cannot switch to the user because the role " + role + 
                                   " is not assigned to the user.";
                forwardLink = IMPERSONATION_ERROR_LINK;
                hreq.setException(e);
            } 
            catch (RoleNotFoundException e) 
            {
                logMessage = "Unable to impersonate user";
                exceptionMessage = "Cannot switch to the user because the role " + role + 
                                   " is not found in the system.";
                forwardLink = IMPERSONATION_ERROR_LINK;
                hreq.setException(e);
            } 
            catch(SessionLimitException e) 
            {
                logMessage = "Unable to impersonate user";
                exceptionMessage = "Unable to switch to user, due to a session limit exception";
                forwardLink = IMPERSONATION_ERROR_LINK;
                hreq.setException(e);
            }
            catch (Exception e) 
            {
                logMessage = "Unable to impersonate user";
                exceptionMessage = "Cannot switch to the user because of unknown error: " + e.getMessage();
                forwardLink = IMPERSONATION_ERROR_LINK;
                hreq.setException(e);                
            }
            
            // populate the request context object for return
            hreq.setSessionContext(sessionCtx);
            hreq.setForwardLink(forwardLink);
            hreq.setExceptionMessage(exceptionMessage);
            hreq.setLogMessage(logMessage);
            
            return hreq;
        } catch (csg3CatchImpl ex) {
            throw ex;
        }
    }
    
    @Override
    public HTTPRequestContext processRequest( 
            HttpServletRequest request, 
            HttpServletResponse response,
            ServletContext servletContext, 
            RequestAccessor accessor,
            HTTPRequestContext hreq ) 
        throws IOException,ServletException
    {
        try {
            String forwardLink;
            String exceptionMessage;
            String logMessage;
            
            SessionContext sessionCtx = hreq.getSessionContext();
            if ( sessionCtx != null )
            {
                // impersonateUser returns the same context object it was given.
                hreq = impersonateUser(sessionCtx, request, response, servletContext, accessor, getSessionService(), hreq);
            }
            else
            {
                // With no session there is nothing to switch from, so the request goes to the
                // login page with both messages cleared. The context is not marked complete here.
                forwardLink = getLoginPage(request, servletContext, accessor);
                exceptionMessage = null;
                logMessage = null;
                    
                hreq.setForwardLink(forwardLink);
                hreq.setExceptionMessage(exceptionMessage);
                hreq.setLogMessage(logMessage);
                hreq.setSessionContext(sessionCtx);
            }
            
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
            
            // the processor should be invoked only when a request is not marked as complete
            // yet by the lower level processor and the impersonateActor parameter is set
            if(!hreq.isComplete()
                && _testParamExistence(
                        request.getParameter( "impersonateActor" )))
            {
                canHandle = true;
            }
             
            return canHandle;
        } catch (csg3CatchImpl ex) {
            throw ex;
        }
    }

}
