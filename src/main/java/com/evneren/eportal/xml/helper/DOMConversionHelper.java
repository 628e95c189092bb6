/*
 * Converts any object into a DOM node beneath a given parent element.
 */
package com.evneren.eportal.xml.helper;

import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Node;

public interface DOMConversionHelper {
    
    /** toXML */
    public Node toXML (ElementImpl parent, Object o);
}
