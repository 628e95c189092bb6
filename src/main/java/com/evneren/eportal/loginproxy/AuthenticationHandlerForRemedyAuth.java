/*
 * Implements the AuthenticationHandler contract, taking an LPSAuthentication in authenticate and
 * answering with an OutputStream for the caller.
 */
package com.evneren.eportal.loginproxy;

import java.io.OutputStream;

public class AuthenticationHandlerForRemedyAuth implements AuthenticationHandler
{

  /**
   * @param auth LPSAuthentication
   * @return OutputStream
   */
  public OutputStream authenticate(LPSAuthentication auth)
  {
    return null;
  }
}
