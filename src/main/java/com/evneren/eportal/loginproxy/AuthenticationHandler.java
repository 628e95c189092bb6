package com.evneren.eportal.loginproxy;

import java.io.OutputStream;

/**
 * Each implementation handles one kind of authentication.
 */
public interface AuthenticationHandler
{
  /**
   * Handles the given authentication; implemented by the different handlers.
   *
   * @param auth LPSAuthentication pwd being handled
   * @return OutputStream
   */
  public OutputStream authenticate(LPSAuthentication auth);

}
