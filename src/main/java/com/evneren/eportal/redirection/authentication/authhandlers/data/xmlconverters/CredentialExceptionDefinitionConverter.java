/*
 * Maps XML attributes onto a CredentialExceptionDefinition, which holds a form's action, JSP,
 * text, title, header, return location and input fields. Each pair first passes through the
 * SubstitutingDefinitionConverter handling and is then matched by name against the constants
 * below. The first match stores the value and returns, while unmatched names are left to the
 * superclass alone. toObject creates a new definition on each call and passes it to the inherited
 * toObject(Object).
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.authentication.authhandlers.data.CredentialExceptionDefinition;
import com.evneren.eportal.redirection.authentication.authhandlers.data.FormInput;
import com.evneren.eportal.redirection.data.xmlconverters.SubstitutingDefinitionConverter;

public class CredentialExceptionDefinitionConverter extends SubstitutingDefinitionConverter {
	private static final String TYPE_NAME = "com.evneren.eportal.redirection.authentication.authhandler.data.CredentialExceptionDefinition";
	private static final String ATT_FORMACTION = "action";
	private static final String ATT_ACTIONHREF = "actionHref";
	private static final String ATT_FORMJSP = "formJsp";
	private static final String ATT_FORMTEXT = "FormText";
	private static final String ATT_FORMINPUT = "FormInput";
	private static final String ATT_FORMTITLE = "FormTitle";
	private static final String ATT_FORMHEADER = "FormHeader";
	private static final String ATT_RETURNLOCATION = "returnLocation";

	public CredentialExceptionDefinitionConverter(){

	}

	/**
	 * Name tests ignore case, so "formtext" matches "FormText". Every value except a FormInput is
	 * cast to String, and a wrong type throws ClassCastException rather than ConversionException.
	 */
	public void setAttributeByClass(String name,Object value,CredentialExceptionDefinition impl)throws ConversionException{
		super.setAttributeByClass(name,value,impl);
		// Test what the name is
		if( name.equalsIgnoreCase(ATT_FORMACTION) ){
			impl.setFormAction((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_FORMJSP) ){
			impl.setFormJsp((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_FORMTEXT) ){
			impl.setFormText((String)value);
			return;
		}
		// Unlike the other attributes, each FormInput value is added rather than replacing an
		// earlier one, so repeated occurrences are all handed to the definition.
		if( name.equalsIgnoreCase(ATT_FORMINPUT) ){
			impl.addFormInput((FormInput)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_FORMTITLE) ){
			impl.setFormTitle((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_FORMHEADER) ){
			impl.setFormHeader((String)value);
			return;
		}
		if( name.equalsIgnoreCase(ATT_RETURNLOCATION) ){
			impl.setReturnLocation((String)value);
			return;
		}
		// 'actionHref' is deprecated in favour of 'action'; only a warning is printed
		if( name.equalsIgnoreCase(ATT_ACTIONHREF) ){
			// Nothing is stored for actionHref. The warning goes to standard output unless the
			// value is exactly "deprecated", compared case-sensitively, and a null value would
			// throw NullPointerException here.
			if ( ! ((String)value).equals("deprecated") )
				System.out.println("Warning: The '"+ATT_ACTIONHREF+"' attribute of the FormExceptionHandler in a resolver has been deprecated by the '"+ATT_FORMACTION+"' attribute.  Please use either the '"+ATT_FORMACTION+"' attribute or remove the reference to '"+ATT_ACTIONHREF+"' from the resolver");
		}

	}
	public void setAttribute(String name,Object value,Object impl)throws ConversionException{
	 	setAttributeByClass(name,value,(CredentialExceptionDefinition) impl);
	}
	public Object toObject()throws ConversionException{
		CredentialExceptionDefinition def = new CredentialExceptionDefinition();
		return (CredentialExceptionDefinition)toObject(def);
	}
	public String producesType(){
		return TYPE_NAME;
	}
}
