/*
 * Builds a ModifyComponentDefinition from attributes. The generic findValue and replaceValue
 * attribute names feed this type's find-text and replace-text setters. setAttribute casts and
 * delegates, and toObject seeds the inherited toObject(Object) with a new instance.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.ModifyComponentDefinition;

public class ModifyComponentDefinitionConverter extends ReplacementObjectDefinitionConverter
{
	/**
	 * The constant names say text, but the XML names are "replaceValue" and "findValue". Renaming
	 * these strings changes which input attributes are read.
	 */
	private static final String ATT_REPLACETEXT = "replaceValue";
	private static final String ATT_FINDTEXT = "findValue";
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.ModifyComponentDefinition";

	public void setAttributeByClass(String attribute, Object val, ModifyComponentDefinition object)
			throws ConversionException
	{
		super.setAttributeByClass(attribute, val, object);
		// The comparison ignores case, and the parent's handling has already run. A matched name
		// with a non-String value throws ClassCastException.
		if (attribute.equalsIgnoreCase(ATT_FINDTEXT))
		{
			object.setFindText((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_REPLACETEXT))
		{
			object.setReplaceText((String) val);
		}
	}

	public void setAttribute(String attribute, Object val, Object object) throws ConversionException
	{
		ModifyComponentDefinition theObject = (ModifyComponentDefinition) object;
		setAttributeByClass(attribute, val, theObject);
	}

	public Object toObject() throws ConversionException
	{
		return (ModifyComponentDefinition) toObject(new ModifyComponentDefinition());
	}

	public String producesType()
	{
		return TYPE_NAME;
	}
}
