/*
 * Shim configuration failure exception whose constructors all delegate to the three-argument form,
 * which passes message, optional proxy data and cause up to ShimException with this class's own
 * error page.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.control.data.ProxyData;

/**
 * This represents a ShimConfigException
 * 
 * 
 */
public class ShimConfigException extends ShimException {

	/**
	 * Error page for configuration failures, separate from the parse and generic shim pages.
	 */
	private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_shimcfg.jsp";

	public ShimConfigException(String message, Throwable t) {
		this(message, null, t);
	}

	public ShimConfigException(Throwable t) {
		// The message comes from the cause, so a null t fails here.
		this( t.getMessage(), null, t);
	}

	public ShimConfigException(String message) {
		this(message, null, null);
	}
	public ShimConfigException( ) {
			this("", null, null );
	}
	public ShimConfigException(ProxyData data) {
		this("", data, null);
	}

	/**
	 * @param s
	 * @param data
	 * @param ex
	 */
	public ShimConfigException(String s, ProxyData data, Throwable ex) {
		super(s, data, ex, JSPPAGE);
		
	}
}
