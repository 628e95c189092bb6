/*
 * Handles requests that carry an impersonateActor parameter by opening a new session for a chosen
 * user and role under the current session's token. processRequest needs an existing session
 * context; without one it only points the forward link at the login page. impersonateUser reads
 * the domain, user id and role from request parameters and builds an Actor from them. It then asks
 * the session service for a session and, on success, writes the new identity to the response and
 * swaps in the new session context. After the try block, the forward link, exception message and
 * log message are written to the request context whatever the outcome.
 */
package com.evneren.eportal.dispatch;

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

public class ImpersonateRequestProcessor extends RequestProcessor
{
	private static final String IMPERSONATION_ERROR_LINK = "/framework/secured/pkg/system/error/exception_impersonate.jsp";

	/**
	 * context starts as the caller's session and is replaced only when createSession returns a
	 * non-null context; otherwise the original is written back at the end. The final catch takes
	 * every remaining Exception, runtime ones included, so no checked or unchecked exception
	 * leaves this method.
	 */
	private HTTPRequestContext impersonateUser(SessionContext context, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext, RequestAccessor accessor, SessionService sessionService, HTTPRequestContext requestContext)
	{
		SessionContext newContext = null;
		String logMessage = null;
		String exceptionMessage = null;
		String forwardLink = null;
		Role newRole = null;
		User impUser = null;
		try
		{
			//switch to the new role & user
			requestContext.setComplete();
			// The original session's token is passed to createSession, so the new session is
			// created on behalf of the requesting session.
			AuthenticationToken token = context.getToken();

			//get the requesting user's domain
			Actor act = context.getActor();
			act.getUser().getDomain().getName();

			//get the parameter values
			String userDomain = request.getParameter("enp_domainid");
			String userId = request.getParameter("enp_userid");

			String roleStr = request.getParameter("enp_role");

			//check the impersonation fields for validity
			if (userDomain == null || userId == null || roleStr == null)
			{
				// Reached when any of the three parameters is absent. Empty strings are not null,
				// so they pass this check and go on to the toolkit calls.
				exceptionMessage = "domain, userid, and/or role is null; please enter a non-null value";
				logMessage = "Unable to impersonate user";
				forwardLink = IMPERSONATION_ERROR_LINK;
			}
			else
			{
				// Failures from the toolkit calls or from createSession land in the typed catch
				// blocks below.
				newRole = UserPackageToolkit.makeRoleFromAbsoluteString(roleStr);
				impUser = UserPackageToolkit.makeUser(userDomain, userId);
				//create the new session
				Actor newActor = new Actor(newRole, impUser);

				newContext = sessionService.createSession(token, newActor);
				if (newContext != null)
				{
					// The new identity is written to the response before context is reassigned, so
					// the client receives the session that is stored on the request context.
					accessor.setIdentity(newContext, response, -1);
					forwardLink = IMPERSONATION_ERROR_LINK;
					logMessage = "SUCCESS";
					exceptionMessage = null;
					// Reassigned so that setSessionContext after the try stores the impersonated
					// session.
					context = newContext;
				}
				else
				{
					exceptionMessage = "Unable to create a session token for the user.";
					logMessage = "Unable to impersonate user";
					forwardLink = IMPERSONATION_ERROR_LINK;
				}
			}
		}
		catch (InvalidOperationException iopExcept)
		{
			exceptionMessage = "Cannot switch to the user because you are not a member of the administration role.";
			logMessage = "Unable to impersonate user";
			forwardLink = IMPERSONATION_ERROR_LINK;
			requestContext.setException(iopExcept);
		}
		catch (RoleNotAssignedException roleAssignedExcept)
		{
			// newRole is still null if the exception came before the role was built, and string
			// concatenation then prints "null" in the message.
			exceptionMessage = "Cannot switch to the user because the role " + newRole + " is not assigned to the user.";
			logMessage = "Unable to impersonate user";
			forwardLink = IMPERSONATION_ERROR_LINK;

			requestContext.setException(roleAssignedExcept);
		}
		catch (RoleNotFoundException roleNotFoundExcept)
		{
			exceptionMessage = "Cannot switch to the user because the role " + newRole + " is not found in the system.";
			logMessage = "Unable to impersonate user";
			forwardLink = IMPERSONATION_ERROR_LINK;

			requestContext.setException(roleNotFoundExcept);
		}
		catch (SessionLimitException sles)
		{
			exceptionMessage = "Unable to switch to user, due to a session limit exception";
			logMessage = "Unable to impersonate user";
			forwardLink = IMPERSONATION_ERROR_LINK;

			requestContext.setException(sles);
		}
		catch (Exception e)
		{
			// getMessage can return null, which would show as "null" at the end of this text.
			exceptionMessage = "Cannot switch to the user because of unknown error: " + e.getMessage();
			logMessage = "Unable to impersonate user";
			forwardLink = IMPERSONATION_ERROR_LINK;

			requestContext.setException(e);
		}

		//finally finish up
		requestContext.setSessionContext(context);
		// These writes run on every path and overwrite any link or messages left by earlier
		// processors.
		requestContext.setForwardLink(forwardLink);
		requestContext.setExceptionMessage(exceptionMessage);
		requestContext.setLogMessage(logMessage);

		return requestContext;
	}

	/**
	 * Routes to impersonateUser only when a session already exists on the request context.
	 */
	public HTTPRequestContext processRequest(HttpServletRequest request, HttpServletResponse response, ServletContext application, RequestAccessor accessor, HTTPRequestContext requestContext) throws IOException, ServletException
	{
		SessionContext sessionContext = requestContext.getSessionContext();
		if (sessionContext != null)
		{
			SessionService sessionService = getSessionService();
			return impersonateUser(sessionContext, request, response, application, accessor, sessionService, requestContext);
		}

		// Without a session the messages are cleared to null and the complete flag is left as it
		// was.
		String loginForwardPage = getLoginPage(request, application, accessor);
		String logMessage = null;
		String exceptMessage = null;

		requestContext.setForwardLink(loginForwardPage);
		requestContext.setExceptionMessage(exceptMessage);
		requestContext.setLogMessage(logMessage);
		requestContext.setSessionContext(sessionContext);
		return requestContext;
	}

	public boolean canHandleRequest(HttpServletRequest request, RequestAccessor accessor, HTTPRequestContext requestContext)
	{
		// Returns false once an earlier processor has marked the request complete, even if the
		// parameter is present.
		return !requestContext.isComplete() && _testParamExistence(request.getParameter("impersonateActor"));
	}

}
