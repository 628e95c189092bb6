/*
 * Signals that a requested OCM target was not found; all four constructors forward message and
 * cause unchanged to OCMException.
 */
package com.evneren.eportal.component.ocm;

public class OCMTargetNotFoundException extends OCMException 
{

	public OCMTargetNotFoundException(Throwable cause)
	{
		super(cause);
	}

	public OCMTargetNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public OCMTargetNotFoundException(String message)
	{
		super(message);
	}

	public OCMTargetNotFoundException()
	{
		super();
	}

}
