/*
 * Fills a new RunRulesDefinition from attributes. It reads "filename" and "userequest" as Strings
 * after the parent converter's handling. RunRulesComponentDefinitionConverter extends this class
 * and calls into its setAttributeByClass, so changes here also affect that converter.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.RunRulesDefinition;

public class RunRulesDefinitionConverter extends ReplacementObjectDefinitionConverter
{
	private static final String ATT_REQUESTMODE = "userequest";
	private static final String ATT_FILENAME = "filename";
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.RunRulesDefinition";

	public void setAttributeByClass(String attribute, Object val, RunRulesDefinition object)
			throws ConversionException
	{
		super.setAttributeByClass(attribute, val, object);
		// Names are compared ignoring case. The "userequest" text goes to setRequestMode unparsed.
		// Unknown names do nothing at this level.
		if (attribute.equalsIgnoreCase(ATT_FILENAME))
		{
			object.setFileName((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_REQUESTMODE))
		{
			object.setRequestMode((String) val);
		}
	}

	public void setAttribute(String attribute, Object val, Object object) throws ConversionException
	{
		RunRulesDefinition theObject = (RunRulesDefinition) object;
		setAttributeByClass(attribute, val, theObject);
	}

	public Object toObject() throws ConversionException
	{
		// The cast throws ClassCastException if the inherited call returns another type.
		return (RunRulesDefinition) toObject(new RunRulesDefinition());
	}

	public String producesType()
	{
		return TYPE_NAME;
	}
}
