/*
 * Fills a new ResponseCodeDefinition from attributes. Only findValue and replaceValue are read
 * here, as Strings, after the parent converter's handling. setAttribute is the untyped entry
 * point, and toObject seeds the inherited toObject(Object) with a new instance.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.ResponseCodeDefinition;

public class ResponseCodeDefinitionConverter extends ReplacementObjectDefinitionConverter
{
	private static final String ATT_REPLACEVALUE = "replaceValue";
	private static final String ATT_FINDVALUE = "findValue";
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.ResponseCodeDefinition";

	public void setAttributeByClass(String attribute, Object val, ResponseCodeDefinition object)
			throws ConversionException
	{
		super.setAttributeByClass(attribute, val, object);
		// The value text is stored as given, with no numeric parsing at this level. A non-String
		// value throws ClassCastException, and names are compared ignoring case.
		if (attribute.equalsIgnoreCase(ATT_FINDVALUE))
		{
			object.setFindValue((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_REPLACEVALUE))
		{
			object.setReplaceValue((String) val);
		}
	}

	public void setAttribute(String attribute, Object val, Object object) throws ConversionException
	{
		ResponseCodeDefinition theObject = (ResponseCodeDefinition) object;
		setAttributeByClass(attribute, val, theObject);
	}

	public Object toObject() throws ConversionException
	{
		// The returned object is cast back, so a mismatched type from the inherited call throws
		// ClassCastException.
		return (ResponseCodeDefinition) toObject(new ResponseCodeDefinition());
	}

	public String producesType()
	{
		return TYPE_NAME;
	}
}
