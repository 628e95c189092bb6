/*
 * Builds a JSPHandlerDefinition from named attributes. Every attribute goes to the
 * GenericDefinitionConverter parent first, and only the "jsp" name is then read here. toObject
 * seeds the inherited toObject(Object) with a new instance.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.JSPHandlerDefinition;

public class JSPHandlerDefinitionConverter extends GenericDefinitionConverter
{
	private static final String ATT_JSPNAME = "jsp";
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.JSPHandlerDefinition";

	public void setAttributeByClass(String attribute, Object val, JSPHandlerDefinition object) throws ConversionException
	{
		super.setAttributeByClass(attribute, val, object);
		// Any name other than "jsp", compared without case, returns here. Its only handling is the
		// parent call above.
		if (!attribute.equalsIgnoreCase(ATT_JSPNAME))
		{
			return;
		}
		// A non-String value throws ClassCastException, while null is passed through as null.
		object.setJSPName((String) val);
	}

	public void setAttribute(String attribute, Object val, Object object) throws ConversionException
	{
		JSPHandlerDefinition theObject = (JSPHandlerDefinition) object;
		setAttributeByClass(attribute, val, theObject);
	}

	public Object toObject() throws ConversionException
	{
		return (JSPHandlerDefinition) toObject(new JSPHandlerDefinition());
	}

	public String producesType()
	{
		return TYPE_NAME;
	}
}
