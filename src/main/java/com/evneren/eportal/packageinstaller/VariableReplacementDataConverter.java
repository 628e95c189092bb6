package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/** 
 * This converter can convert a VariableReplacementData to/from XML
 */
public class VariableReplacementDataConverter extends XMLConverterNode {

	
	/**Moniker used to denote an association to
										* VariableDisplayData objects*/
	private static final String CHILD_VARIABLEDISPLAYDATA = "VariableDisplayData";
	/**Moniker used to denote an MANDATORY*/
	private static final String MANDATORY = "mandatory";
	/**Moniker used to denote an DEFAULT*/
	private static final String DEFAULT = "default";
	/**Moniker used to denote an REPLACEMENTTEXT*/
	private static final String REPLACEMENTTEXT = "replacementText";
	/**Moniker used to denote an NAME*/
	private static final String NAME = "name";
	
	/**The java class name this converter converts to/from*/
	private static final String CLASS_TYPE =
		"com.evneren.eportal.packageinstaller.VariableReplacementData";

	/**
	 * Must equal the fully qualified name of VariableReplacementData. Renaming or moving that
	 * class needs this literal changed.
	 */
	public String producesType() 
	{
		return CLASS_TYPE;
	}
	
	/**
	 * @see com.evneren.eportal.loginproxy.xml.XMLConverterNode#setAttribute(java.lang.String, java.lang.Object, java.lang.Object)
	 */
	public void setAttribute(String attribute, Object value, VariableReplacementData object) 
	{
		// Attribute names match case-insensitively, and unrecognised attributes are ignored.
		// String values that are not Strings throw ClassCastException.
		if(attribute.equalsIgnoreCase(VariableReplacementDataConverter.NAME))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.VariableReplacementDataConverter:  Found name");
			object.setName(((String)(value)));
		}
		else if(attribute.equalsIgnoreCase(VariableReplacementDataConverter.REPLACEMENTTEXT))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.VariableReplacementDataConverter:  Found replacementText");
			object.setReplacementText(((String)(value)));
		}
		else if(attribute.equalsIgnoreCase(VariableReplacementDataConverter.DEFAULT))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.VariableReplacementDataConverter:  Found default");
			object.setDefaultValue(((String)(value)));
		}
		else if(attribute.equalsIgnoreCase(VariableReplacementDataConverter.MANDATORY))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.VariableReplacementDataConverter:  Found mandatory");
			// new Boolean(String) gives true only for "true" in any letter case. Any other text,
			// or null, makes the variable optional.
			object.setMandatory(new Boolean((String)value));
		}
		else if(attribute.equalsIgnoreCase(VariableReplacementDataConverter.CHILD_VARIABLEDISPLAYDATA))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.VariableReplacementDataConverter:  Found VariableDisplayData");
			// DoAction reads the label from this display data to name a missing mandatory value.
			object.setDisplayData(((VariableDisplayData)(value)));
		}
	}
	
	/** 
	 * @see com.evneren.eportal.loginproxy.xml.XMLConverterNode#setAttribute(java.lang.String, java.lang.Object, java.lang.Object)
	 */
	public void setAttribute(String attribute, Object value, Object object) 
	{
		 // The cast makes the call bind to the typed overload instead of calling this method
		 // again.
		 VariableReplacementData cObject = ((VariableReplacementData)(object));
		 setAttribute(attribute,value,cObject);
	}

	/**
	 * @return the populated VariableReplacementData
	 */
	public Object toObject() throws ConversionException 
	{
		// Each conversion starts from a new, empty VariableReplacementData.
		VariableReplacementData data = 
			((VariableReplacementData)(toObject(new VariableReplacementData())));
		return data;
	}
}
