/*
 * Copies the converter's source onto a GenericHandler, then routes the order, onsuccess and
 * onfailure attribute values, matched case-insensitively, to its setters.
 */
package com.evneren.eportal.redirection.handlers.generichandlers.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;
import com.evneren.eportal.redirection.handlers.generichandlers.GenericHandler;

public abstract class GenericHandlerConverter extends XMLConverterNode 
{
	private static final String ATT_ONSUCCESS = "onsuccess";
	private static final String ATT_ONFAILURE = "onfailure";
	private static final String ATT_ORDER = "order";
	
	public void setAttributeByClass(String arg0, Object arg1, GenericHandler target) throws ConversionException
	{
		// Runs before the name check, so the source is set even for unknown names or non-string
		// values.
		target.setSource( getSource() );
		
		try
		{
			String name = arg0;
			// A non-string value throws here and is swallowed by the catch, leaving the target's
			// fields unchanged.
			String value = (String) arg1;
			value.equals("true");
			
			if ( name.equalsIgnoreCase(ATT_ORDER) ) { target.setOrder((String) arg1); }
			else if ( name.equalsIgnoreCase(ATT_ONSUCCESS) ) { target.setExceptionSuccessClass((String) arg1); }
			else if ( name.equalsIgnoreCase(ATT_ONFAILURE) ) { target.setExceptionFailureClass((String) arg1); }
		}
		catch (ClassCastException cce) 
		{
			/* Not a string value; ignore it */
		}
		
	}
}
