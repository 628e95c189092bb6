/*
 * Signals that a class lookup found nothing. Each constructor passes its message and cause
 * unchanged to OCMException, so a handler catching OCMException also catches this.
 */
package com.evneren.eportal.component.ocm;

/**
 * Exception thrown when class fails to be located during lookup.
 */
public class OCMClassNotFoundException extends OCMException
{
	  // ==============================================================
      // Constructors
      // ==============================================================

	  public OCMClassNotFoundException(Throwable inner)
      {
			super(inner);
	  }

      /**
       * Pairs a readable message with the lower-level cause of the failed lookup.
       */
      public OCMClassNotFoundException(String msg, Throwable inner)
      {
    		super(msg, inner);
      }

      public OCMClassNotFoundException(String msg)
      {
    		super(msg);
      }
    
      public OCMClassNotFoundException()
      {
    		super();
      }
}
