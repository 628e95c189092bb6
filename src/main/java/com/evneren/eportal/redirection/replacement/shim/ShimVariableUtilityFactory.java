/*
 * Maps a utility keyword to a ShimUtility, making a new VariableUtility for "var".
 */
package com.evneren.eportal.redirection.replacement.shim;

public class ShimVariableUtilityFactory {

  private static final String VARIABLE_STR = "var";

  /**
   * Get correct utility given the utility keyword
   */
  public ShimUtility getUtility(String utilityKey) {
    VariableUtility u = null;
    // Any other key yields null; a null key throws NullPointerException.
    if(utilityKey.equals(VARIABLE_STR)) {
      u = new VariableUtility();
    }

    return u;
  }
}
