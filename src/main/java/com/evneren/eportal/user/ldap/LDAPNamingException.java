package com.evneren.eportal.user.ldap;

public class LDAPNamingException extends LDAPException
{

  /**
   * Constructor to create an <code>LDAPNamingException</code> instance with
   * with a default error message and a reference to the exception that caused this exception
   * to be thrown within the runtime implementation of LDAP naming.
   *
   * @param e A reference to the exception that caused this exception
   * to be thrown.
   */
  public LDAPNamingException (Throwable e)
  {
    // Prefixes the cause's message with this class name. A cause with no message gives
    // "LDAPNamingException: null", and a null cause throws NullPointerException.
    super ("LDAPNamingException: " + e.getMessage(), e);
  }


  /**
   * Constructor to create an <code>LDAPNamingException</code> instance with
   * with the error message specified.
   *
   * @param message An error message describing details about this exception.
   * @param e A reference to the exception that caused this exception
   * to be thrown within the runtime implementation of LDAP naming.
   */
  public LDAPNamingException (String message, Throwable e)
  {
    // The message is passed through without any prefix.
    super (message, e);
  }

}
