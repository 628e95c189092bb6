/*
 * Serializes a Date as the decimal count of milliseconds since the epoch and parses that text back
 * into a Date.
 */
package com.evneren.eportal.xml.helper.jdk;

import com.evneren.eportal.xml.helper.PrimitiveHelper;
import com.evneren.eportal.xml.helper.StringConversionHelper;

import java.util.Date;

public class DateSupport
    implements StringConversionHelper, PrimitiveHelper {

    public String toString(Object toStringable) {
        // A Date one second after the epoch becomes "1000".
        long timeInMillisSinceEpoch = ((Date) toStringable).getTime();
        String returnedString;

        returnedString = Long.toString(timeInMillisSinceEpoch);

        return returnedString;
    }

    public Object fromString(String fromString) {
        Date fromMillis = null;
        try {
            // Non-numeric text or null makes parseLong throw NumberFormatException, so the method
            // returns null instead of a Date.
            long millisSinceEpoch = Long.parseLong( fromString );
            fromMillis = new Date( millisSinceEpoch );
        } catch(NumberFormatException exc) {}

        return fromMillis;
    }
}
