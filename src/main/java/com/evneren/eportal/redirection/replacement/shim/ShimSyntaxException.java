/*
 * Shim error for syntax failures; each constructor funnels into the three-argument form, which
 * adds this class's JSP page path.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.control.data.ProxyData;

public class ShimSyntaxException extends ShimException {
	private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_shimsyn.jsp";

	public ShimSyntaxException(String msg, Throwable t) {
		this(msg,null,t);
	}

	public ShimSyntaxException(Throwable t) {
		this(t.getMessage(),null,t);
	}

	public ShimSyntaxException(String msg) {
		this(msg,null,null);
	}

	public ShimSyntaxException() {
		this("",null,null);
	}

	/**
	 * Only ProxyData is given; the message is empty and the cause null.
	 */
	public ShimSyntaxException(ProxyData pd) {
		this("",pd,null);
	}

	public ShimSyntaxException(String msg, ProxyData pd, Throwable t) {
		super(msg,pd,t,JSPPAGE);
	}
}
