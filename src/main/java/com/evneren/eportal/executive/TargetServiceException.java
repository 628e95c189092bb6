package com.evneren.eportal.executive;

/**
 * Wraps an exception thrown by the target of a service call.
 */

public class TargetServiceException extends ExecutiveException
{
    /**
     * Always carries a message and the target's exception as cause.
     */
    public TargetServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
