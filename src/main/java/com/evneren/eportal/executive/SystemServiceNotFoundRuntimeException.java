/*
 * An unchecked executive failure built from a message, optionally with its cause, so code that
 * throws it does not have to declare it.
 */
package com.evneren.eportal.executive;

public class SystemServiceNotFoundRuntimeException extends ExecutiveRuntimeException
{
    public SystemServiceNotFoundRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }
    
    public SystemServiceNotFoundRuntimeException(String message)
    {
        super(message);
    }
}
