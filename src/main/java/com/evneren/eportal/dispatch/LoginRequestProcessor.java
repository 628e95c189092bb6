/*
 * Handles login requests. It saves the original query parameters, ends any existing session, reads
 * credentials through the accessor and has the session service create a new session. authenticate
 * picks the next page: back to login when the session is null, to the delegated account creator
 * for self-provisioning users, to a password warning handler, or to the redirect page on plain
 * success. processRequest turns each authentication exception into a forward page, a user message
 * and a log tag, and marks the request complete on every failure path.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.servlets.ServletUtilities;
import com.evneren.eportal.session.CredentialHolder;
import com.evneren.eportal.session.InvalidCredentialsException;
import com.evneren.eportal.session.MissingCredentialException;
import com.evneren.eportal.session.NoRoleAssignedException;
import com.evneren.eportal.session.PasswordExpiredException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionLimitException;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.util.URLUtil;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LoginRequestProcessor extends RequestProcessor
{
	/**
	 * Both keys are read once when the class loads. A null or empty key turns off storing the
	 * matching value in the session.
	 */
	private static final String CREDENTIALS_KEY = Config.getConfig().getProperty("session.credentialsKey");
	private static final String PASSWORD_KEY = Config.getConfig().getProperty("session.passwordKey");
	private static final String CREATE_NEW_USER_COMPONENT = "/system/user/Delegated Account Creator";

	public static final String REDIRECT_LOGIN_REQUEST = "/framework/secured/redirectLogin.jsp";

	/**
	 * Exceptions thrown by createSession pass through to processRequest. The self-provisioning and
	 * password-warning paths set complete to false, while plain success sets it to true.
	 */
	HTTPRequestContext authenticate(HttpServletRequest request, HttpServletResponse response, ServletContext application, RequestAccessor accessor, CredentialHolder credentials, SessionService sessionService,
			HTTPRequestContext requestContext) throws InvalidCredentialsException, PasswordExpiredException, NoRoleAssignedException, SessionLimitException
	{
		String forwardPage = null;
		String logMessage = null;
		String exceptionMessage = null;

		SessionContext sessionContext = sessionService.createSession(credentials);
		// Set before the null check, so a failed attempt leaves a null session on the request
		// context.
		requestContext.setSessionContext(sessionContext);

		//If the sessionContext is null, a failure has occurred.
		if (sessionContext == null)
		{
			// Forward to the login page with the failure message.
			forwardPage = getLoginPage(request, application, accessor);

			exceptionMessage = "Your login attempt failed.  Please verify that you have keyed in the correct information and Caps Lock is not accidentally on.";
			logMessage = exceptionMessage;
			requestContext.setForwardLink(forwardPage);
			requestContext.setLogMessage(logMessage);
			requestContext.setExceptionMessage(exceptionMessage);
			requestContext.setComplete();
			return requestContext;
		}

		if (PASSWORD_KEY != null && PASSWORD_KEY.length() > 0)
		{
			// The password comes from the accessor and is stored only when a password key is
			// configured.
			sessionContext.setAttribute(PASSWORD_KEY, accessor.getPassword(request));
		}
		if (CREDENTIALS_KEY != null && CREDENTIALS_KEY.length() > 0)
		{
			sessionContext.setAttribute(CREDENTIALS_KEY, credentials);
		}

		// The HTTP session's max inactive interval is the longer of the
		// lease and extend times.
		HttpSession httpSession = request.getSession();
		// For example, a lease of 1800 and an extend of 600 gives 1800. Equal values take the
		// extend branch and give the same result.
		if (accessor.getLeaseSeconds() > accessor.getExtendSeconds())
			httpSession.setMaxInactiveInterval(accessor.getLeaseSeconds());
		else
			httpSession.setMaxInactiveInterval(accessor.getExtendSeconds());

		accessor.setIdentity(sessionContext, response, -1);
		requestContext.setSessionContext(sessionContext);
		// Checked before the password warning, so a self-provisioning user goes to the account
		// creator even when a warning exists.
		if (sessionContext.getUserCustomizationService().isUserSelfProvisioning(sessionContext.getActor().getUser()))
		{
			forwardPage = URLUtil.getContextVDIRURI(CREATE_NEW_USER_COMPONENT);
			requestContext.setForwardLink(forwardPage);
			requestContext.setComplete(false);
			return requestContext;
		}

		// Redirect to the password warning handler.
		if (sessionContext.getPasswordWarning() != null)
		{
			// The warning's handler path is turned into a context-relative URI through URLUtil.
			forwardPage = URLUtil.getContextVDIRURI(sessionContext.getPasswordWarning().getHandler());
			exceptionMessage = sessionContext.getPasswordWarning().getWarningMessage();
			logMessage = exceptionMessage;

			requestContext.setForwardLink(forwardPage);
			requestContext.setExceptionMessage(exceptionMessage);
			requestContext.setLogMessage(logMessage);
			requestContext.setComplete(false);
			return requestContext;
		}

		logMessage = "SUCCESS";
		// Plain success: forward to the redirect page with log text SUCCESS and the request marked
		// complete.
		requestContext.setForwardLink(REDIRECT_LOGIN_REQUEST);
		requestContext.setLogMessage(logMessage);
		requestContext.setComplete(true);
		return requestContext;
	}

	public HTTPRequestContext processRequest(HttpServletRequest request, HttpServletResponse response, ServletContext application, RequestAccessor accessor, HTTPRequestContext requestContext) throws IOException, ServletException
	{
		String forwardPage = null;
		String logMessage = null;
		String exceptionMessage = null;
		SessionService sessionService = getSessionService();
		// Keep the original request parameters in the session.
		if (request.getQueryString() != null)
			request.getSession().setAttribute("originalRequestParamMap", new HashMap(request.getParameterMap()));

		// Any session already on the context is ended with the logout code and its identity
		// cleared from the response before the new login is tried.
		SessionContext sessionContext = requestContext.getSessionContext();
		if (sessionContext != null)
		{
			sessionService.terminateSession(sessionContext.getToken(), SessionService.TERMCODE_LOGOUT);
			sessionContext = null;
			accessor.clearIdentity(response);

		}
		ServletUtilities servUtil = new ServletUtilities();
		servUtil.getBrowserInfo(request);
		servUtil.processBrowserOverride(request, response);
		CredentialHolder credentials;
		HTTPRequestContext result;
		try
		{
			// getCredentials can throw MissingCredentialException or other exceptions, which the
			// outer catches handle.
			credentials = accessor.getCredentials(request);
			try
			{
				// SessionLimitException is caught by the inner try so that its own message is
				// shown on the login page. The other authenticate exceptions go to the outer
				// catches.
				requestContext = authenticate(request, response, application, accessor, credentials, sessionService, requestContext);
				return requestContext;
			}
			catch (SessionLimitException e)
			{
				exceptionMessage = e.getMessage();
				logMessage = exceptionMessage;
				forwardPage = getLoginPage(request, application, accessor);
				requestContext.setForwardLink(forwardPage);
				requestContext.setExceptionMessage(exceptionMessage);
				requestContext.setLogMessage(logMessage);
				requestContext.setException(e);
				requestContext.setComplete();
				result = requestContext;
			}
			return result;
		}
		catch (PasswordExpiredException exc)
		{
			// The exception's handler is used as given, with no login-page fallback and no user
			// message.
			forwardPage = exc.getHandler();
			exceptionMessage = null;
			logMessage = "PASSWORD EXPIRED";
			requestContext.setForwardLink(forwardPage);
			requestContext.setExceptionMessage(exceptionMessage);
			requestContext.setException(exc);
			requestContext.setLogMessage(logMessage);
			requestContext.setComplete();

			return requestContext;
		}
		catch (InvalidCredentialsException exc)
		{
			forwardPage = exc.getHandler();
			// A null or empty handler falls back to the login page. The same rule applies to
			// missing credentials below.
			if (forwardPage == null || forwardPage.equals(""))
				forwardPage = getLoginPage(request, application, accessor);
			exceptionMessage = "You did not have a valid login info.  Please try again.";
			logMessage = "INVALID CREDENTIALS";
			requestContext.setForwardLink(forwardPage);
			requestContext.setExceptionMessage(exceptionMessage);
			requestContext.setException(exc);
			requestContext.setLogMessage(logMessage);
			requestContext.setComplete();

			return requestContext;
		}
		catch (NoRoleAssignedException e)
		{
			forwardPage = getLoginPage(request, application, accessor);

			exceptionMessage = "You do not have a role assigned.  Please contact your administrator.";
			logMessage = "NO ROLE ASSIGNED";

			requestContext.setForwardLink(forwardPage);
			requestContext.setExceptionMessage(exceptionMessage);
			requestContext.setException(e);
			requestContext.setLogMessage(logMessage);
			requestContext.setComplete();

			return requestContext;
		}
		catch (com.evneren.eportal.session.MissingCredentialException credExc)
		{
			String msg = credExc.getMessage();
			logMessage = "MISSING CREDENTIALS";
			forwardPage = credExc.getHandler();
			if (forwardPage == null || forwardPage.equals(""))
				forwardPage = getLoginPage(request, application, accessor);
			requestContext.setForwardLink(forwardPage);
			requestContext.setExceptionMessage(msg);
			requestContext.setException(credExc);
			requestContext.setLogMessage(logMessage);
			requestContext.setComplete();

			return requestContext;
		}
		catch (Exception exc)
		{
			// this is Login exception message
			forwardPage = "/framework/secured/pkg/system/error/exception_general.jsp";
			// Any other exception, runtime ones included, ends up here. The user message is
			// toString and the log text is the message prefixed with "EXCEPTION:".
			requestContext.setException(exc);
			requestContext.setExceptionMessage(exc.toString());
			requestContext.setLogMessage("EXCEPTION:" + exc.getMessage());
			requestContext.setForwardLink(forwardPage);
			requestContext.setComplete();

			return requestContext;
		}

	}

	public boolean canHandleRequest(HttpServletRequest request, RequestAccessor accessor, HTTPRequestContext requestContext)
	{
		// Depends only on the login parameter. It does not check the complete flag or whether a
		// session exists.
		return _testParamExistence(request.getParameter("login"));
	}
}
