/*
 * Logs the start of every request through the PortalDispatchLogger singleton and returns the
 * context unchanged. canHandleRequest accepts every request regardless of its completion state.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.logger.servlet.PortalDispatchLogger;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This request processor will log when the request starts
 */
public class LogRequestStartProcessor extends RequestProcessor {
	@Override
	public HTTPRequestContext processRequest(HttpServletRequest request,
			HttpServletResponse response, ServletContext servletContext,
			RequestAccessor accessor, HTTPRequestContext hreq)
			throws IOException, ServletException {
		try {
			// Only the request is logged. No session or actor information is read at this point.
			PortalDispatchLogger.getInstance().logRequestStart(request);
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
