/*
 * Two-way conversion between one object and its string form.
 */
package com.evneren.eportal.xml.helper;

public interface StringConversionHelper extends Helper {
    
    public String toString( Object toStringable);
    
    public Object fromString( String fromString);
    
}
