/*
 * Builds AuthProcess objects from XML attributes for the libloginproxy converter framework.
 * toObject passes a new AuthProcess to the inherited toObject(Object), and producesType reports
 * the fully qualified class name. setAttribute casts the target and hands it to
 * setAttributeByClass, which runs the superclass handling first and then sets id or order.
 */
package com.evneren.eportal.redirection.authentication.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.authentication.AuthProcess;
import com.evneren.eportal.redirection.control.http.xmlconverters.IProcessConverter;

/**
 *  libloginproxy XML type converter class for
 * 			<CODE>com.evneren.eportal.redirection.authentication.AuthProcess</CODE> objects
 **/
public class AuthProcessConverter extends IProcessConverter{
	private static final String ATT_ORDER = "order";
	private static final String ATT_ID = "id";
	private static final String TYPE_NAME ="com.evneren.eportal.redirection.authentication.AuthProcess";
	
	public AuthProcessConverter() {
	}

	public void setAttributeByClass(String name, Object o, AuthProcess process)throws ConversionException {
		super.setAttributeByClass(name, o, process);
		// Names are compared case-sensitively, so "ID" or "Order" do not match here. A non-String
		// value throws ClassCastException.
		if(name.equals(ATT_ID)) process.setId((String) o);	
		else if(name.equals(ATT_ORDER)) process.setOrder((String) o);
	}
	
	public void setAttribute(String name, Object o, Object obj) throws ConversionException {
		// A target that is not an AuthProcess fails here with ClassCastException before any
		// attribute is set.
		AuthProcess process = (AuthProcess) obj;
		setAttributeByClass(name,o,process);
	}
	
	public Object toObject() throws ConversionException {
		return (AuthProcess) this.toObject(new AuthProcess());
	}
	public String producesType() {
		return TYPE_NAME;
	}

}
