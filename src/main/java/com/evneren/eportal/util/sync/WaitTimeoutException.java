/*
 * A checked SyncException subtype, so a catch of SyncException also catches it; its constructors
 * only forward their arguments.
 */
package com.evneren.eportal.util.sync;

public class WaitTimeoutException extends SyncException
{
    public WaitTimeoutException(String message)
    {
        super(message);
    }

    public WaitTimeoutException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
