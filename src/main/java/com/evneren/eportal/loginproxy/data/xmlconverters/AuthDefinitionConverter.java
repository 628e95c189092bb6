package com.evneren.eportal.loginproxy.data.xmlconverters;

import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;

/**
 * A XMLConverterNode for the AuthDefinition class.
 */
public class AuthDefinitionConverter extends XMLConverterNode {
    private static final String ELEMENT_NAME = "AuthDefinition";

    // ATTRIBUTES
    private static final String ATT_PROPERTY    = "Property";
    private static final String ATT_HANDLER     = "authHandler";
    private static final String ATT_NAME        = "name";

	private static final String TYPE_NAME = "com.evneren.eportal.loginproxy.AuthDefinition";


    public AuthDefinitionConverter() {
        super();
    }


    // This converter will be used in creating XML docs
    public Element fillNode(DocumentImpl doc, Element parent, Object obj) {
        // Returns null and leaves parent untouched when obj is not an AuthDefinition; otherwise
        // the new element is also appended to parent.
        Element authDefElement = null;

        if (obj instanceof AuthDefinition) {
            AuthDefinition authDef = (AuthDefinition)obj;

            // create authDefElement
            authDefElement = doc.createElement(ELEMENT_NAME);

            // set authDefElement attributes
            authDefElement.setAttribute( ATT_NAME, authDef.getName());
            authDefElement.setAttribute( ATT_HANDLER, authDef.getHandler());

            // properties will be inner elements of def element
            Iterator iter = authDef.getAuthProperties().iterator();
            // One converter serves every property, each becoming a child Property element; a null
            // result is skipped rather than appended.
            AuthPropertyConverter authPropConverter = new AuthPropertyConverter();
            while (iter.hasNext()) {
                AuthProperty authProperty = (AuthProperty)iter.next();
                Element propertyElementNode = authPropConverter.fillNode(doc, (Object)authProperty);
                if (propertyElementNode != null) { // it is possible to return null from
                                                // AuthPropertyConverter.fillNode()
                    authDefElement.appendChild( propertyElementNode);
                }
            }

            // append new authDefElement and all the properties elements to the
            // parent element
            parent.appendChild( authDefElement);
        }

        return authDefElement;
    } // End of fillNode()


    // This converter will be used to convert XML doc data to a AuthDefinition object
    public void setAttribute( String attributeName, Object value, AuthDefinition authDef) {

        // Attribute names match case-insensitively and unknown names are ignored. Name and handler
        // overwrite earlier values, while each Property entry adds one more property.
        if (attributeName.equalsIgnoreCase(ATT_NAME)) {
            authDef.setName( (String)value);
        } else
        if (attributeName.equalsIgnoreCase(ATT_HANDLER)) {
            authDef.setHandler((String)value);
        } else
        if (attributeName.equalsIgnoreCase(ATT_PROPERTY)) {
            // The value here must already be a converted AuthProperty, not a string.
            authDef.addAuthProperty( (AuthProperty)value);
        }

    } // End of setAttribute(AuthDefinition)

    public void setAttribute( String attributeName, Object value, Object targetObj) {
        // targetObj must be an AuthDefinition, or the cast throws ClassCastException.
        this.setAttribute( attributeName, value, (AuthDefinition)targetObj);
    }


    public Object toObject() throws ConversionException {
        // Fills a fresh AuthDefinition on every call.
        return (AuthDefinition)toObject( new AuthDefinition());
    }


	/** Returns the fully-qualified class name of the object type this converter allows.
	 */
	public String producesType() {
		return TYPE_NAME;
	}
}
