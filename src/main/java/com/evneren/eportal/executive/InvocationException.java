/*
 * An unchecked executive failure that is always built with both a message and a cause.
 */
package com.evneren.eportal.executive;

public class InvocationException extends ExecutiveRuntimeException
{
    public InvocationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
