/*
 * Turns a path-like string into a four-digit code for a $[] "using" command. Backslashes become
 * forward slashes and the text is lower-cased, so "C:\Dir" and "c:/dir" map to the same code. Any
 * other command throws a RuntimeException.
 */
package com.evneren.eportal.activation;

import com.evneren.util.config.PropertyAlterer;

public class StringHashPropertyAlterer
    implements PropertyAlterer
{

    public StringHashPropertyAlterer()
    {
    }

    public String getAlteredValue(String orderChar, String substChar)
    {
        if(orderChar.equalsIgnoreCase("using"))
        {
            substChar = substChar.replace('\\', '/');
            substChar = substChar.toLowerCase();
            // The absolute hash modulo 10000 is left-padded with zeros; for example a remainder of
            // 42 becomes "0042".
            int strHashCode = Math.abs(substChar.hashCode()) % 10000;
            String strReturn;
            for(strReturn = String.valueOf(strHashCode); strReturn.length() < 4; strReturn = "0" + strReturn) { }
            return strReturn;
        } else
        {
            throw new RuntimeException("Unrecognized command string " + orderChar + " in $[] given to resolve variable " + substChar);
        }
    }
}
