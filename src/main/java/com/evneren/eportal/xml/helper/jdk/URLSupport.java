/*
 * Converts URL objects to their text form and parses text back into a URL.
 */
package com.evneren.eportal.xml.helper.jdk;

import com.evneren.eportal.xml.helper.PrimitiveHelper;
import com.evneren.eportal.xml.helper.StringConversionHelper;

import java.net.MalformedURLException;
import java.net.URL;

public class URLSupport
    implements StringConversionHelper, PrimitiveHelper {
    
    public java.lang.String toString(Object toString){
        return toString.toString();
    }
    
    public Object fromString(String stringToConvert){
        URL url = null;
        try {
            // Text without a known protocol, such as "abc", throws MalformedURLException, so the
            // method returns null rather than propagating the error.
            url = new URL(stringToConvert);
        } catch(MalformedURLException exc){
            url=null;
        }
        return url;
    }
}
