/*
 * Fills a new PostDefinition from attributes. It adds two MIME names, findMime and replaceMime, to
 * the find/replace value pair, after the parent converter has handled each attribute. setAttribute
 * casts the untyped target, and toObject seeds the inherited toObject(Object) with a new instance.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.PostDefinition;

public class PostDefinitionConverter extends ReplacementObjectDefinitionConverter
{
	private static final String ATT_REPLACEMIME = "replaceMime";
	private static final String ATT_FINDMIME = "findMime";
	private static final String ATT_REPLACEVALUE = "replaceValue";
	private static final String ATT_FINDVALUE = "findValue";
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.PostDefinition";

	public void setAttributeByClass(String attribute, Object val, PostDefinition object) throws ConversionException
	{
		super.setAttributeByClass(attribute, val, object);
		// Four distinct names are compared ignoring case, and the first match wins. For example,
		// "FindMime" reaches setFindMime. Values must be Strings, and unknown names fall through
		// with no effect here.
		if (attribute.equalsIgnoreCase(ATT_FINDVALUE))
		{
			object.setFindValue((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_REPLACEVALUE))
		{
			object.setReplaceValue((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_FINDMIME))
		{
			object.setFindMime((String) val);
		} else if (attribute.equalsIgnoreCase(ATT_REPLACEMIME))
		{
			object.setReplaceMime((String) val);
		}
	}

	public void setAttribute(String attribute, Object val, Object object) throws ConversionException
	{
		// A wrong target type throws ClassCastException before any setter runs.
		PostDefinition theObject = (PostDefinition) object;
		setAttributeByClass(attribute, val, theObject);
	}

	public Object toObject() throws ConversionException
	{
		return (PostDefinition) toObject(new PostDefinition());
	}

	public String producesType()
	{
		return TYPE_NAME;
	}
}
