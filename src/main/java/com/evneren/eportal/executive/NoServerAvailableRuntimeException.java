/*
 * An unchecked executive failure that carries only a message and no cause.
 */
package com.evneren.eportal.executive;

public class NoServerAvailableRuntimeException extends ExecutiveRuntimeException
{
    public NoServerAvailableRuntimeException(String message)
    {
        super(message);
    }
}
