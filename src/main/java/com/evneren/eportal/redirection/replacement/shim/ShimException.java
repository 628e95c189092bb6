package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.util.exception.HttpErrorException;

/**
 * This is a base class for exceptions that are thrown when
 * the Shim system produces a problem.
 * 
 *
 */
public abstract class ShimException extends HttpErrorException {

	/**
	 * Constructor for ShimException.
	 * @param message
	 * @param data
	 * @param cause
	 * @param jspPage
	 */
	public ShimException(
		String message,
		ProxyData data,
		Throwable cause,
		String jspPage) {
		// jspPage names the error page used to report this failure over HTTP.
		super(message, data, cause, jspPage);
	}
}
