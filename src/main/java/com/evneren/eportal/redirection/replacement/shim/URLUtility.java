/*
 * Exposes EnportalURLEncoder's static encode and decode as instance methods, so URL handling can
 * be passed around as a ShimUtility.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.util.EnportalURLEncoder;

public class URLUtility implements ShimUtility {

  public String encode(String str) {
    return EnportalURLEncoder.encode(str);
  }

  public String decode(String str) {
    return EnportalURLEncoder.decode(str);
  }
}
