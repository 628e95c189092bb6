package com.evneren.eportal.user.ldap;

public class LDAPSearchFilterException extends LDAPNamingException
{
  /**
   * Constructor to create an <code>LDAPSearchFilterException</code> instance with
   * with a default error message and a reference to the exception that caused this exception
   * to be thrown within the runtime implementation of LDAP naming.
   *
   * @param e A reference to the exception that caused this exception
   * to be thrown.
   */
  public LDAPSearchFilterException (Throwable e)
  {
    // Uses the two-argument parent constructor, so only this class's prefix is added, not
    // LDAPNamingException's as well. A null cause throws NullPointerException.
    super ("LDAPSearchFilterException: " + e.getMessage(), e);
  }


  /**
   * Constructor to create an <code>LDAPSearchFilterException</code> instance with
   * with the error message specified.
   *
   * @param message An error message describing details about this exception.
   * @param e A reference to the exception that caused this exception
   * to be thrown within the runtime implementation of LDAP naming.
   */
  public LDAPSearchFilterException (String message, Throwable e)
  {
    // The message is passed through without any prefix.
    super (message, e);
  }

}
