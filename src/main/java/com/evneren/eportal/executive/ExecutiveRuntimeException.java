/*
 * The unchecked counterpart of ExecutiveException, built on ChainedRuntimeException, whose four
 * constructors take a cause, a message, both, or nothing. The class is abstract, so only its
 * subclasses can be thrown.
 */
package com.evneren.eportal.executive;

import com.evneren.exception.ChainedRuntimeException;

import java.io.Serializable;

public abstract class ExecutiveRuntimeException extends ChainedRuntimeException implements Serializable
{
    public ExecutiveRuntimeException(Throwable cause)
    {
        super(cause);
    }

    public ExecutiveRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ExecutiveRuntimeException(String message)
    {
        super(message);
    }

    public ExecutiveRuntimeException()
    {
        super();
    }
}
