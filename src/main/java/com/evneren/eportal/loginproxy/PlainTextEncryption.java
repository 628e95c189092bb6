/*
 * Property encoding that returns each value unchanged in both directions, ignoring the
 * authentication argument.
 */
package com.evneren.eportal.loginproxy;

public class PlainTextEncryption implements AuthPropertyEncryption {

    public String decode(String p_propertyValue, LPSAuthentication p_auth) {
        return p_propertyValue;
    }

    public String encode(String p_propertyValue, LPSAuthentication p_auth) {
        return p_propertyValue;
    }

}
