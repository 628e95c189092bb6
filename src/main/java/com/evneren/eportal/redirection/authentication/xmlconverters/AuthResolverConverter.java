/*
 * Builds AuthResolver objects from XML attributes. toObject passes a new AuthResolver to the
 * inherited toObject(Object), and producesType returns the class name. Each setAttribute call
 * casts the target and routes the name and value through setAttributeByClass. That method maps
 * known attribute names to resolver setters and treats any other name as a child process.
 */
package com.evneren.eportal.redirection.authentication.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.authentication.AuthResolver;
import com.evneren.eportal.redirection.control.IProcess;
import com.evneren.eportal.redirection.control.http.xmlconverters.IProcessConverter;

/**
 *  libloginproxy XML type converter class for
 * 			<CODE>com.evneren.eportal.redirection.authentication.AuthResolver</CODE> objects
 **/
public class AuthResolverConverter extends IProcessConverter{
	/**
	 * These are XML attribute names. "actor" maps to setUserMatch, "url" to setUrlMatch,
	 * "storageManagerClass" to setTokenStorer and "requestConstructorClass" to
	 * setRequestGenerator.
	 */
	private static final String ATT_REQUESTCONSTRUCTOR = "requestConstructorClass";
	private static final String ATT_STORAGEMANAGER = "storageManagerClass";
	private static final String ATT_REQUEST = "request";
	private static final String ATT_PERSISTANCE = "persistance";
	private static final String ATT_URL = "url";
	private static final String ATT_ACTOR = "actor";
	private static final String ATT_TYPE = "type";
	private static final String ATT_ID = "id";
	private static final String TYPE_NAME ="com.evneren.eportal.redirection.authentication.AuthResolver";
	
	public AuthResolverConverter() {
	}

	public void setAttributeByClass(String name, Object o, AuthResolver resolver)throws ConversionException {
		// The converter's source is copied onto the resolver on every call, before the name is
		// checked, so the resolver gets it whichever attribute arrives.
		resolver.setSource(this.getSource());
		// Names match case-insensitively, so "Actor" also sets the user match. An unrecognised
		// name adds the value as an IProcess. A value of any other type is dropped silently
		// because the ClassCastException is caught.
		if(name.equalsIgnoreCase(ATT_ID)) resolver.setId((String) o);		
		else if(name.equalsIgnoreCase(ATT_TYPE)) resolver.setType((String) o);
		else if(name.equalsIgnoreCase(ATT_ACTOR)) resolver.setUserMatch((String) o);
		else if(name.equalsIgnoreCase(ATT_URL)) resolver.setUrlMatch((String) o);
		else if(name.equalsIgnoreCase(ATT_PERSISTANCE)) resolver.setPersistenceMode((String) o);
		else if(name.equalsIgnoreCase(ATT_REQUEST)) resolver.setRequestMode((String) o);
		else if(name.equalsIgnoreCase(ATT_STORAGEMANAGER)) resolver.setTokenStorer((String) o);
		else if(name.equalsIgnoreCase(ATT_REQUESTCONSTRUCTOR)) resolver.setRequestGenerator((String) o);
		else try{resolver.addProcess((IProcess) o);}catch(ClassCastException cce){}
		
	}
	
	public void setAttribute(String name, Object o, Object obj) throws ConversionException {
		AuthResolver resolver = (AuthResolver) obj;
		setAttributeByClass(name,o,resolver);	
	}
	
	public Object toObject() throws ConversionException {
		return (AuthResolver) this.toObject(new AuthResolver());
	}
	public String producesType() {
		return TYPE_NAME;
	}
}
