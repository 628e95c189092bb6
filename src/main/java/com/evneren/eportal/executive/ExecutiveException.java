/*
 * The checked, serializable, abstract base for executive failures, built on ChainedException from
 * a message, a cause, or both. Its three message constants supply standard prefixes: one for an
 * unexpected failure while executing a command, one for a method that threw a runtime exception,
 * and one for an exception from a method that declares none.
 */
package com.evneren.eportal.executive;

import com.evneren.exception.ChainedException;

import java.io.Serializable;

public abstract class ExecutiveException extends ChainedException implements Serializable
{
    public final static String EXECUTIVE_SHOULD_CATCH_MESSAGE  = "An unexpected exception occurred attempting to execute the command:";
    public final static String METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE = "This method threw a runtime exception:";
    public final static String METHOD_THROWS_NO_EXCEPTION_MESSAGE = "This method should not throw an exception, but the following exception was thrown:";

    public ExecutiveException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ExecutiveException(Throwable cause)
    {
        super(cause);
    }

    public ExecutiveException(String message)
    {
        super(message);
    }
}
