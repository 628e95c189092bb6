/*
 * Fills a FormInput, one field of a form, from XML attribute name/value pairs. Twelve attribute
 * names are recognised, and each is copied as a String into its matching setter. toObject creates
 * a new FormInput on each call and passes it to the inherited toObject(Object), casting the result
 * back.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.authentication.authhandlers.data.FormInput;
import com.evneren.eportal.redirection.data.xmlconverters.SubstitutingDefinitionConverter;

public class FormInputConverter extends SubstitutingDefinitionConverter {
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.authentication.authhandler.data.FormInput";
	private static final String ATT_TYPE = "type";
	private static final String ATT_VALIDATE = "validate";
	private static final String ATT_NAME = "name";
	private static final String ATT_VALUE = "value";
	private static final String ATT_REQUIRED = "required";
	private static final String ATT_SELECTED = "selected";
	private static final String ATT_SIZE = "size";
	private static final String ATT_HEIGHT = "height";
	private static final String ATT_WIDTH = "width";
	private static final String ATT_TAB = "tab";
	private static final String ATT_ONCLICK = "onClick";
	private static final String ATT_DISPLAYTEXT = "displayText";

	public FormInputConverter(){

	}

	/**
	 * This method does not call the superclass's setAttributeByClass, so only the twelve names
	 * below are stored. Any other name is ignored without error; names are matched
	 * case-insensitively, so "DisplayText" and "displaytext" both reach setDisplayText.
	 */
	public void setAttributeByClass(String name,Object value,FormInput impl)throws ConversionException{
		// Test what the name is
		if( name.equalsIgnoreCase(ATT_TYPE) ){
			impl.setType((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_VALIDATE) ){
			impl.setValidate((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_NAME) ){
			impl.setName((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_VALUE) ){
			impl.setValue((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_REQUIRED) ){
			impl.setRequired((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_SELECTED) ){
			impl.setSelected((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_SIZE) ){
			impl.setSize((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_HEIGHT) ){
			impl.setHeight((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_WIDTH) ){
			impl.setWidth((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_TAB) ){
			impl.setTab((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_ONCLICK) ){
			impl.setOnClick((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_DISPLAYTEXT) ){
			impl.setDisplayText((String)value);
			return;
		}

	}
	/**
	 * This is the generic entry point; the cast fails with ClassCastException for any object other
	 * than a FormInput, before any field is touched.
	 */
	public void setAttribute(String name,Object value,Object impl)throws ConversionException{
	 	setAttributeByClass(name,value,(FormInput) impl);
	}
	public Object toObject()throws ConversionException{
		FormInput def = new FormInput();
		return (FormInput)toObject(def);
	}
	public String producesType(){
		return TYPE_NAME;
	}
}
