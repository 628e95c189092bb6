/*
 * UserException subtype for LDAP errors; the message-and-cause constructor keeps the cause through
 * setPreviousException.
 */
package com.evneren.eportal.user.ldap;

import com.evneren.eportal.user.UserException;

public class LDAPException extends UserException
{
	public LDAPException(String msg, Throwable t)
	{
		super(msg);
		setPreviousException(t);
	}

	public LDAPException(Throwable t)
	{
		super(t);
	}

	public LDAPException(String msg)
	{
		super(msg);
	}

	public LDAPException()
	{
	}
}
