package com.evneren.eportal.loginproxy.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The XmlValidationErrorHandler is a simple error handler that is used by the
 * XML parser to report errors during the xml parsing and validation of the
 * parse files
 * 
 *  
 */
public class XmlValidationErrorHandler implements ErrorHandler
{
	// private variables

	private int m_errorLevel = ERROR_LEVEL_HIGH;
	// public static variables
	public static final int ERROR_LEVEL_LOW = 3;
	public static final int ERROR_LEVEL_MEDIUM = 2;
	public static final int ERROR_LEVEL_HIGH = 1;

	/**
	 * A lower level number is stricter. Level 1 rethrows warnings, errors and fatal errors; level
	 * 2 rethrows errors and fatal errors; level 3 rethrows only fatal errors; above 3 nothing is
	 * rethrown. Every report is printed first.
	 */
	public void fatalError(SAXParseException ex) throws SAXException
	{
		System.err.println(
			"XML Parse Fatal Error::: " + ex.getMessage());

		if (m_errorLevel <= ERROR_LEVEL_LOW)
		{
			throw (ex);
		}
	}

	public void error(SAXParseException ex) throws SAXException
	{
		System.err.println(
			"XML Parse Error::: " + ex.getMessage());
		if (m_errorLevel <= ERROR_LEVEL_MEDIUM)
		{
			throw (ex);
		}

	}

	public void warning(SAXParseException ex) throws SAXException
	{
		System.err.println(
			"XML Parse Warning::: " + ex.getMessage());

		if (m_errorLevel <= ERROR_LEVEL_HIGH)
		{
			throw (ex);
		}
	}

	public void setErrorLevel(int m_errorLevel)
	{
		this.m_errorLevel = m_errorLevel;
	}

}
