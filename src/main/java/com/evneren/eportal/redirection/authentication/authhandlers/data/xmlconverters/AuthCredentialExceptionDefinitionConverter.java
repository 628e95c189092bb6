/*
 * Builds AuthCredentialExceptionDefinition objects from XML attributes by reusing the credential
 * exception converter unchanged. Every attribute is passed up to the parent's handling, so only
 * the target type and the reported type name differ.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.authentication.authhandlers.data.AuthCredentialExceptionDefinition;

public class AuthCredentialExceptionDefinitionConverter extends CredentialExceptionDefinitionConverter {
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.authentication.authhandlers.data.AuthCredentialExceptionDefinition";

	public AuthCredentialExceptionDefinitionConverter(){

	}

	public void setAttributeByClass(String name,Object value,AuthCredentialExceptionDefinition impl)throws ConversionException{
		super.setAttributeByClass(name,value,impl);
	}
	/**
	 * This is the generic entry point; the cast means any object that is not an
	 * AuthCredentialExceptionDefinition fails with ClassCastException before any attribute is set.
	 */
	public void setAttribute(String name,Object value,Object impl)throws ConversionException{
	 	setAttributeByClass(name,value,(AuthCredentialExceptionDefinition) impl);
	}
	public Object toObject()throws ConversionException{
		AuthCredentialExceptionDefinition def = new AuthCredentialExceptionDefinition();
		return (AuthCredentialExceptionDefinition)toObject(def);
	}
	public String producesType(){
		return TYPE_NAME;
	}
}
