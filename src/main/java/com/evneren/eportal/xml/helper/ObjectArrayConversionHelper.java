/*
 * Converts object arrays to and from single strings, optionally with a caller-chosen delimiter
 * between elements.
 */
package com.evneren.eportal.xml.helper;

public interface ObjectArrayConversionHelper extends  Helper{
    public String toString(Object[] toStringable, String delimiter);

    public String toString(Object[] toStringable);

    public Object[] fromString(String fromString, String delimiter);

    public Object[] fromString(String fromString);
}
