package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/** 
 * This converter can convert a VariableDisplayData to/from XML
 */
public class VariableDisplayDataConverter extends XMLConverterNode 
{

	/**Moniker used to denote an DISPLAYTYPE*/
	private static final String DISPLAYTYPE = "displayType";
	
	/**Moniker used to denote an WIDTH*/
	private static final String WIDTH = "width";
	
	/**Moniker used to denote an LENGTH*/
	private static final String LENGTH = "length";
	
	/**Moniker used to denote an DESCRIPTION*/
	private static final String DESCRIPTION = "description";

	/**Moniker used to denote an LABEL*/
	private static final String LABEL = "label";
	
	/**The java class name this converter converts to/from*/
	private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.VariableDisplayData";

	/**
	 * Must equal the fully qualified name of VariableDisplayData. Renaming or moving that class
	 * needs this literal changed.
	 */
	public String producesType() 
	{
		return CLASS_TYPE;
	}
	
	/**
	 * @see com.evneren.eportal.loginproxy.xml.XMLConverterNode#setAttribute(java.lang.String, java.lang.Object, java.lang.Object)
	 */
	public void setAttribute(String attribute, Object value, VariableDisplayData object) 
	{
		// Attribute names match case-insensitively, and unrecognised attributes are ignored. Every
		// value is cast to String, so any other type throws ClassCastException.
		if(attribute.equalsIgnoreCase(VariableDisplayDataConverter.LABEL))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.VariableDisplayDataConverter:  Found label");
			object.setLabel((String)(value));
		}
		else if(attribute.equalsIgnoreCase(VariableDisplayDataConverter.DESCRIPTION))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.VariableDisplayDataConverter:  Found description");
			object.setDescription((String)(value));
		}
		else if(attribute.equalsIgnoreCase(VariableDisplayDataConverter.LENGTH))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.VariableDisplayDataConverter:  Found length");
			// Length and width are kept as Strings. Nothing here checks that they are numeric.
			object.setLength((String)(value));
		}
		else if(attribute.equalsIgnoreCase(VariableDisplayDataConverter.WIDTH))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.VariableDisplayDataConverter:  Found width");
			object.setWidth((String)(value));
		}
		else if(attribute.equalsIgnoreCase(VariableDisplayDataConverter.DISPLAYTYPE))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.VariableDisplayDataConverter:  Found displayType");
			object.setDisplayType((String)(value));
		}
	}
	
	/** 
	 * @see com.evneren.eportal.loginproxy.xml.XMLConverterNode#setAttribute(java.lang.String, java.lang.Object, java.lang.Object)
	 */
	public void setAttribute(String attribute, Object value, Object object) 
	{
		 // The cast makes the call bind to the typed overload instead of calling this method
		 // again. Any other object type throws ClassCastException.
		 VariableDisplayData cObject = ((VariableDisplayData)(object));
		 setAttribute(attribute,value,cObject);
	}

	/**
	 * @see com.evneren.eportal.loginproxy.xml.XMLConverterNode#toObject()
	 */
	public Object toObject() throws ConversionException 
	{
		// Each conversion starts from a new, empty VariableDisplayData.
		VariableDisplayData data = 
			((VariableDisplayData)(toObject(new VariableDisplayData())));
		return data;
	}
}
