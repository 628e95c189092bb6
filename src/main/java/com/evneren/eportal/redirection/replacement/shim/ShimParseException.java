/*
 * Shim parse failure exception built like the other shim exceptions: each constructor delegates to
 * the three-argument form, which supplies ShimException with the parse-specific error page.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.control.data.ProxyData;

/**
 * This represents a ShimParseException
 * 
 * 
 */
public class ShimParseException extends ShimException {

	private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_shimprs.jsp";

	public ShimParseException(String message, Throwable t) {
		this(message, null, t);
	}

	public ShimParseException(Throwable t) {
		// A null cause throws before construction, since its message is read first.
		this( t.getMessage(), null, t);
	}

	public ShimParseException(String message) {
		this(message, null, null);
	}
	public ShimParseException( ) {
			this("", null, null );
	}
	public ShimParseException(ProxyData data) {
		this("", data, null);
	}

	/**
	 * @param s
	 * @param data
	 * @param ex
	 */
	public ShimParseException(String s, ProxyData data, Throwable ex) {
		super(s, data, ex, JSPPAGE);
		
	}
}
