/*
 * Produces LDAPDefinition objects from XML attributes. Attribute storage is delegated to the
 * ReplacementObjectDefinitionConverter superclass. This class contributes the concrete type
 * created in toObject and the type name reported by producesType.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.authentication.authhandlers.data.LDAPDefinition;
import com.evneren.eportal.redirection.data.xmlconverters.ReplacementObjectDefinitionConverter;

public class LDAPDefinitionConverter extends ReplacementObjectDefinitionConverter {
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.authentication.authhandlers.data.LDAPDefinition";

	public LDAPDefinitionConverter(){

	}

	public void setAttributeByClass(String name,Object value,LDAPDefinition impl)throws ConversionException{
		super.setAttributeByClass(name,value,impl);
		// The stringValue attribute is recognised but not stored here
		if( name.equalsIgnoreCase(ATT_LDAPTEXT) ){

		}
	}
	public void setAttribute(String name,Object value,Object impl)throws ConversionException{
	 	setAttributeByClass(name,value,(LDAPDefinition) impl);
	}
	public Object toObject()throws ConversionException{
		LDAPDefinition def = new LDAPDefinition();
		return (LDAPDefinition)toObject(def);
	}
	public String producesType(){
		return TYPE_NAME;
	}
    /**
     * The constant is declared after the methods, but as a static final compile-time constant its
     * use in setAttributeByClass above is valid; the match there ignores case.
     */
    private static final String ATT_LDAPTEXT="stringValue";
}
