/*
 * A checked SyncException subtype whose two constructors pass the message, and an optional cause,
 * straight to SyncException.
 */
package com.evneren.eportal.util.sync;

public class LockNotActiveException extends SyncException
{
    public LockNotActiveException(String message)
    {
        super(message);
    }

    public LockNotActiveException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
