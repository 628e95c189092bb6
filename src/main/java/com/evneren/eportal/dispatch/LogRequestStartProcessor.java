/*
 * Logs the start of every request through the shared PortalDispatchLogger instance and returns the
 * request context unchanged. canHandleRequest accepts every request, so this step runs wherever it
 * sits in the processor chain.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.logger.servlet.PortalDispatchLogger;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogRequestStartProcessor extends RequestProcessor
{
	public HTTPRequestContext processRequest(HttpServletRequest request, HttpServletResponse response, ServletContext application, RequestAccessor accessor, HTTPRequestContext requestContext) throws IOException, ServletException
	{
		PortalDispatchLogger logger = PortalDispatchLogger.getInstance();
		logger.logRequestStart(request);
		return requestContext;
	}

	public boolean canHandleRequest(HttpServletRequest request, RequestAccessor accessor, HTTPRequestContext requestContext)
	{
		return true;
	}

}
