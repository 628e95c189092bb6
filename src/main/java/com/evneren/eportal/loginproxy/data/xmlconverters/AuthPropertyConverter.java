/*
 * Converts AuthProperty objects to and from XML Property elements. For export, fillNode builds a
 * detached element from a property's key, display name, scope, encryption class names and default
 * value, and the caller appends it. For import, setAttribute maps each attribute name and string
 * value onto an AuthProperty, and toObject supplies a fresh AuthProperty to the inherited
 * toObject(Object). Scope strings come from AuthProperty.SCOPE_STRINGS, except that component
 * scope is exported as the literal "component".
 */
package com.evneren.eportal.loginproxy.data.xmlconverters;

import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;

/**
 * An XMLConverterNode for the AuthProperty class.
 */
public class AuthPropertyConverter extends XMLConverterNode {
    private static final String ELEMENT_NAME    = "Property";

    // ATTRIBUTES
    private static final String ATT_USAGE_ENCRYPTION    = "usageEncryption";
    private static final String ATT_STORAGE_ENCRYPTION  = "storageEncryption";
    private static final String ATT_DISPLAY             = "display";
    private static final String REQUEST_SCOPE_STR       = AuthProperty.SCOPE_STRINGS[AuthProperty.REQUEST_SCOPE];
    /**
     * Written by fillNode instead of COMPONENT_SCOPE_STR; setAttribute accepts either spelling, so
     * documents using either one load as component scope.
     */
    private static final String COMPONENT_SCOPE_STR2    = "component";
    private static final String COMPONENT_SCOPE_STR     = AuthProperty.SCOPE_STRINGS[AuthProperty.COMPONENT_SCOPE];
    private static final String SESSION_SCOPE_STR       = AuthProperty.SCOPE_STRINGS[AuthProperty.SESSION_SCOPE];
    private static final String PERSIST_SCOPE_STR       = AuthProperty.SCOPE_STRINGS[AuthProperty.PERSIST_SCOPE];
    private static final String ATT_SCOPE               = "scope";
    private static final String ATT_KEY                 = "key";
    private static final String ATT_DEFAULT_VALUE       = "defaultValue";


	private static final String TYPE_NAME = "com.evneren.eportal.loginproxy.AuthProperty";


    public AuthPropertyConverter() {
        super();
    }

    // This converter will be used to create XML docs
    public Element fillNode( DocumentImpl doc, Object obj) {
        // Stays null when obj is not an AuthProperty; AuthDefinitionConverter checks for this and
        // skips the child.
        Element rtnElement = null;

        if (obj instanceof AuthProperty) {
            AuthProperty property = (AuthProperty)obj;

            // Create new authProperty element
            rtnElement = doc.createElement(ELEMENT_NAME);

            // set rtnElement attributes
            rtnElement.setAttribute( ATT_KEY, property.getKey());
            rtnElement.setAttribute( ATT_DISPLAY, property.getDisplay());

            // Set scope attribute value
            if (property.isSessionScoped()) {
                // Scope is tested in the order session, component, request, and only the first
                // match is written; a property matching none of the three gets no scope attribute
                // at all.
                rtnElement.setAttribute( ATT_SCOPE, SESSION_SCOPE_STR);
            } else
            if (property.isComponentScoped()) {
                rtnElement.setAttribute( ATT_SCOPE, COMPONENT_SCOPE_STR2);
            } else
            if (property.isRequestScoped()) {
                rtnElement.setAttribute( ATT_SCOPE, REQUEST_SCOPE_STR);
            }

            String tmpStr;

            // Set storage encryption attribute value
            tmpStr = property.getStorageEncryptionClassName();
            // A null, empty or "defaultClass" name counts as unset and is left out of the element;
            // the usage encryption check below keeps the same rule.
            if (tmpStr != null && !tmpStr.equals("") && !tmpStr.equals("defaultClass")) {
                rtnElement.setAttribute(ATT_STORAGE_ENCRYPTION, tmpStr);
            }

            // Set usage encryption attribute value
            tmpStr = property.getUsageEncryptionClassName();
            if (tmpStr != null && !tmpStr.equals("") && !tmpStr.equals("defaultClass")) {
                rtnElement.setAttribute(ATT_USAGE_ENCRYPTION, tmpStr);
            }

            // Set default value attribute value
            if (property.getDefaultValue() != null) {
                // Only a null default is left out; an empty string is still written, unlike the
                // encryption class names.
                rtnElement.setAttribute( ATT_DEFAULT_VALUE, property.getDefaultValue());
            }
        }

        return rtnElement;
    } // End of fillNode()


    public void setAttribute( String attributeName, Object attrValue, AuthProperty propertyToSet) {

        // Attribute names match regardless of case, so "KEY" and "key" both set the key; names
        // matching no branch are ignored without error.
        if (attributeName.equalsIgnoreCase(ATT_KEY)) {
            propertyToSet.setKey( (String)attrValue);
        } else
        if (attributeName.equalsIgnoreCase(ATT_SCOPE)) {
            String scopeStr = (String)attrValue;
            // Scope values, unlike attribute names, are compared case-sensitively, and any value
            // not listed, such as "xyz", falls through to persistent scope.
            if (scopeStr.equals(SESSION_SCOPE_STR)) {
                propertyToSet.setScope( AuthProperty.SESSION_SCOPE);
            } else
            if ( scopeStr.equals(COMPONENT_SCOPE_STR) ||
                 scopeStr.equals(COMPONENT_SCOPE_STR2)) {
                propertyToSet.setScope( AuthProperty.COMPONENT_SCOPE);
            } else
            if (scopeStr.equals(REQUEST_SCOPE_STR)) {
                propertyToSet.setScope( AuthProperty.REQUEST_SCOPE);
            } else {
                // default behavior: persistent scope
                propertyToSet.setScope( AuthProperty.PERSIST_SCOPE);
            }
        } else
        if (attributeName.equalsIgnoreCase(ATT_DISPLAY)) {
            propertyToSet.setDisplay( (String)attrValue);
        } else
        if (attributeName.equalsIgnoreCase(ATT_STORAGE_ENCRYPTION)) {
            propertyToSet.setStorageEncryptionClassName( (String)attrValue);
        } else
        if (attributeName.equalsIgnoreCase(ATT_USAGE_ENCRYPTION)) {
            propertyToSet.setUsageEncryptionClassName( (String)attrValue);
        } else
        if (attributeName.equalsIgnoreCase(ATT_DEFAULT_VALUE)) {
            propertyToSet.setDefaultValue( (String)attrValue);
        } // End of if-else block

    } // End of setAttribute( String, Object, AuthProperty)

    /**
     * The target is cast unchecked, so passing anything but an AuthProperty throws
     * ClassCastException.
     */
    public void setAttribute( String attributeName, Object value, Object objToFill) {
        this.setAttribute( attributeName, value, (AuthProperty)objToFill);
    }


    /**
     * A new AuthProperty is created on each call, so no state is shared between converted
     * properties.
     */
    public Object toObject() throws ConversionException {
        return (AuthProperty)toObject( new AuthProperty());
    }

    /** Returns the fully-qualified class name of the object type this converter allows.
     */
    public String producesType() {
        return TYPE_NAME;
    }

} // End of AuthPropertyConverter() class.
