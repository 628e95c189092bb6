/*
 * Fills a new MimeDefinition from attributes. After the parent converter has handled each
 * attribute, findValue and replaceValue are copied as Strings. setAttribute is the untyped entry
 * point, and toObject seeds the inherited toObject(Object) with a new instance.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.MimeDefinition;

public class MimeDefinitionConverter extends ReplacementObjectDefinitionConverter
{
	private static final String ATT_REPLACEVALUE = "replaceValue";
	private static final String ATT_FINDVALUE = "findValue";
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.MimeDefinition";

	public void setAttributeByClass(String attribute, Object val, MimeDefinition object) throws ConversionException
	{
		super.setAttributeByClass(attribute, val, object);
		// Matching ignores case. Other names are left to the parent call, and a non-String value
		// for a matched name throws ClassCastException.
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
		MimeDefinition theObject = (MimeDefinition) object;
		setAttributeByClass(attribute, val, theObject);
	}

	public Object toObject() throws ConversionException
	{
		// The result is cast back, so a different type from the inherited call throws
		// ClassCastException.
		return (MimeDefinition) toObject(new MimeDefinition());
	}

	public String producesType()
	{
		return TYPE_NAME;
	}
}
