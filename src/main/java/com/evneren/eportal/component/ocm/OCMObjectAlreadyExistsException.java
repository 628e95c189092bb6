package com.evneren.eportal.component.ocm;

/**
 * Exception thrown if an attempt to insert an object
 * with a key already used.
 */
public class OCMObjectAlreadyExistsException extends OCMException
{
	  // ==============================================================
      // Constructors
      // ==============================================================

	  public OCMObjectAlreadyExistsException(Throwable inner)
      {
			super(inner);
	  }

      /**
       * Keeps the cause, so the insert failure from below the OCM layer stays visible.
       */
      public OCMObjectAlreadyExistsException(String msg, Throwable inner)
      {
    		super(msg, inner);
      }

      public OCMObjectAlreadyExistsException(String msg)
      {
    		super(msg);
      }
    
      /**
       * Carries neither a message nor a cause.
       */
      public OCMObjectAlreadyExistsException()
      {
    		super();
      }
}
