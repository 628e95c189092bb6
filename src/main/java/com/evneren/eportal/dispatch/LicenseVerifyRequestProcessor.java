/*
 * Runs after a login request that produced a session. It compares the license's remaining days
 * with the configured license.warningPeriod. Inside that period it forwards to a warning page and
 * marks the request complete; otherwise it returns the context unchanged.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.config.Config;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LicenseVerifyRequestProcessor extends RequestProcessor
{

	static final String LICENSE_WARNING_PAGE = "/login_pages/licenseExpiredForm.jsp";

	public HTTPRequestContext processRequest(HttpServletRequest request, HttpServletResponse response, ServletContext application, RequestAccessor accessor, HTTPRequestContext requestContext)
	{
		int validDays = getSessionService().getLicenseValidDays().intValue();

		Config config = Config.getConfig();
		// parseInt throws NumberFormatException if the property is not an integer. The comparison
		// includes the boundary: with a period of 30, 30 remaining days shows the warning and 31
		// does not.
		int warningPeriod = Integer.parseInt(config.getPropertyWithReplacements("license.warningPeriod"));
		if (validDays <= warningPeriod)
		{
			// Passes the remaining day count to the warning page as a request attribute.
			request.setAttribute("licenseValidDays", new Integer(validDays));

			String logMsg = ("The portal server's license is about to expire. Please contact portal administrator to renew the license.");
			requestContext.setExceptionMessage(logMsg);
			requestContext.setLogMessage(logMsg);
			requestContext.setForwardLink(LICENSE_WARNING_PAGE);
			requestContext.setComplete(true);

			return requestContext;
		}
		else
			return requestContext;
	}

	public boolean canHandleRequest(HttpServletRequest request, RequestAccessor accessor, HTTPRequestContext requestContext)
	{
		return requestContext.getSessionContext() != null && _testParamExistence(request.getParameter("login"));
	}

}
