/*
 * Fills a new RemoveVariableDefinition from attributes. Beyond the find/replace value pair, it
 * reads the variable's name and scope, and each is copied verbatim as a String after the parent
 * converter has seen the attribute. setAttribute casts and delegates, and toObject seeds the
 * inherited toObject(Object) with a new instance.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.RemoveVariableDefinition;

public class RemoveVariableDefinitionConverter extends ReplacementObjectDefinitionConverter
{
	private static final String ATT_SCOPE = "scope";
	private static final String ATT_NAME = "name";
	private static final String ATT_REPLACEVALUE = "replaceValue";
	private static final String ATT_FINDVALUE = "findValue";
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.RemoveVariableDefinition";

	public void setAttributeByClass(String attribute, Object val, RemoveVariableDefinition object)
			throws ConversionException
	{
		super.setAttributeByClass(attribute, val, object);
		// Matching ignores case, so "SCOPE" and "scope" both set the scope. The scope text is
		// passed on unchecked. A non-String value throws ClassCastException.
		if (attribute.equalsIgnoreCase(ATT_FINDVALUE))
		{
			object.setFindValue((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_REPLACEVALUE))
		{
			object.setReplaceValue((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_NAME))
		{
			object.setName((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_SCOPE))
		{
			object.setScope((String) val);
		}
	}

	public void setAttribute(String attribute, Object val, Object object) throws ConversionException
	{
		// The target must be a RemoveVariableDefinition; any other type throws ClassCastException.
		RemoveVariableDefinition theObject = (RemoveVariableDefinition) object;
		setAttributeByClass(attribute, val, theObject);
	}

	public Object toObject() throws ConversionException
	{
		return (RemoveVariableDefinition) toObject(new RemoveVariableDefinition());
	}

	public String producesType()
	{
		return TYPE_NAME;
	}
}
