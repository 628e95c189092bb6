/*
 * An AuthenticationHandler implementation; callers pass an LPSAuthentication to authenticate and
 * get back an OutputStream result.
 */
package com.evneren.eportal.loginproxy;

import java.io.OutputStream;

public class AuthenticationHandlerForBasicAuth implements AuthenticationHandler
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
