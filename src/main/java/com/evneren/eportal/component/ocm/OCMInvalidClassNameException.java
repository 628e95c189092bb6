/*
 * Signals a class name judged invalid. Each constructor passes its message and cause unchanged to
 * OCMException, so a handler catching OCMException also catches this.
 */
package com.evneren.eportal.component.ocm;

/**
 * Exception thrown when class name is invalid.
 */
public class OCMInvalidClassNameException extends OCMException
{
	  // ==============================================================
      // Constructors
      // ==============================================================

	  public OCMInvalidClassNameException(Throwable inner)
      {
			super(inner);
	  }

      /**
       * Pairs a readable message with the underlying cause it wraps.
       */
      public OCMInvalidClassNameException(String msg, Throwable inner)
      {
    		super(msg, inner);
      }

      public OCMInvalidClassNameException(String msg)
      {
    		super(msg);
      }
    
      public OCMInvalidClassNameException()
      {
    		super();
      }
}
