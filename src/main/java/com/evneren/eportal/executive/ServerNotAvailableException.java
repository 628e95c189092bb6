/*
 * A checked executive failure built from a message, optionally together with the cause that led to
 * it.
 */
package com.evneren.eportal.executive;

public class ServerNotAvailableException extends ExecutiveException
{
    public ServerNotAvailableException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ServerNotAvailableException(String message)
    {
        super(message);
    }
}
