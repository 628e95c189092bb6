/*
 * Unchecked exception for a stale SDS context, built with no detail, a message, a cause, or a
 * message plus a cause.
 */
package com.evneren.eportal.directory.client;

import com.evneren.exception.ChainedRuntimeException;

public class SDSContextStaleException extends ChainedRuntimeException
{
    public SDSContextStaleException()
    {
    }

    public SDSContextStaleException(String s)
    {
        super(s);
    }

    public SDSContextStaleException(Throwable throwable)
    {
        super(throwable);
    }

    public SDSContextStaleException(String s, Throwable throwable)
    {
        super(s);
        // The cause is attached after construction through setPreviousException, not through a
        // two-argument superclass constructor.
        setPreviousException(throwable);
    }
}
