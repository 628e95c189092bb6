/*
 * Supplies a constant key string to classes in this package.
 */
package com.evneren.eportal.persistence;

public class Util{

  private static final String TOPLINK_KEY = 
    "YOUR_TOPLINK_KEY";

  /**
   * Package-private access limits callers to this package.
   */
  static String getToplinkKey()
  {
    return TOPLINK_KEY;
  }

}
