/*
 * Builds a RetrieveURLDefinition from attributes. Plain settings (url, method, post, header and
 * cookie strings, and their pass modes) are copied as text, two flags and two timeouts are parsed
 * from text, and any other value that is a ReplacementObjectDefinition is added as a nested
 * handler. setAttribute casts and delegates, and toObject seeds the inherited toObject(Object)
 * with a new instance.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.data.RetrieveURLDefinition;

public class RetrieveURLDefinitionConverter extends ReplacementObjectDefinitionConverter
{
	private static final String ATT_HANDLECONTENT = "HandleContent";
	private static final String ATT_READTIMEOUT = "readTimeout";
	private static final String ATT_CONNECTIONTIMEOUT = "connectionTimeout";
	private static final String ATT_ALLOWREDIRECTION = "allowRedirection";
	private static final String ATT_UPDATERESPONSE = "updateResponse";
	private static final String ATT_COOKIESTRING = "Cookie";
	private static final String ATT_HEADERSTRING = "Header";
	private static final String ATT_POSTSTRING = "Post";
	private static final String ATT_URL = "url";
	private static final String ATT_COOKIEMODE = "cookiePassMode";
	private static final String ATT_POSTMODE = "postPassMode";
	private static final String ATT_HEADERMODE = "headerPassMode";
	private static final String ATT_METHOD = "method";
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.RetrieveURLDefinition";

	public void setAttributeByClass(String attribute, Object val, RetrieveURLDefinition object)
			throws ConversionException
	{
		// This call runs before the chain below, so a name the parent handles still reaches the
		// final else. A String value there fails the cast and is dropped.
		super.setAttributeByClass(attribute, val, object);
		if (attribute.equalsIgnoreCase(ATT_POSTSTRING))
		{
			object.setPostString((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_HEADERSTRING))
		{
			object.setHeaderString((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_COOKIESTRING))
		{
			object.setCookieString((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_URL))
		{
			object.setUrl((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_METHOD))
		{
			object.setMethod((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_COOKIEMODE))
		{
			object.setCookieMode((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_POSTMODE))
		{
			object.setPostMode((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_HEADERMODE))
		{
			object.setHeaderMode((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_UPDATERESPONSE))
		{
			boolean updateResponse = false;
			// Only the exact lowercase text "true" sets the flag, so "TRUE" or "yes" gives false.
			// A null value throws NullPointerException.
			if (((String) val).equals("true")) updateResponse = true;
			object.setUpdateResponse(updateResponse);
		} else if (attribute.equalsIgnoreCase(ATT_ALLOWREDIRECTION))
		{
			boolean allowRedirection = false;
			if (((String) val).equals("true")) allowRedirection = true;
			object.setAllowRedirection(allowRedirection);
		} else if (attribute.equalsIgnoreCase(ATT_CONNECTIONTIMEOUT))
		{
			// -1 is kept unless the text is a decimal int. "30000" gives 30000, but "abc", " 30"
			// (parseInt does not trim), an out-of-range number or null raise
			// NumberFormatException, which is swallowed.
			int connectionTimeout = -1;
			try
			{
				connectionTimeout = new Integer((String) val).intValue();
			} catch (NumberFormatException nfe)
			{
			}
			object.setConnectionTimeout(connectionTimeout);
		} else if (attribute.equalsIgnoreCase(ATT_READTIMEOUT))
		{
			// The read timeout is parsed the same way, so unparseable or null text leaves -1.
			int readTimeout = -1;
			try
			{
				readTimeout = new Integer((String) val).intValue();
			} catch (NumberFormatException nfe)
			{
			}
			object.setReadTimeout(readTimeout);
		} else
		{
			try
			{
				// This is the catch-all for unmatched names. A nested definition object is added
				// as a handler, and a value of any other type is skipped by the catch.
				object.addHandler((ReplacementObjectDefinition) val);
			} catch (ClassCastException cce)
			{
			}
		}
	}

	public void setAttribute(String attribute, Object val, Object object) throws ConversionException
	{
		RetrieveURLDefinition theObject = (RetrieveURLDefinition) object;
		setAttributeByClass(attribute, val, theObject);
	}

	public Object toObject() throws ConversionException
	{
		return (RetrieveURLDefinition) toObject(new RetrieveURLDefinition());
	}

	public String producesType()
	{
		return TYPE_NAME;
	}
}
