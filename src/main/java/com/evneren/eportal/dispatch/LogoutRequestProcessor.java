/*
 * Handles logout requests. When a session exists it is ended with the logout code, the identity is
 * cleared from the response, and the session is removed from the context. The request then
 * forwards to a redirect page when the _enPortalLogoutURL_ parameter is present, or to the login
 * page otherwise. The request is always marked complete with a fixed log message.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionService;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogoutRequestProcessor extends RequestProcessor
{

	private static final String REDIRECT_TO_LOGOUT_JSP = "/framework/secured/redirectToLogoutURL.jsp";

	public HTTPRequestContext processRequest(HttpServletRequest request, HttpServletResponse response, ServletContext application, RequestAccessor accessor, HTTPRequestContext requestContext)
	{
		String logMessage = "Logout request has been processed";
		String loginPage = null;
		SessionService sessionService = getSessionService();

		SessionContext sessionContext = requestContext.getSessionContext();
		if (sessionContext != null)
		{
			sessionService.terminateSession(sessionContext.getToken(), SessionService.TERMCODE_LOGOUT);
			sessionContext = null;
			accessor.clearIdentity(response);

			requestContext.setSessionContext(sessionContext);
		}

		String loggedOutURL = getLoggedOutURL(request);
		// Only whether the parameter is present matters here; an empty value still counts as
		// present, and the value itself is not read in this method.
		if (loggedOutURL != null)
		{
			loginPage = REDIRECT_TO_LOGOUT_JSP;
		}
		else
		{
			// Forward to the login page.
			loginPage = getLoginPage(request, application, accessor);
		}
		requestContext.setForwardLink(loginPage);
		requestContext.setLogMessage(logMessage);
		requestContext.setComplete();

		return requestContext;
	}

	public boolean canHandleRequest(HttpServletRequest request, RequestAccessor accessor, HTTPRequestContext requestContext)
	{
		return _testParamExistence(request.getParameter("logout"));
	}

	/**
	 * Returns the raw parameter value, or null when the parameter is absent.
	 */
	public String getLoggedOutURL(HttpServletRequest request)
	{
		return request.getParameter("_enPortalLogoutURL_");
	}
}
