/*
 * Signals that an object could not be located. Each constructor passes its message and cause
 * unchanged to OCMException, so a handler catching OCMException also catches this.
 */
package com.evneren.eportal.component.ocm;

/**
 * Exception thrown when an object fails to be located.
 */
public class OCMObjectNotFoundException extends OCMException
{
	  // ==============================================================
      // Constructors
      // ==============================================================

	  public OCMObjectNotFoundException(Throwable inner)
      {
			super(inner);
	  }

      /**
       * Pairs a readable message with the lower-level cause of the failure.
       */
      public OCMObjectNotFoundException(String msg, Throwable inner)
      {
    		super(msg, inner);
      }

      public OCMObjectNotFoundException(String msg)
      {
    		super(msg);
      }
    
      public OCMObjectNotFoundException()
      {
    		super();
      }
}
