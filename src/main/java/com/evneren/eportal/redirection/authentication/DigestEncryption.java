package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.AuthPropertyEncryption;
import com.evneren.eportal.loginproxy.LPSAuthentication;

import java.util.Arrays;

import com.evneren.eportal.crypto.Base64Encoder;

/**
 * Builds a "Digest " credential by base64-encoding "username:password" from the definition's
 * properties. Decode hands the value back unchanged.
 */
public class DigestEncryption implements AuthPropertyEncryption {

  /*
  * Lookup table of hex digits for 4 bit values
  */
  private static final char[] CHAR_ARRAY = {'0','1','2','3','4','5','6','7','8',
      '9','a','b','c','d','e','f'};
  
  public String decode(String credentials, LPSAuthentication authentication) {
    return credentials;
  }

  public String encode(String value, LPSAuthentication authentication) {

    //First get the attribute object
    AuthDefinition authDef = authentication.getAuthDefinition();
    String username = "";
    String password = "";
    String realm = "";

    // A property the definition lacks leaves its value as the empty string.
    AuthProperty props = authDef.getAuthProperty("username");
    if (props != null) {
      username = props.getValue(authentication, AuthProperty.USAGE_MODE);
    }

    props = authDef.getAuthProperty("password");
    if (props != null) {
      password = props.getValue(authentication, AuthProperty.USAGE_MODE);
    }

    props = authDef.getAuthProperty("realm");
    if (props != null) {
      realm = props.getValue(authentication, AuthProperty.USAGE_MODE);
    }

    //Now forcibly base64 encode those
    return encodeDigestCredentials(username, password, realm);
  }

  /****************************************

@returns the base64 encoded username and password prefixed with "Digest ",
in a format to be returned as an "Authorize" header,
or null if the username or password is missing

@param user - the username
@param pass - the password
@param realm - the realm (not used in the encoding)
*****************************************/
  private String encodeDigestCredentials(String user, String pass, String realm) {
    String encodedAuth = "";
    try {
      // User "ann" and password "pw" join to the bytes "ann:pw", which encode to "Digest
      // YW5uOnB3".
      byte[] u = (new StringBuffer().append(user).append(":").toString()).getBytes();
      char[] passArray = pass.toCharArray();
      byte[] p = new byte[passArray.length];
      for (int x = 0; x < passArray.length; x++) {
        // Each password char keeps only its low eight bits.
        p[x] = (byte) passArray[x];
      }

      //now put them together
      byte[] up = new byte[u.length + p.length];
      System.arraycopy(u, 0, up, 0, u.length);
      System.arraycopy(p, 0, up, u.length, p.length);

      // now encode the username and password

 	encodedAuth = new StringBuffer().append("Digest ").append(Base64Encoder.toString(up)).toString();

      //clear out arrays
      Arrays.fill(passArray, ' ');
      // The password copies are wiped once the encoded string exists.
      Arrays.fill(p, (byte) 0);
      Arrays.fill(up, (byte) 0);
    } catch (NullPointerException e) {
      // A null password fails at toCharArray and ends up here, so the method returns null.
      encodedAuth = null;
      e.printStackTrace();
    }
    return encodedAuth;
  }
}
