/*
 * Defines an HttpErrorException that sends its message, optional ProxyData and cause, together
 * with a fixed JSP page path, to the superclass, then sets an HTTP 500 response code. Every
 * shorter constructor delegates to the three-argument one, so each instance gets the same page and
 * code.
 */
package com.evneren.eportal.redirection.replacement.lock;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.util.exception.HttpErrorException;

import javax.servlet.http.HttpServletResponse;

public class CRSLockNotSetException extends HttpErrorException {
// my JSP page output
	static private String JSPPAGE = "/framework/secured/crs/ex/ex_crs_nolock.jsp";

	public CRSLockNotSetException(String message, Throwable cause) {
		this(message, null, cause);
	}

	public CRSLockNotSetException(ProxyData data, Throwable cause) {
		// The message is read from cause, so a null cause throws NullPointerException here.
		this(cause.getMessage(), data, cause);
	}

	public CRSLockNotSetException(Throwable cause) {
		this(cause.getMessage(), null, cause);
	}

	public CRSLockNotSetException(String message) {
		this(message, null, null);
	}

	public CRSLockNotSetException() {
		this("", null, null);
	}

	public CRSLockNotSetException(ProxyData data) {
		this("", data, null);
	}

	public CRSLockNotSetException(String message, ProxyData _data, Throwable cause) {
		super(message, _data, cause, JSPPAGE);
		setResponseCode(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}
}
