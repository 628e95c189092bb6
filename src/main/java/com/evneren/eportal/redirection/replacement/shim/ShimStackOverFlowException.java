/*
 * Shim error for stack overflow; all constructors route through the three-argument form, which
 * passes this class's JSP page path to ShimException.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.redirection.control.data.ProxyData;

public class ShimStackOverFlowException extends ShimException {
	private static String JSPPAGE = "/framework/secured/crs/ex/ex_crs_shimsofe.jsp";

	public ShimStackOverFlowException(String msg, Throwable t) {
		this(msg,null,t);
	}

	public ShimStackOverFlowException(Throwable t) {
		this(t.getMessage(),null,t);
	}

	public ShimStackOverFlowException(String msg) {
		this(msg,null,null);
	}

	/**
	 * The message defaults to the empty string, not null, and ProxyData and cause stay null.
	 */
	public ShimStackOverFlowException() {
		this("",null,null);
	}

	public ShimStackOverFlowException(ProxyData pd) {
		this("",pd,null);
	}

	public ShimStackOverFlowException(String msg, ProxyData pd, Throwable t) {
		super(msg,pd,t,JSPPAGE);
	}
}
