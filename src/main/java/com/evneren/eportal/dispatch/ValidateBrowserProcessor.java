/*
 * Sends clients running an Internet Explorer or Netscape browser older than a configured minimum
 * to an invalid-browser page, and only before a session exists. The constructor copies
 * jsp.minIEVersion and jsp.minNetscapeVersion into static fields, so each new instance overwrites
 * the limits for all instances. canHandleRequest parses the request with ServletUtilities and
 * compares the version; processRequest only sets the forward link and completes.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.servlets.ServletUtilities;
import com.evneren.eportal.session.SessionContext;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidateBrowserProcessor extends RequestProcessor {

    private static final String REQUEST_TO_DISPATCH = "/enPortalInvalidBrowser.jsp";

    /**
     * Default of 5.0 used when jsp.minIEVersion is not configured; shared by all instances.
     */
    private static float c_minIEVersion = 5.0f;

    private static float c_minNetscapeVersion = 4.0f;

    /**
     * A configured value that is not a number makes Float.parseFloat throw NumberFormatException
     * out of the constructor.
     */
    private void loadBrowserVersions() {
        String temp = Config.getConfig().getProperty("jsp.minIEVersion");
        if (temp != null) {
            c_minIEVersion = Float.parseFloat(temp);
        }
        temp = Config.getConfig().getProperty("jsp.minNetscapeVersion");
        if (temp != null) {
            c_minNetscapeVersion = Float.parseFloat(temp);
        }
    }

    public ValidateBrowserProcessor() {

        loadBrowserVersions();
    }

    public HTTPRequestContext processRequest(HttpServletRequest request, HttpServletResponse response,
            ServletContext context, RequestAccessor accessor, HTTPRequestContext requestContext) throws IOException,
            ServletException {
        requestContext.setForwardLink(REQUEST_TO_DISPATCH);
        requestContext.setComplete();
        return (requestContext);
    }

    public boolean canHandleRequest(HttpServletRequest request, RequestAccessor accessor,
            HTTPRequestContext requestContext) {
        boolean result = false;

        SessionContext sessionContext = requestContext.getSessionContext();

        // Requests that already carry a session are never checked, so the check runs only before
        // login.
        if (sessionContext == null) {

            ServletUtilities browserInfo = new ServletUtilities();
            browserInfo.getBrowserInfo(request);

            // Example: IE reporting 4.0 against the default minimum of 5.0 gives true; browser
            // types other than "IE" and "Netscape" never match.
            if ((browserInfo.getBrowserType().equals("IE")) && browserInfo.getBrowserVersion() < c_minIEVersion) {
                result = true;
            } else if (browserInfo.getBrowserType().equals("Netscape")
                    && browserInfo.getBrowserVersion() < c_minNetscapeVersion) {
                result = true;
            }
        }
        return (result);
    }

}
