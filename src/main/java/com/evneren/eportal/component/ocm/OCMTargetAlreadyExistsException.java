/*
 * Signals that an OCM target already exists; each of the four constructors passes its message and
 * cause straight to OCMException.
 */
package com.evneren.eportal.component.ocm;

public class OCMTargetAlreadyExistsException extends OCMException 
{

	public OCMTargetAlreadyExistsException(Throwable cause)
	{
		super(cause);
	}

	public OCMTargetAlreadyExistsException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public OCMTargetAlreadyExistsException(String message)
	{
		super(message);
	}

	public OCMTargetAlreadyExistsException()
	{
		super();
	}

}
