/*
 * Converts Integer objects to text with toString and back by parsing.
 */
package com.evneren.eportal.xml.helper.jdk;

import com.evneren.eportal.xml.helper.PrimitiveHelper;
import com.evneren.eportal.xml.helper.StringConversionHelper;

public class IntegerSupport
    implements StringConversionHelper,
               PrimitiveHelper {

    public String toString(Object toStringable) {
        return toStringable.toString();
    }

    public Object fromString(String fromString) {
        Integer integerVal = null;
        try {
            // Non-digit text, or a number outside the int range such as "2147483648", throws
            // NumberFormatException, so the method returns null.
            integerVal = new Integer(fromString);
        } catch(NumberFormatException exc) {
            integerVal = null;
        }

        return integerVal;
    }
}
