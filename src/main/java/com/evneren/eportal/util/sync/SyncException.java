/*
 * A checked exception for the sync package that forwards its message and optional cause to
 * Exception.
 */
package com.evneren.eportal.util.sync;

public class SyncException extends Exception
{
    public SyncException(String message)
    {
        super(message);
    }

    public SyncException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
