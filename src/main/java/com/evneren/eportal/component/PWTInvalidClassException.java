package com.evneren.eportal.component;

/**
*
* The PWTInvalidClassException is thrown when an operation on a set/get is invoked with an
* object of the wrong class.
*/

public class PWTInvalidClassException extends PWTException
{		
    /**
     * The message goes to the superclass, and the cause is attached as the previous exception.
     */
    public PWTInvalidClassException(String msg,Throwable cause)
    {
		super(msg);
		setPreviousException(cause);
    }
    
    /**
     * Passes the cause straight to the superclass constructor.
     */
    public PWTInvalidClassException(Throwable cause)
    {
		super(cause);
    }

    public PWTInvalidClassException(String msg)
    {
		super(msg);
    }

    public PWTInvalidClassException() { }

}
