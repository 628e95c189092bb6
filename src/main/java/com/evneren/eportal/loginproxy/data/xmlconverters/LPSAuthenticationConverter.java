package com.evneren.eportal.loginproxy.data.xmlconverters;

import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.ResourceValidForURL;

import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for converting an LPSAuthentication object to
 * XML, as well as converting XML to an LPSAuthHolder object.
 */


public class LPSAuthenticationConverter {    
    private static final String AUTH_ELEMENT_NAME = "Auth";
    private static final String AUTH_ATTRIBUTE_NAME = "name";
    private static final String PROPERTY_ELEMENT_NAME = "Property";
    private static final String PROPERTY_KEY_ATTRIBUTE_NAME = "key";
    private static final String PROPERTY_VALUE_ATTRIBUTE_NAME = "value";
    private static final String PROPERTY_ENCRYPTED_ATTRIBUTE_NAME = "encrypted";
    private static final String URLRESORUCE_ELEMENT_NAME = "URLResource";
    private static final String URLRESORUCE_HOST_ATTRIBUTE_NAME = "host";
    private static final String URLRESORUCE_PORT_ATTRIBUTE_NAME = "port";
    private static final String URLRESORUCE_URI_ATTRIBUTE_NAME = "uri";    
    private static final String ENCRYTPED_FLAG = "yes";

    /**
     * Builds an Auth element with one URLResource child and one Property child per persist-scoped
     * property. The element is returned unattached, so the caller must append it.
     */
    public Element fillNode(LPSAuthentication authentication, DocumentImpl doc) {

        Element authElement = doc.createElement(AUTH_ELEMENT_NAME);
        authElement.setAttribute(AUTH_ATTRIBUTE_NAME, authentication.getAuthDefinition().getName());

        // Get ResourceValidForURL object from LPSAuthentication object
        ResourceValidForURL resourceValidForURL = (ResourceValidForURL) authentication.getResource();
        
        // Create URLResource element and set its attibutes
        Element resourceElement = doc.createElement(URLRESORUCE_ELEMENT_NAME);
        // The resource was cast to ResourceValidForURL above, so any other resource type throws
        // ClassCastException. Only host and port are written; the reader discards uri in any case.
        resourceElement.setAttribute(URLRESORUCE_HOST_ATTRIBUTE_NAME, resourceValidForURL.getHost());
        resourceElement.setAttribute(URLRESORUCE_PORT_ATTRIBUTE_NAME, resourceValidForURL.getPort());     
        authElement.appendChild(resourceElement);
        
        Element propertyElement;
        Iterator itr = authentication.getAuthDefinition().getAuthProperties().iterator();
        while (itr.hasNext()) {
            AuthProperty property = (AuthProperty)itr.next();

            // Persist scoped properties are the only properties we persist.
            // If property is not persist scoped we do not create the element
            // for the property
            if ( property.isPersistScoped() ) {
                propertyElement = doc.createElement(PROPERTY_ELEMENT_NAME);
                propertyElement.setAttribute(PROPERTY_KEY_ATTRIBUTE_NAME, property.getKey());
                // Encrypted values are fetched with mode 3 and tagged encrypted="yes"; plain
                // values use mode 2. The reader recognises only the exact ENCRYTPED_FLAG spelling,
                // so both sides must keep it in step.
                if ( property.isEncrypted() ) {
                    // Add encrypted attribute
                    propertyElement.setAttribute(PROPERTY_VALUE_ATTRIBUTE_NAME, property.getValue(authentication, AuthProperty.STORE_MODE));
                    propertyElement.setAttribute(PROPERTY_ENCRYPTED_ATTRIBUTE_NAME, ENCRYTPED_FLAG);
                } else {
                    propertyElement.setAttribute(PROPERTY_VALUE_ATTRIBUTE_NAME, property.getValue(authentication, AuthProperty.VIEW_MODE));                    
                }
                // Add auth property to parent - Auth
                authElement.appendChild(propertyElement);
            }
        }

        return authElement;
    }

