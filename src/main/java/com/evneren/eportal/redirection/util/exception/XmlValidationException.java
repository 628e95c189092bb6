package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.ProxyData;

import javax.servlet.http.HttpServletResponse;

/**
 * This exception is thrown when an XML validation error occurs.
 */
public class XmlValidationException extends HttpErrorException {

	/**
	 * Starts as "unknown", and setFilename maps null to "unknown", so getFilename never returns
	 * null.
	 */
	private String m_fileName = "unknown";
	private static String JSPPAGE="/framework/secured/crs/ex/ex_crs_xmlval.jsp";

	/**
	 * Constructor with cause (the nested throwable).
	 * @param msg String: the message.
	 * @param nested Throwable: the nested exception.
	 * @param fileName String: the name of the file that throws the error.
	 */
	public XmlValidationException(String msg,Throwable nested,String fileName)
	{
		this(msg,null,nested,fileName);
	}	
	
	public XmlValidationException(ProxyData data,Throwable nested,String fileName)
	{
		// The message comes from nested, so nested must not be null here.
		this(nested.getMessage(),data,nested,fileName);
	}	

	public XmlValidationException(Throwable nested, String fileName)
	{
		// As above, nested must not be null because its message is read.
		this(nested.getMessage(), null, nested, fileName);
	}

	/**
	 * Constructor without cause (the nested throwable).
	 * @param msg String: the message.
	 * @param fileName String: the name of the file that throws the error.
	 */
	public XmlValidationException(String msg,String fileName)
	{
		this(msg, null, null, fileName);
	}

	/**
	 * Constructor without cause (the nested throwable).
	 * @param fileName String: the name of the file that throws the error.
	 */
	public XmlValidationException(String fileName)
	{
		this("", null, null, fileName);
	}
	
	/**
	 * Constructor without cause (the nested throwable).
	 * @param data ProxyData: stores the context data
	 * @param fileName String: the name of the file that throws the error.
	 */
	public XmlValidationException(ProxyData data,String fileName)
	{
		this("", data, null, fileName);
	}
	
	
	/**
	 * Gets the name of the file.
	 * @return String.
	 */
	public String getFilename(){
		return m_fileName;
	}
	
	/**
	 * Sets the name of the file.
	 * @param fileName String:the name of the file that throws the error.
	 */
	public void setFilename(String fileName){
		if (fileName == null){
			fileName = "unknown";
		}
		m_fileName = fileName;
	}
	
	/**
	 * Common Constructor.
	 * @param msg String: the message.
	 * @param nested Throwable: the nested exception.
	 * @param fileName String: the name of the file that throws the error.
	 */
	public XmlValidationException(String msg,ProxyData data,Throwable nested,String fileName)
	{
		super(msg,data,nested,JSPPAGE);
		// Goes through setFilename so a null file name is stored as "unknown".
		setFilename(fileName);
		// Every instance uses the XML validation JSP page and answers 400 Bad Request.
		setResponseCode(HttpServletResponse.SC_BAD_REQUEST);
	}
	
}
