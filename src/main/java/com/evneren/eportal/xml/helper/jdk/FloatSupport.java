/*
 * Converts Float objects to text with toString and back by parsing.
 */
package com.evneren.eportal.xml.helper.jdk;

import com.evneren.eportal.xml.helper.PrimitiveHelper;
import com.evneren.eportal.xml.helper.StringConversionHelper;

public class FloatSupport
    implements StringConversionHelper, PrimitiveHelper {

    public String toString(Object toStringable) {
        return toStringable.toString();
    }

    public Object fromString(String fromString) {
        Float floatVal = null;
        try {
            // Unparsable text such as "abc" throws NumberFormatException, and the method returns
            // null; "1.5" yields 1.5f.
            floatVal = new Float(fromString);
        } catch(NumberFormatException exc) {
            floatVal = null;
        }

        return floatVal;
    }
}
