/*
 * Builds the exception raised when a target is not licensed. Every constructor funnels into the
 * three-argument one, which hands the message, context data, cause and license error page path to
 * the superclass and then sets the response code to 403 Forbidden.
 */
package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.ProxyData;

import javax.servlet.http.HttpServletResponse;

public class TargetNotLicensedException extends HttpErrorException {

	private static String JSPPAGE="/framework/secured/crs/ex/ex_crs_license.jsp";
	
	public TargetNotLicensedException(String msg,Throwable nested)
	{
		this(msg,null,nested);
	} 
	
	public TargetNotLicensedException(ProxyData data,Throwable nested)
	{
		// The message is read from the cause, so the nested throwable must not be null here.
		this(nested.getMessage(),data,nested);
	} 

	public TargetNotLicensedException(Throwable nested)
	{
		this(nested.getMessage(),null,nested);
	} 

	public TargetNotLicensedException(String msg)
	{
		this(msg,null,null);
	}
	
	public TargetNotLicensedException()
	{
		this("",null,null);
	} 

	public TargetNotLicensedException(ProxyData data)
	{
		this("",data,null);
	}
	
	public TargetNotLicensedException(String msg,ProxyData data,Throwable nested)
	{
		super(msg,data,nested,JSPPAGE);
		setResponseCode(HttpServletResponse.SC_FORBIDDEN);
	}
	
	
}
