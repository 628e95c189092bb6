/*
 * Builds MatchAuth objects from XML attributes. Each attribute goes to the MatchConverter
 * superclass handling first. Only "name" is then also stored as the match name.
 */
package com.evneren.eportal.redirection.authentication.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.authentication.MatchAuth;
import com.evneren.eportal.redirection.data.match.xmlconverters.MatchConverter;

/**
 *  libloginproxy XML type converter class for
 * 			<CODE>com.evneren.eportal.redirection.authentication.MatchAuth</CODE> objects
 **/
public class MatchAuthConverter extends MatchConverter{
	private final static String ATT_NAME = "name";

	private static final String TYPE_NAME ="com.evneren.eportal.redirection.authentication.MatchAuth";
	
	public MatchAuthConverter() {
	}

	public void setAttributeByClass(String name, Object o, MatchAuth match)throws ConversionException {
		// The superclass sees every attribute, including "name", before this class checks for it.
		super.setAttributeByClass(name,o,match);
		// The comparison ignores case, so "Name" or "NAME" also set the name. A non-String value
		// throws ClassCastException.
		if(!name.equalsIgnoreCase("name")) return;
		match.setName((String) o);	
		
	}
	
	public void setAttribute(String name, Object o, Object obj) throws ConversionException {
		MatchAuth match = (MatchAuth) obj;
		setAttributeByClass(name,o,match);	
	}
	
	public Object toObject() throws ConversionException {
		return (MatchAuth) this.toObject(new MatchAuth());
	}
	public String producesType() {
		return TYPE_NAME;
	}
}
