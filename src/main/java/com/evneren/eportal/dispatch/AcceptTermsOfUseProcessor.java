package com.evneren.eportal.dispatch;

import com.evneren.eportal.session.CredentialHolder;
import com.evneren.eportal.session.InvalidCredentialsException;
import com.evneren.eportal.session.NoRoleAssignedException;
import com.evneren.eportal.session.PasswordExpiredException;
import com.evneren.eportal.session.SessionLimitException;
import com.evneren.eportal.session.SessionService;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class AcceptTermsOfUseProcessor extends TermsOfUseProcessor 
{

    public boolean canHandleRequest(HttpServletRequest request, RequestAccessor accessor, HTTPRequestContext httpContext) {
        // Only handles a request that has no portal session yet and whose termsOfUse parameter is
        // exactly "accepted".
        if (httpContext.getSessionContext() != null || !"accepted".equals(request.getParameter("termsOfUse"))) //$NON-NLS-1$
            return false;
        return true;
    }

    /** Try to process an HTTP request.  It is assumed that canHandleRequest has already been called to insure this processor can process the request.
      * @param request HTTP request containing the user and password information.
      * @param response HTTP response to possibly put the new session id cookie on.
      * @param application Servlet application providing access to all the services.
      * @param accessor RequestAccessor object providing access to request parameters and elements of the HTTP parameter map.
      * @param httpContext HTTPRequestContext to add processed information to.
      * @returns HTTPRequestContext containing information about the processing, including the link to forward the user to.
      */
    public HTTPRequestContext processRequest(HttpServletRequest request, HttpServletResponse response, ServletContext application, RequestAccessor accessor, HTTPRequestContext httpContext) throws IOException, ServletException {
        SessionService sess = getSessionService() ;
        CredentialHolder credentials = null ;
        // get credentials from session for user from which request came
        HttpSession session = request.getSession() ;
        credentials = (CredentialHolder)session.getAttribute("credentials"); //$NON-NLS-1$
        // The stored credentials are removed before the login attempt, so they are consumed once
        // even if login fails.
        session.removeAttribute("credentials"); //$NON-NLS-1$
        try 
        {
            httpContext = authenticate(request,response,application,accessor,credentials,sess,httpContext);
            // Acceptance is recorded only when login produced a session context.
            if (httpContext.getSessionContext() != null)
            {
                setTermsOfUseAccepted(httpContext.getSessionContext());
                httpContext.getSessionContext().setAttribute("termsOfUse", Boolean.TRUE); //$NON-NLS-1$
            }
        }
        catch (SessionLimitException slException) // user attempting to login has reached the limit on
                                                // the number of active sessions
        {
            // The four handled login failures all end the same way: back to the login page, with
            // the message logged and the request marked complete. Any other exception propagates.
            String str = slException.getMessage() ;
            httpContext.setForwardLink(getLoginPage(request, application, accessor) ) ; // go back to login
            httpContext.setLogMessage(str) ;
            httpContext.setException(slException) ;
            httpContext.setComplete() ;
            return httpContext ;
        }
        catch (NoRoleAssignedException noRole) // user attempting to login does
                                                                // not have a role assigned
        {
            String str = noRole.getMessage() ;
            httpContext.setForwardLink(getLoginPage(request, application, accessor) ) ; // go back to login
            httpContext.setLogMessage(str) ;
            httpContext.setException(noRole) ;
            httpContext.setComplete() ;
            return httpContext ;
        }
        catch (PasswordExpiredException passwordExpired) // user attempting to login has an expired
                                                                       // password, send the user back
                                                                       // to the login page
        {
            String str = passwordExpired.getMessage() ;
            httpContext.setForwardLink(getLoginPage(request, application, accessor)) ; // go back to login
            httpContext.setLogMessage(str) ;
            httpContext.setException(passwordExpired) ;
            httpContext.setComplete() ;
            return httpContext ;
        }
        catch (InvalidCredentialsException invalidCred) // user attempted to login with invalid credentials
                                                                      // go back to login
        {
            String str = invalidCred.getMessage() ;
            httpContext.setForwardLink(getLoginPage(request, application, accessor)) ; // go back to login
            httpContext.setLogMessage(str) ;
            httpContext.setException(invalidCred) ;
            httpContext.setComplete() ;
            return httpContext ;
        }
        // On this path the request gets no forward link and is marked not complete, unlike the
        // failure paths, which finish it at the login page.
        httpContext.setForwardLink(null);
        httpContext.setComplete(false);
        return httpContext;
    }

}
