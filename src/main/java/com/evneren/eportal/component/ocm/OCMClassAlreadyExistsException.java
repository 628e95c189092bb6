/*
 * Signals an attempt to create a class that already exists. Each constructor passes its message
 * and cause unchanged to OCMException, so a handler catching OCMException also catches this.
 */
package com.evneren.eportal.component.ocm;

/**
 * Exception thrown when a class already exists.
 */
public class OCMClassAlreadyExistsException extends OCMException
{
	  // ==============================================================
      // Constructors
      // ==============================================================

	  public OCMClassAlreadyExistsException(Throwable inner)
      {
			super(inner);
	  }

      /**
       * Pairs a readable message with the underlying cause it wraps.
       */
      public OCMClassAlreadyExistsException(String msg, Throwable inner)
      {
    		super(msg, inner);
      }

      public OCMClassAlreadyExistsException(String msg)
      {
    		super(msg);
      }
    
      public OCMClassAlreadyExistsException()
      {
    		super();
      }
}
