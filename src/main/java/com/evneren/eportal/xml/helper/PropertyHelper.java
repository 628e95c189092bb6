/*
 * Lists, reads and writes named properties of a container object; the setter's boolean tells
 * whether anything changed.
 */
package com.evneren.eportal.xml.helper;

import java.util.Enumeration;

public interface PropertyHelper extends Helper {
    
    public java.util.Enumeration getPropertiesEnumFrom(Object propertiesObject);
    
    public Object getPropertyFrom(Object propertiesObject, String key);
    
    public boolean setPropertyOfBy(
        Object propertiesObject, 
        Object valueObject, 
        String key,
        Object newValue);
}
