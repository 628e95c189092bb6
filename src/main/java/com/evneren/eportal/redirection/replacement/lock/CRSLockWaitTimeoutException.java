/*
 * Defines an HttpErrorException that reports a lock-wait timeout through its own JSP page with an
 * HTTP 500 response code. Its constructors mirror those of CRSLockNotSetException: every shorter
 * form funnels into the three-argument constructor, where the page path and code are applied.
 */
package com.evneren.eportal.redirection.replacement.lock;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.util.exception.HttpErrorException;

import javax.servlet.http.HttpServletResponse;

public class CRSLockWaitTimeoutException extends HttpErrorException {
// my JSP page output
	static private String JSPPAGE = "/framework/secured/crs/ex/ex_crs_locktime.jsp";

	public CRSLockWaitTimeoutException(String message, Throwable cause) {
		this(message, null, cause);
	}

	public CRSLockWaitTimeoutException(ProxyData data, Throwable cause) {
		this(cause.getMessage(), data, cause);
	}

	public CRSLockWaitTimeoutException(Throwable cause) {
		// A null cause fails here with NullPointerException when getMessage is called.
		this(cause.getMessage(), null, cause);
	}

	public CRSLockWaitTimeoutException(String message) {
		this(message, null, null);
	}

	public CRSLockWaitTimeoutException() {
		// Uses an empty message, not null.
		this("", null, null);
	}

	public CRSLockWaitTimeoutException(ProxyData data) {
		this("", data, null);
	}

	public CRSLockWaitTimeoutException(String message, ProxyData _data, Throwable cause) {
		super(message, _data, cause, JSPPAGE);
		setResponseCode(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}
}
