/*
 * Converts XML attribute pairs into a Token carrying an attribute, type, actor, URI, host, port,
 * protocol, value and encoding class. Each pair first goes through the
 * SubstitutingDefinitionConverter handling and is then matched case-insensitively against the nine
 * names below; the first match is stored and the method returns. TokenDefinitionConverter accepts
 * the resulting Token objects under its Token attribute.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.authentication.authhandlers.data.Token;
import com.evneren.eportal.redirection.data.xmlconverters.SubstitutingDefinitionConverter;

public class TokenConverter extends SubstitutingDefinitionConverter {
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.authentication.Token";
	private static final String ATT_ENCODINGCLASS = "encodingClass";
	private static final String ATT_VALUE = "value";
	private static final String ATT_ATTRIBUTE = "attribute";
	private static final String ATT_PROTOCOL = "protocol";
	private static final String ATT_URI = "uri";
	private static final String ATT_PORT = "port";
	private static final String ATT_HOST = "host";
	private static final String ATT_TYPE = "type";
	private static final String ATT_ACTOR = "actor";


	public TokenConverter(){

	}



	public void setAttributeByClass(String name,Object value,Token impl)throws ConversionException{
		super.setAttributeByClass(name,value,impl);
		// Test what the name is
		if( name.equalsIgnoreCase(ATT_ATTRIBUTE) ){
			impl.setAttribute((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_TYPE) ){
			impl.setType((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_ACTOR) ){
			impl.setActor((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_URI) ){
			impl.setUri((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_HOST) ){
			impl.setHost((String)value);
			return;
		}
		// The port stays a String, so "8080" and "http" are both accepted, since nothing here
		// parses or range-checks it.
		if( name.equalsIgnoreCase(ATT_PORT) ){
			impl.setPort((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_PROTOCOL) ){
			impl.setProtocol((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_VALUE) ){
			impl.setValue((String)value);
			return;
		}
		// The encodingClass attribute maps onto setEncoder, so the XML name and the setter name
		// differ. It is stored as a String class name and is not instantiated here.
		if( name.equalsIgnoreCase(ATT_ENCODINGCLASS) ){
			impl.setEncoder((String)value);
			return;
		}

	}

	public void setAttribute(String name,Object value,Object impl)throws ConversionException{
	 	setAttributeByClass(name,value,(Token) impl);
	}
	public Object toObject()throws ConversionException{
		Token def = new Token();
		return (Token)toObject(def);
	}
	public String producesType(){
		return TYPE_NAME;
	}
}
