/*
 * Turns named attribute values into a new HTTPRequestDefinition. toObject hands a freshly
 * constructed instance to the inherited toObject(Object). Attributes arrive through setAttribute,
 * which casts the target and delegates to setAttributeByClass.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.HTTPRequestDefinition;

public class HTTPRequestDefinitionConverter extends ReplacementObjectDefinitionConverter
{
	private static final String ATT_REPLACEVALUE = "replaceValue";
	private static final String ATT_FINDVALUE = "findValue";
	private static final String ATT_NAME = "name";
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.HTTPRequestDefinition";

	public void setAttributeByClass(String attribute, Object val, HTTPRequestDefinition object) throws ConversionException
	{
		// The inherited handling runs first, so for a name that both levels recognise, the setter
		// below runs last and its value is the one kept.
		super.setAttributeByClass(attribute, val, object);
		// Names match ignoring case, so "FINDVALUE" also hits. A non-String value for a matched
		// name throws ClassCastException, and an unmatched name changes nothing at this level.
		if (attribute.equalsIgnoreCase(ATT_FINDVALUE))
		{
			object.setFindValue((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_REPLACEVALUE))
		{
			object.setReplaceValue((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_NAME))
		{
			object.setName((String) val);
		}
	}

	public void setAttribute(String attribute, Object val, Object object) throws ConversionException
	{
		// A target of any other type throws ClassCastException before any setter runs.
		HTTPRequestDefinition theObject = (HTTPRequestDefinition) object;
		setAttributeByClass(attribute, val, theObject);
	}

	public Object toObject() throws ConversionException
	{
		return (HTTPRequestDefinition) toObject(new HTTPRequestDefinition());
	}

	public String producesType()
	{
		return TYPE_NAME;
	}
}
