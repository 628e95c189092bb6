/*
 * Generic shim failure exception whose constructors all funnel into the three-argument form, which
 * passes message, optional proxy data and cause to ShimException with this class's fixed error
 * page.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.control.data.ProxyData;

public class GenericShimException extends ShimException {
	private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_shim.jsp";

	public GenericShimException(String message, Throwable t) {
		this(message, null, t);
	}

	public GenericShimException(Throwable t) {
		// The message is read from the cause, so t must not be null.
		this( t.getMessage(), null, t);
	}

	public GenericShimException(String message) {
		this(message, null, null);
	}
	public GenericShimException( ) {
			this("", null, null );
	}
	public GenericShimException(ProxyData data) {
		this("", data, null);
	}

	/**
	 * @param s
	 * @param data
	 * @param ex
	 */
	public GenericShimException(String s, ProxyData data, Throwable ex) {
		super(s, data, ex, JSPPAGE);
		
	}
}
