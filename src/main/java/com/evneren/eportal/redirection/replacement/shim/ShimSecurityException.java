/*
 * Shim error for security failures; every constructor delegates to the three-argument one, which
 * hands ShimException the message, ProxyData, cause and this class's fixed JSP page path.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.control.data.ProxyData;

public class ShimSecurityException extends ShimException {
	private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_shimsec.jsp";

	public ShimSecurityException(String msg, Throwable t) {
		this(msg,null,t);
	}

	public ShimSecurityException(Throwable t) {
		// Reads the message from t, so t must not be null.
		this(t.getMessage(),null,t);
	}

	public ShimSecurityException(String msg) {
		this(msg,null,null);
	}

	public ShimSecurityException() {
		this("",null,null);
	}

	public ShimSecurityException(ProxyData pd) {
	    this("",pd,null);
	}

	public ShimSecurityException(String msg, ProxyData pd,Throwable t) {
		super(msg,pd,t,JSPPAGE);
	}
}
