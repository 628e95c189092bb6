/*
 * Converts Boolean objects to text with toString and back by parsing.
 */
package com.evneren.eportal.xml.helper.jdk;

import com.evneren.eportal.xml.helper.PrimitiveHelper;
import com.evneren.eportal.xml.helper.StringConversionHelper;

public class BooleanSupport 
    implements StringConversionHelper, 
               PrimitiveHelper {
    public String toString(Object toStringable) {
        return toStringable.toString();
    }

    public Object fromString(String fromString) {
        // Yields true only for "true" in any letter case; every other text, null included, yields
        // false.
        return new Boolean(fromString);
    }
}
