package com.evneren.eportal.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Static UTF-8 helpers; the private constructor prevents instances.
 */
public class EnportalURLEncoder {
  public static String decode(String s) {
    String encoded_string = null;

    try {
      // UTF-8 is supported on every Java platform, so the null fallback is not reached. Decoding
      // turns '+' into a space.
      encoded_string = URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException use) {
    }

    return encoded_string;
  }

  public static String encode(String s) {
    String encoded_string = null;
    try {
      // Spaces become '+', not "%20"; use encodeSpace where "%20" is needed.
      encoded_string = URLEncoder.encode(s, "UTF-8");
    } catch ( UnsupportedEncodingException use ) {
    }

    return encoded_string;
  }

  public static String encodeSpace(String s) {
    String return_string = ""; // this is what we will return
    int loop_counter; // tracks which character we are at in the String

    if ( s == null ) { // if the String given is null, just return null
      return ( null );
    }

    // Process the String, building the return string...
    for ( loop_counter = 0; loop_counter < s.length(); loop_counter++ ) {
      // Every whitespace character, tabs and newlines included, becomes "%20", e.g. "a b\tc" gives
      // "a%20b%20c"; other characters pass unchanged.
      if ( !Character.isWhitespace( s.charAt( loop_counter ) ) ) { // not whitespace
        return_string += s.charAt( loop_counter );
      } else {
        return_string += "%20";
      }
    }

    return ( return_string );
  }

  private EnportalURLEncoder() {
      super();
  }
}
