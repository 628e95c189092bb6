/*
 * Builds a RunRulesComponentDefinition. It reuses RunRulesDefinitionConverter's attribute handling
 * and adds one more name, "component". toObject seeds the inherited toObject(Object) with a new
 * instance, and setAttribute casts the untyped target.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.RunRulesComponentDefinition;

public class RunRulesComponentDefinitionConverter extends RunRulesDefinitionConverter
{

	private static final String ATT_COMPONENT = "component";
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.RunRulesComponentDefinition";

	public void setAttributeByClass(String attribute, Object val, RunRulesComponentDefinition object)
			throws ConversionException
	{
		// The inherited handling runs first for every attribute. Names other than "component",
		// compared ignoring case, stop at the return below.
		super.setAttributeByClass(attribute, val, object);
		if (!attribute.equalsIgnoreCase(ATT_COMPONENT))
		{
			return;
		}
		// A non-String value throws ClassCastException.
		object.setComponent((String) val);
	}

	public void setAttribute(String attribute, Object val, Object object) throws ConversionException
	{
		RunRulesComponentDefinition theObject = (RunRulesComponentDefinition) object;
		setAttributeByClass(attribute, val, theObject);
	}

	public Object toObject() throws ConversionException
	{
		return (RunRulesComponentDefinition) toObject(new RunRulesComponentDefinition());
	}

	public String producesType()
	{
		return TYPE_NAME;
	}
}
