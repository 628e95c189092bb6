/*
 * Fills a new ScriptDefinition from attributes. The "stringValue" attribute becomes the script
 * body and "language" its language, both read after the parent converter's handling. setAttribute
 * casts and delegates, and toObject seeds the inherited toObject(Object) with a new instance.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.ScriptDefinition;

public class ScriptDefinitionConverter extends ReplacementObjectDefinitionConverter
{
	private static final String ATT_LANGUAGE = "language";
	/**
	 * The body is read from the attribute named "stringValue", not "body". Changing this string
	 * changes which input carries the script text.
	 */
	private static final String ATT_BODY = "stringValue";
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.ScriptDefinition";

	public void setAttributeByClass(String attribute, Object val, ScriptDefinition object) throws ConversionException
	{
		super.setAttributeByClass(attribute, val, object);
		// Matching ignores case. A non-String value for either name throws ClassCastException, and
		// other names fall through unchanged.
		if (attribute.equalsIgnoreCase(ATT_BODY))
		{
			object.setBody((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_LANGUAGE))
		{
			object.setLanguage((String) val);
		}
	}

	public void setAttribute(String attribute, Object val, Object object) throws ConversionException
	{
		ScriptDefinition theObject = (ScriptDefinition) object;
		setAttributeByClass(attribute, val, theObject);
	}

	public Object toObject() throws ConversionException
	{
		return (ScriptDefinition) toObject(new ScriptDefinition());
	}

	public String producesType()
	{
		return TYPE_NAME;
	}
}
