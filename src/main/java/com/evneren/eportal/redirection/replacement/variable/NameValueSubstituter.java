/*
 * Parses text of comma-separated key=value pairs into a map and decodes escapes in each part, so
 * substituters can look tokens up by name; subclasses supply the rest of Substituter.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.replacement.Substituter;

import java.util.HashMap;
import java.util.Map;

public abstract class NameValueSubstituter
    implements Substituter
{

    protected Map createMap(String source)
    {
        int startIndex = 0;
        int indexOfEqual = 0;
        int indexOfComma = 0;
        Map valuesMap = new HashMap(5);
        do
        {
            // Ends the loop once the previous scan found no further "="; trailing text without one
            // is ignored, so "a=1,b=2,x" gives {a=1, b=2}.
            if(indexOfEqual == -1)
                break;
            indexOfEqual = source.indexOf("=", startIndex);
            if(indexOfEqual != -1)
            {
                String key = source.substring(startIndex, indexOfEqual);
                startIndex = indexOfEqual + 1;
                indexOfComma = source.indexOf(",", startIndex);
                String value;
                if(indexOfComma != -1)
                {
                    value = source.substring(startIndex, indexOfComma);
                    startIndex = indexOfComma + 1;
                } else
                {
                    value = source.substring(startIndex, source.length());
                    startIndex = source.length();
                }
                // Escapes are decoded only after splitting, so encoded separators never split a
                // pair; #p is replaced last, so "#pc" becomes "#c" rather than a comma.
                key = Comparison.simpleReplaceString(key, "#c", ",");
                key = Comparison.simpleReplaceString(key, "#e", "=");
                key = Comparison.simpleReplaceString(key, "#p", "#");
                value = Comparison.simpleReplaceString(value, "#c", ",");
                value = Comparison.simpleReplaceString(value, "#e", "=");
                value = Comparison.simpleReplaceString(value, "#p", "#");
                // A repeated key keeps its last value.
                valuesMap.put(key, value);
            } else
            {
                startIndex++;
            }
        } while(true);
        return valuesMap;
    }

    protected String getTokenValue(String token, Map valuesMap)
    {
        // Returns null when the token was not among the parsed keys.
        return (String)valuesMap.get(token);
    }
}