    /**
     * Reads one Auth element into a new LPSAuthHolder. Problems are reported on standard output
     * and never thrown, so a holder is always returned. A missing name leaves the auth name null,
     * and invalid children are skipped.
     */
    public LPSAuthHolder getAuthHolder(Node authElement) {
        // auth name - required
        String authName = null;
        LPSAuthHolder authHolder = new LPSAuthHolder();
        NamedNodeMap namedNodeMap;
        Node attributeNode; 
        NodeList nl;
        Node innerElement;
        
        // try to get value for auth attribute - name
        try {
            namedNodeMap = authElement.getAttributes();
            // Get and validate value of name
            attributeNode = namedNodeMap.getNamedItem(AUTH_ATTRIBUTE_NAME);
            // When the name attribute is absent, getNamedItem returns null, and the resulting
            // NullPointerException is caught below.
            authName = attributeNode.getNodeValue();
        }
        catch (Exception e) {
            System.out.println("** Exception: Unable to process Auth Element, the "
                + AUTH_ATTRIBUTE_NAME + " attribute was not defined. ");                
        }
        authHolder.setAuthName(authName);

        // Get list of property inner elements
        nl = authElement.getChildNodes();

        // Process child nodes 
        for (int i=0; i < nl.getLength(); i++) {
            // pull information from inner element
            innerElement = nl.item(i);
            // Child nodes include text and comment nodes, whose names never match these element
            // names. Only Property and URLResource elements are handled, and everything else is
            // ignored.
            if ( innerElement.getNodeName().equals(PROPERTY_ELEMENT_NAME) ) {
                String key = null;
                String value = null;
                
                if ( innerElement.getAttributes() != null ) {
                    namedNodeMap = innerElement.getAttributes();
                    
                    // Auth Property key and value is required
                    // Try to get value for auth property attribute - key
                    attributeNode = namedNodeMap.getNamedItem(PROPERTY_KEY_ATTRIBUTE_NAME);
                    // Validate auth property key                    
                    if ( attributeNode!=null && attributeNode.getNodeValue()!=null){
                        key = attributeNode.getNodeValue();

                        // Try to get and set value of value attribute - value
                        try {
                            attributeNode = namedNodeMap.getNamedItem(PROPERTY_VALUE_ATTRIBUTE_NAME);
                            // If the value attribute is missing, the property is not added to the
                            // map. The encrypted flag below is still read, so a key can be marked
                            // encrypted without having a value.
                            value = attributeNode.getNodeValue();
                            // Add property to auth
                            authHolder.addProperty(key, value);
                        }
                        catch (Exception e) {
                            System.out.println("** Exception: Unable to process Property Element, the "
                                + PROPERTY_VALUE_ATTRIBUTE_NAME + " attribute was not defined. ");                        
                            value = null;                        
                        }                    
                    
                        // Optional attribute - if not set we do nothing, it will default to an unencrypted property
                        // try to get value for auth property attribute - encrypted
                        try {
                            // Get and validate value of encrypted
                            attributeNode = namedNodeMap.getNamedItem(PROPERTY_ENCRYPTED_ATTRIBUTE_NAME);
                            // The match on "yes" is case-sensitive. A missing attribute throws a
                            // NullPointerException that is swallowed, and the property stays
                            // unencrypted.
                            if ( ENCRYTPED_FLAG.equals(attributeNode.getNodeValue())) {
                               // add property name to the encryption list
                               authHolder.addPropertyEncryption(key);
                            }
                        }
                        // If anything above fails we want to ignore it - this is an optional attribute
                        catch (Exception e) { 
                        }
                    }
                    else {
                        System.out.println("** Exception: Unable to process Property Element, the "
                            + PROPERTY_KEY_ATTRIBUTE_NAME + " attribute was not defined. ");
                        key = null;                        
                    }
                }
            }                   
            else if ( innerElement.getNodeName().equals(URLRESORUCE_ELEMENT_NAME) ) {
                String host = null;
                String port = null;
                String uri = null;
                
                // Try to get and set value of host attribute 
                try {
                    // Host and port are read independently, so a missing one stays null without
                    // affecting the other.
                    host = innerElement.getAttributes().getNamedItem(URLRESORUCE_HOST_ATTRIBUTE_NAME).getNodeValue();
                }
                catch (Exception e) {
                    System.out.println("** Exception: Unable to process URLResource Element, the "
                        + URLRESORUCE_HOST_ATTRIBUTE_NAME + " attribute was not defined. ");
                    host = null;                    
                }                                        
                
                // Try to get and set value of port attribute 
                try {
                    port = innerElement.getAttributes().getNamedItem(URLRESORUCE_PORT_ATTRIBUTE_NAME).getNodeValue();
                }
                catch (Exception e) {
                    System.out.println("** Exception: Unable to process URLResource Element, the "
                        + URLRESORUCE_PORT_ATTRIBUTE_NAME + " attribute was not defined. ");
                    port = null;                    
                }                                        

                // The uri attribute is deprecated: a value is reported to the user and then ignored
                try {
                    // Whatever the document holds, uri ends up null, so the resource is always
                    // built with a null uri.
                    uri = innerElement.getAttributes().getNamedItem(URLRESORUCE_URI_ATTRIBUTE_NAME).getNodeValue();
                    if ( uri == null || uri.equals("") ) {
                        // We do not care about this attribute - ignore it
                    }
                    else {
                        // inform the user that the uri attribute is being ignored
                        System.out.println("*  Info: Please note the " + URLRESORUCE_URI_ATTRIBUTE_NAME
                            + " attribute within the ExternalAuthData.dtd has been depricated, and any " 
                            + URLRESORUCE_URI_ATTRIBUTE_NAME + " setting will be ignored during the import.");
                    }
                    // Ignore the uri attribute
                    uri = null;
                }
                catch (Exception e) {
                    // We do not care about this attribute - ignore it
                    uri = null;                    
                }                                        

                // Either host or port is enough to build the resource. If several URLResource
                // elements appear, the last usable one replaces the earlier ones.
                if ( host != null || port != null ) {
                    ResourceValidForURL rURL = new ResourceValidForURL(host, port, uri);
                    authHolder.setResource(rURL);
                }
                // Both host and port are missing, so no resource can be created
                else {
                    System.out.println("** Exception: Unable to process URLResource Element, either "
                        + "the " + URLRESORUCE_HOST_ATTRIBUTE_NAME + " or " 
                        + URLRESORUCE_PORT_ATTRIBUTE_NAME + " attributes were not defined. ");
                }
            }
        }                   
        return authHolder;
    }      
}
