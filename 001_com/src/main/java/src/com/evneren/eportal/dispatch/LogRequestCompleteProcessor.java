/*
 * Logs the end of every request through the PortalDispatchLogger singleton. It passes the
 * milliseconds since the context was created, the session's actor, the request and the context's
 * log message. The actor is null when no session was established. canHandleRequest accepts every
 * request, so completion is logged even for requests other processors marked complete.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.logger.servlet.PortalDispatchLogger;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This request processor will log when the request completes
 */
public class LogRequestCompleteProcessor extends RequestProcessor {

	@Override
	public HTTPRequestContext processRequest(HttpServletRequest request,
			HttpServletResponse response, ServletContext servletContext,
			RequestAccessor accessor, HTTPRequestContext hreq)
			throws IOException, ServletException {
		try {
			SessionContext sessionCtx = null;
			Actor actor = null;
			sessionCtx = hreq.getSessionContext();
			if (sessionCtx != null) {
				actor = sessionCtx.getActor();

			}
			// Elapsed time is the current time minus the context's start time. For example, a
			// context created at 1000 ms and logged at 1250 ms reports 250.
			PortalDispatchLogger.getInstance().logRequestComplete(
					System.currentTimeMillis() - hreq.getStartTime(), actor,
					request, hreq.getLogMessage());
			return hreq;
		} catch (csg3CatchImpl ex) {
			throw ex;
		}
	}

	@Override
	public boolean canHandleRequest(HttpServletRequest request,
			RequestAccessor accessor, HTTPRequestContext hreq) {
		return true;

	}
}
