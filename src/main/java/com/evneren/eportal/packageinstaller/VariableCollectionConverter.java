package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/** 
 * This converter can convert a VariableCollectionAction to/from XML
 */
public class VariableCollectionConverter extends XMLConverterNode 
{

	/**Moniker used to denote an association to
	* VariableReplacementData objects*/
	private static final String CHILD_VARIABLEREPLACEMENTDATA = "VariableReplacementData";
	/**Moniker used denote a TITLE property*/
	private static final String TITLE = "title";
	
	/**The java class name this converter converts to/from*/
	private static final String CLASS_TYPE =
		"com.evneren.eportal.packageinstaller.VariableCollectionAction";

	/**
	 * Must equal the fully qualified name of VariableCollectionAction. The literal is not tied to
	 * the class, so renaming or moving the class needs it updated.
	 */
	public String producesType() 
	{
		return CLASS_TYPE;
	}
	
	/**
	 * @see com.evneren.eportal.loginproxy.xml.XMLConverterNode#setAttribute(java.lang.String, java.lang.Object, java.lang.Object)
	 */
	public void setAttribute(String attribute, Object value, VariableCollectionAction object) 
	{
		// Attribute names match case-insensitively. Unrecognised attributes are ignored without a
		// log entry.
		if(attribute.equalsIgnoreCase(VariableCollectionConverter.TITLE))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.VariableCollectionConverter:  Found title");
			object.setTitle((String)(value));
		}
		else if(attribute.equalsIgnoreCase(VariableCollectionConverter.CHILD_VARIABLEREPLACEMENTDATA))
		{
			PIWriter.debug("com.evneren.eportal.packageinstaller.VariableCollectionConverter:  Found VariableReplacementData");
			object.addVariableReplacementData(((VariableReplacementData)(value)));
		}
	}
	
	/** 
	 * @see com.evneren.eportal.loginproxy.xml.XMLConverterNode#setAttribute(java.lang.String, java.lang.Object, java.lang.Object)
	 */
	public void setAttribute(String attribute, Object value, Object object) 
	{
		 // The cast gives cObject the specific type, so the call binds to the typed overload
		 // rather than recursing into this one. Any other object type throws ClassCastException.
		 VariableCollectionAction cObject = ((VariableCollectionAction)(object));
		 setAttribute(attribute,value,cObject);
	}

	/**
	 * @return the populated VariableCollectionAction
	 */
	public Object toObject() throws ConversionException 
	{
		// Each conversion starts from a new, empty action.
		VariableCollectionAction action = 
			((VariableCollectionAction)(toObject(new VariableCollectionAction())));
		return action;
	}
}
