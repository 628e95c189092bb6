/*
 * Dispatches requests that carry a _method parameter, provided that the request is not yet
 * complete. With a session, the value "ProcessComponentEvent" goes to the component broker. Any
 * other value is treated as a path under /framework/secured/; it is rejected if any segment is
 * "..", and otherwise forwarded with _dispatcher set to the request URI. Without a session, the
 * request forwards to the login page with a failure message. Any exception forwards to the general
 * error page, and every path marks the request complete.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.web.ComponentRequestBroker;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// Processes requests based on the _method parameter
public class _MethodRequestProcessor extends RequestProcessor {

    private static final String PROCESS_COMP_EVENT_REQUEST = "ProcessComponentEvent";

    /**
     * Example: dest "/x.jsp?a=1" with "b=2" gives "/x.jsp?a=1&b=2"; a null or empty query string
     * returns dest unchanged.
     */
    private String appendQueryString(String dest, String queryString) {
        String result;

        if ((queryString == null) || (queryString.length() <= 0)) {
            return (dest);
        } else if (dest.indexOf('?') != -1) {
            result = dest + "&" + queryString;
        } else {
            result = dest + "?" + queryString;
        }

        return (result);
    }

    /**
     * Ignores anything after "?", splits on both slash and backslash, and strips ";" parameters
     * per segment. For example, "pkg/..;x/a.jsp" gives false, and "pkg/a.jsp" gives true.
     */
    private boolean staysInSecuredFolder(String method) {
        int query = method.indexOf('?');
        String path = (query >= 0) ? method.substring(0, query) : method;
        for (String segment : path.split("[/\\\\]")) {
            int param = segment.indexOf(';');
            if (param >= 0) {
                segment = segment.substring(0, param);
            }
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }

    public HTTPRequestContext processRequest(HttpServletRequest request, HttpServletResponse response,
            ServletContext context, RequestAccessor accessor, HTTPRequestContext requestContext) {

        // canHandleRequest accepts only requests where this parameter is non-null.
        String method = request.getParameter("_method");
        if (requestContext.isDebug()) {
            System.out.println("***********************************************");
            System.out.println("************* In _MethodRequestProcessor ******");
            System.out.println("***********************************************");
        }
        try {
            if (requestContext.getSessionContext() != null) {
                String lforward;
                // An exact, case-sensitive match selects the component-event path.
                if (method.equals(PROCESS_COMP_EVENT_REQUEST)) {
                    ComponentRequestBroker crb = ComponentRequestBroker.getInstance();
                    // The broker reads the session from the PWTRequestContext bound to the request.
                    PWTRequestContext.makeAndBindToServletRequest(requestContext.getSessionContext(), request);
                    lforward = crb.ProcessComponentEvent(request, requestContext.isDebug());
                } else {
                    // The thrown exception is caught below and turned into the general error page.
                    if (!staysInSecuredFolder(method)) {
                        throw new IllegalArgumentException("Invalid _method: " + method);
                    }
                    lforward = "/framework/secured/" + method;
                    // Example: method "pkg/home.jsp" with URI "/portal/go" gives
                    // "/framework/secured/pkg/home.jsp?_dispatcher=/portal/go".
                    lforward = appendQueryString(lforward, "_dispatcher=" + request.getRequestURI());
                }
                String logMessage = "SUCCESS";
                // Set success forward link
                requestContext.setForwardLink(lforward);
                requestContext.setLogMessage(logMessage);
            } else {
                // Set the login page
                requestContext.setForwardLink(getLoginPage(request, context, accessor));
                requestContext.setLogMessage(
                        "Your login attempt failed.  Please verify that you have keyed in the correct information and Caps Lock is not accidentally on.");
                requestContext.setExceptionMessage(
                        "Your login attempt failed.  Please verify that you have keyed in the correct information and Caps Lock is not accidentally on.");
            }
        } catch (Exception e) {
            // Set the exception page
            final String EXCEPTION_GENERAL = "/framework/secured/pkg/system/error/exception_general.jsp";
            requestContext.setException(e);
            requestContext.setExceptionMessage(e.toString());
            requestContext.setLogMessage("EXCEPTION:" + e.getMessage());
            requestContext.setForwardLink(EXCEPTION_GENERAL);
        }
        // Reached on the success, login and error branches alike, so later processors never claim
        // this request.
        requestContext.setComplete();
        return requestContext;
    }

    public boolean canHandleRequest(HttpServletRequest request, RequestAccessor accessor,
            HTTPRequestContext requestContext) {
        return !requestContext.isComplete() && (request.getParameter("_method") != null);
    }
}
