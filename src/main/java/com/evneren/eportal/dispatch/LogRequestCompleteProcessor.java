/*
 * Logs the end of every request through the shared PortalDispatchLogger. It records the elapsed
 * milliseconds since the request context was built, the acting actor, the request and the
 * context's log message, and returns the context unchanged.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.logger.servlet.PortalDispatchLogger;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogRequestCompleteProcessor extends RequestProcessor
{
	public HTTPRequestContext processRequest(HttpServletRequest request, HttpServletResponse response, ServletContext application, RequestAccessor accessor, HTTPRequestContext requestContext) throws IOException, ServletException
	{
		Actor actor = null;
		SessionContext context = requestContext.getSessionContext();
		// The actor stays null when there is no session, for example after logout has cleared it,
		// and is logged as null.
		if (context != null)
			actor = context.getActor();
		// Elapsed time is current time minus the context's start time: a start of 1000 and a
		// current time of 1250 logs 250 ms.
		PortalDispatchLogger.getInstance().logRequestComplete(System.currentTimeMillis() - requestContext.getStartTime(), actor, request, requestContext.getLogMessage());
		return requestContext;
	}

	public boolean canHandleRequest(HttpServletRequest request, RequestAccessor accessor, HTTPRequestContext requestContext)
	{
		return true;
	}

}
