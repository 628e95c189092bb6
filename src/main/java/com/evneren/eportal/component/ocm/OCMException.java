package com.evneren.eportal.component.ocm;

import com.evneren.exception.ChainedException;

/**
 * General exception for use within OCM code so that exceptions coming
 * from below the OCM can be wrapped to communicate a common interface.
 */
public class OCMException extends ChainedException
{
	  // ==============================================================
      // Constructors
      // ==============================================================

	  public OCMException(Throwable inner)
      {
			super(inner);
	  }

      /**
       * The other OCM exceptions here extend this class, so one catch of OCMException covers them.
       */
      public OCMException(String msg, Throwable inner)
      {
    		super(msg, inner);
      }

      public OCMException(String msg)
      {
    		super(msg);
      }
    
      /**
       * No message and no cause.
       */
      public OCMException()
      {
    		super();
      }
}
