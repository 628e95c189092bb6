/*
 * Switches the user's session to a different role when a request carries a role name.
 * canHandleRequest accepts only requests whose context is not yet complete and that name a role;
 * processRequest then hands an existing session to changeRole, or sends the client to the login
 * page when there is none. changeRole builds a new session for that role from the old session's
 * token and copies chosen login attributes into it. It then forwards to the redirect page, or to
 * the login page if no session came back, or to the general error page if any step threw. Every
 * path marks the context complete.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.UserPackageToolkit;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RoleChangeRequestProcessor extends RequestProcessor {
    private static final String PROCESS_ROLE_CHANGE_METHOD_NAME = "processRoleChange";
 
    /*
     * This constant identifies the forward link used after the role has been changed
     */
    public static final String REDIRECT_LOGIN_REQUEST = "/framework/secured/redirectLogin.jsp";
    
    
    /**
     * Both keys are read once, when the class loads; a null or empty key means that attribute is
     * not carried over to the new session.
     */
    private static final String CREDENTIALS_KEY = Config.getConfig().getProperty("session.credentialsKey");
	private static final String PASSWORD_KEY =  Config.getConfig().getProperty("session.passwordKey");
	    
    // Performs the role change logic.
    private HTTPRequestContext changeRole(SessionContext param_session,
                                          HttpServletRequest param_request,
                                          HttpServletResponse param_response,
                                          ServletContext param_context,
                                          RequestAccessor param_requestAccessor,
                                          SessionService param_sessionService,
                                          HTTPRequestContext param_requestContext)
    {
        SessionContext newSession = null;
        
        try
        {
            // The role name is read again from the request; a name that cannot be made into a Role
            // throws, and control goes to the catch block below.
            Role role = UserPackageToolkit.makeRoleFromAbsoluteString(param_requestAccessor.getRoleName(param_request));

            // The new session is stored in the context even when it is null, so after a failed
            // switch later code sees no session rather than the old one.
            newSession = param_sessionService.createSession(param_session.getToken(), role);
            param_requestContext.setSessionContext(newSession);

            String forwardLink;
            if(newSession != null)
            {
            	
            	//per recuperare le properties nella sessione della login
            	if ((PASSWORD_KEY != null) && (PASSWORD_KEY.length() > 0)) {
					// The value is copied from the old session so that data saved there at login
					// is still available after the role changes.
					newSession.setAttribute(PASSWORD_KEY, param_session.getAttribute(PASSWORD_KEY));
    			}				
				if ((CREDENTIALS_KEY != null) && (CREDENTIALS_KEY.length() > 0)) {
					newSession.setAttribute(CREDENTIALS_KEY, param_session.getAttribute(CREDENTIALS_KEY));
				}
            	
        	    // Add identity for the new session
    	    	param_requestAccessor.setIdentity(newSession, param_response, -1);
    	    	
                forwardLink = REDIRECT_LOGIN_REQUEST;
                param_requestContext.setForwardLink(forwardLink);
                
                // Marking the context complete makes later processors that check isComplete in
                // canHandleRequest skip this request.
                param_requestContext.setComplete(true);
                param_requestContext.setLogMessage("Success, changed role.");
            }
            else
            {
                //forward the client to the login page.
                forwardLink = getLoginPage(param_request, param_context, param_requestAccessor);
                
                // Set up an informative error exception message.
                String thisErrorMessage = LOGIN_ERROR_MESSAGE;
                // The same fixed login error text is used as both the exception message and the
                // log message.
                String exceptionMessage = thisErrorMessage;
                String logMessage = thisErrorMessage;
                    
                param_requestContext.setForwardLink(forwardLink);
                param_requestContext.setExceptionMessage(exceptionMessage);
                param_requestContext.setLogMessage(logMessage);
                param_requestContext.setComplete();
            }
        }
        catch(Exception theException)
        {
            // Any exception from role parsing, session creation or attribute copying is handled
            // here with the exception attached to the context, so run() never sees it.
            String forwardLink = "/framework/secured/pkg/system/error/exception_general.jsp";
            String exceptionMessage = "Unable to change to selected role: " + theException.toString();
            String logMessage = "Unable to change to selected role: " + theException.toString();

            param_requestContext.setForwardLink(forwardLink);
            param_requestContext.setExceptionMessage(exceptionMessage);
            param_requestContext.setException(theException);
            param_requestContext.setLogMessage(logMessage);
            param_requestContext.setComplete();
        }

        return param_requestContext;
    }
    
    public HTTPRequestContext processRequest(HttpServletRequest param_request,
                                             HttpServletResponse param_response,
                                             ServletContext param_context,
                                             RequestAccessor param_requestAccessor,
                                             HTTPRequestContext param_requestContext)
                                                throws IOException, ServletException                                                
    {
        // The session is the one an earlier step put into the context; null means the client has
        // no session to switch.
        SessionContext session = param_requestContext.getSessionContext();   
        
        //process a valid session    
        if(session != null)
        {
            param_requestContext = changeRole(session,
                                              param_request,
                                              param_response,
                                              param_context,
                                              param_requestAccessor,
                                              getSessionService(),
                                              param_requestContext);
        }
        else
        {
            //session was not found
            String forwardLink = null;
            // No messages are set on this path; only the login page link is recorded.
            String exceptionMessage = null;
            String logMessage = null;
            
            forwardLink = getLoginPage(param_request, param_context, param_requestAccessor);
            
            param_requestContext.setForwardLink(forwardLink);
            param_requestContext.setExceptionMessage(exceptionMessage);
            param_requestContext.setLogMessage(logMessage);
            param_requestContext.setComplete();
        }
        
        return param_requestContext;
    }
    
    public boolean canHandleRequest(HttpServletRequest param_request,
                                    RequestAccessor param_requestAccessor,
                                    HTTPRequestContext param_requestContext) 
    {
        boolean returnResult = false;   
        // The role name is read through the accessor from DispatchUtilities, not through the
        // accessor passed in.
        RequestAccessor requestAccessor = DispatchUtilities.getRequestAccessor();
        if (!param_requestContext.isComplete()) 
        {
            String roleName = requestAccessor.getRoleName( param_request );
            // Any non-null role name qualifies, even an empty string, because _testParamExistence
            // only checks for null.
            if( _testParamExistence( roleName ) )
            {
                   returnResult = true;                  
            }           
        }
        return returnResult;
    }

}
