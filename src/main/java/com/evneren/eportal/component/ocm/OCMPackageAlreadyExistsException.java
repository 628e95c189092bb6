/*
 * Signals that an OCM package already exists; each of the four constructors passes its message and
 * cause straight to OCMException.
 */
package com.evneren.eportal.component.ocm;

public class OCMPackageAlreadyExistsException extends OCMException 
{
	public OCMPackageAlreadyExistsException(Throwable cause)
	{
		super(cause);
	}

	public OCMPackageAlreadyExistsException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public OCMPackageAlreadyExistsException(String message)
	{
		super(message);
	}

	public OCMPackageAlreadyExistsException()
	{
		super();
	}

}
