/*
 * Builds the exception raised when an XSL transformation fails. Every constructor funnels into the
 * three-argument one, which passes the transform error page path to the superclass and sets the
 * response code to 400 Bad Request.
 */
package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.ProxyData;

import javax.servlet.http.HttpServletResponse;

public class XslTransformException extends HttpErrorException {

	private static String JSPPAGE="/framework/secured/crs/ex/ex_crs_xsltrans.jsp";
	
	public XslTransformException(String msg,Throwable nested)
	{
		this(msg,null,nested);
	} 
	
	public XslTransformException(ProxyData data,Throwable nested)
	{
		// Unlike other exceptions nearby, constructors given a cause use an empty message instead
		// of copying the cause's message.
		this("",data,nested);
	} 

	public XslTransformException(Throwable nested)
	{
		this("",null,nested);
	} 

	public XslTransformException(String msg)
	{
		this(msg,null,null);
	}
	
	public XslTransformException()
	{
		this("",null,null);
	} 

	public XslTransformException(ProxyData data)
	{
		this("",data,null);
	}
	
	public XslTransformException(String msg,ProxyData data,Throwable nested)
	{
		super(msg,data,nested,JSPPAGE);
		setResponseCode(HttpServletResponse.SC_BAD_REQUEST);
	}
	
	
}
