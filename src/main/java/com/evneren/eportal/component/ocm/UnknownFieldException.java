package com.evneren.eportal.component.ocm;

/**
 * Exception thrown when a field key is not defined for a class or object.
 */
public class UnknownFieldException extends OCMException
{
	  public UnknownFieldException(String msg)
      {
    		super(msg);
      }
}
