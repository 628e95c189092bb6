package com.evneren.eportal.user.ldap;

public class LDAPAuthenticationException extends LDAPException
{
  /**
   * Constructor to create an <code>LDAPAuthenticationException</code> instance with
   * with a default error message and a reference to the exception that caused this exception
   * to be thrown within the runtime implementation of LDAP authentication.
   *
   * @param e A reference to the exception that caused this exception
   * to be thrown.
   */
  public LDAPAuthenticationException (Throwable e)
  {
    // Prefixes the cause's message with this class name. A cause with no message gives
    // "LDAPAuthenticationException: null", and a null cause throws NullPointerException here.
    super ("LDAPAuthenticationException: " + e.getMessage(), e);
  }


  /**
   * Constructor to create an <code>LDAPAuthenticationException</code> instance with
   * with the error message specified.
   *
   * @param message An error message describing details about this exception.
   * @param e A reference to the exception that caused this exception
   * to be thrown within the runtime implementation of LDAP authentication.
   */
  public LDAPAuthenticationException (String message, Throwable e)
  {
    // The message is passed through without any prefix.
    super (message, e);
  }

}
