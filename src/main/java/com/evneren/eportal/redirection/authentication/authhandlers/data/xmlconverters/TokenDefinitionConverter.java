/*
 * Builds a TokenDefinition, a container of Token objects, from XML attributes. For each pair the
 * superclass handling runs first. A Token attribute, matched case-insensitively, then appends the
 * already built Token to the definition.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.authentication.authhandlers.data.Token;
import com.evneren.eportal.redirection.authentication.authhandlers.data.TokenDefinition;
import com.evneren.eportal.redirection.data.xmlconverters.ReplacementObjectDefinitionConverter;

public class TokenDefinitionConverter extends ReplacementObjectDefinitionConverter {
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.authentication.TokenDefinition";

	private static final String ATT_TOKEN = "Token";

	public TokenDefinitionConverter(){

	}

	public void setAttributeByClass(String name,Object value,TokenDefinition impl)throws ConversionException{
		super.setAttributeByClass(name,value,impl);
		// Test what the name is
		if( name.equalsIgnoreCase(ATT_TOKEN) ){
			impl.addToken((Token)value);
			return;
		}

	}
	public void setAttribute(String name,Object value,Object impl)throws ConversionException{
	 	setAttributeByClass(name,value,(TokenDefinition) impl);
	}
	public Object toObject()throws ConversionException{
		TokenDefinition def = new TokenDefinition();
		return (TokenDefinition)toObject(def);
	}
	public String producesType(){
		return TYPE_NAME;
	}
}
