/*
 * Resolves a $[] alteration whose command is "using", in any case, to the JVM system property
 * named by the second argument, which is null when that property is unset. Any other command
 * throws a RuntimeException.
 */
package com.evneren.eportal.activation;

import com.evneren.util.config.PropertyAlterer;

public class GetSystemPropertyAlterer
    implements PropertyAlterer
{

    public GetSystemPropertyAlterer()
    {
    }

    public String getAlteredValue(String orderChar, String substChar)
    {
        if(orderChar.equalsIgnoreCase("using"))
        {
            return System.getProperty(substChar);
        } else
        {
            throw new RuntimeException("Unrecognized command string " + orderChar + " in $[] given to resolve variable " + substChar);
        }
    }
}
