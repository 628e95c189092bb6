/*
 * Fills a new HTTPResponseDefinition from named attributes. setAttribute casts the target, and
 * setAttributeByClass first lets the parent converter see the attribute, then copies findValue,
 * replaceValue or name as a String. toObject seeds the inherited toObject(Object) with a new
 * instance.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.HTTPResponseDefinition;

public class HTTPResponseDefinitionConverter extends ReplacementObjectDefinitionConverter
{
	private static final String ATT_REPLACEVALUE = "replaceValue";
	private static final String ATT_FINDVALUE = "findValue";
	private static final String ATT_NAME = "name";
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.HTTPResponseDefinition";

	public void setAttributeByClass(String attribute, Object val, HTTPResponseDefinition object) throws ConversionException
	{
		super.setAttributeByClass(attribute, val, object);
		// The comparison ignores case. The three names are distinct, so at most one branch runs,
		// and an unknown name is left to the parent call above.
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
		HTTPResponseDefinition theObject = (HTTPResponseDefinition) object;
		setAttributeByClass(attribute, val, theObject);
	}

	public Object toObject() throws ConversionException
	{
		// The cast throws ClassCastException if the inherited call returns something other than an
		// HTTPResponseDefinition.
		return (HTTPResponseDefinition) toObject(new HTTPResponseDefinition());
	}

	public String producesType()
	{
		return TYPE_NAME;
	}
}
