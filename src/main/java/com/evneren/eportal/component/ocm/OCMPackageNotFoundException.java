/*
 * Signals that a requested OCM package was not found; all four constructors forward message and
 * cause unchanged to OCMException.
 */
package com.evneren.eportal.component.ocm;

public class OCMPackageNotFoundException extends OCMException 
{

	public OCMPackageNotFoundException(Throwable cause)
	{
		super(cause);
	}

	public OCMPackageNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public OCMPackageNotFoundException(String message)
	{
		super(message);
	}

	public OCMPackageNotFoundException()
	{
		super();
	}

}
