package com.evneren.eportal.redirection.replacement.reflection;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.util.exception.HttpErrorException;

import javax.servlet.http.HttpServletResponse;

/**
 * This exception represents a class permission failure. It is shown with the
 * shim security error page and reported with response code 500.
 * @see HttpErrorException
 */
public class ClassPermissionException extends HttpErrorException {

	static private String JSPPAGE = "/framework/secured/crs/ex/ex_crs_shimsec.jsp";

/**
 * Construct an instance of ClassPermissionException.
 * @param msg error message
 * @param data HTTP requuest contents
 * @param cause Throwable that was cause of this error
 */

	public ClassPermissionException (String msg, ProxyData data, Throwable cause) {
		// Every constructor chains here, and setResponseCode runs after super, so each instance
		// ends with response code 500.
		super (msg, data, cause, JSPPAGE);
		setResponseCode (HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}

/**
 * Construct an instance of ClassPermissionException.
 */

	public ClassPermissionException() {
		// Empty message, with no request data and no cause.
		this ("", null, null);
	}
/**
 * Construct an instance of ClassPermissionException.
 * @param msg error message
 */

	public ClassPermissionException (String msg) {
		this (msg, null, null);
	}

/**
 * Construct an instance of ClassPermissionException.
 * @param msg error message
 * @param cause throwable which is cause of this problem
 */
	public ClassPermissionException (String msg, Throwable cause) {
		this (msg, null, cause);
	}

/**
 * Construct an instance of ClassPermissionException.
 * @param cause throwable which is cause of this problem
 */
	public ClassPermissionException (Throwable cause) {
		// cause must be non-null. Its message, which may be null, becomes this exception's
		// message.
		this (cause.getMessage(), null, cause);
	}
/**
 * Construct an instance of ClassPermissionException.

 * @param data http load contents
 * @param cause throwable which is cause of this problem
 */
	public ClassPermissionException (ProxyData data, Throwable cause) {
		// cause must be non-null here as well.
		this (cause.getMessage(), data, cause);
	}

/**
 * Construct an instance of ClassPermissionException.
 * @param data HTTP load contents
 */
	public ClassPermissionException (ProxyData data) {
		this ("", data, null);
	}



}
