/*
 * Turns XML attributes into an AuthDefinition. Each name/value pair first goes through the
 * ReplacementObjectDefinitionConverter handling, and then a className attribute is stored on the
 * definition. toObject creates a fresh AuthDefinition on each call and hands it to the inherited
 * toObject(Object), whose result is cast back.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.authentication.authhandlers.data.AuthDefinition;
import com.evneren.eportal.redirection.data.xmlconverters.ReplacementObjectDefinitionConverter;

public class AuthDefinitionConverter extends ReplacementObjectDefinitionConverter {
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.authentication.authhandlers.data.AuthDefinition";

	private static final String ATT_CLASSNAME = "className";

	public AuthDefinitionConverter(){

	}

	public void setAttributeByClass(String name,Object value,AuthDefinition impl)throws ConversionException {
		super.setAttributeByClass(name,value,impl);

		// The name is matched without regard to case, so "classname" or "CLASSNAME" also set it;
		// the value must be a String or the cast throws ClassCastException.
		if(name.equalsIgnoreCase(ATT_CLASSNAME)){
			impl.setClassName((String)value);
			return;
		}

	}
	public void setAttribute(String name,Object value,Object impl)throws ConversionException {
	 	setAttributeByClass(name,value,(AuthDefinition) impl);
	}
	public Object toObject()throws ConversionException{
		AuthDefinition def = new AuthDefinition();
		return (AuthDefinition)toObject(def);
	}
	public String producesType(){
		return TYPE_NAME;
	}
}
