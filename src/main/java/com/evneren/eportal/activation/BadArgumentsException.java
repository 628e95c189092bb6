package com.evneren.eportal.activation;

/**
 * Exception thrown when there are any problems with the given arguments.
 *  
 */
public class BadArgumentsException extends Exception
{
    /**
     * An empty message is thrown for -h and -?, meaning "show usage".
     */
    public BadArgumentsException(String message)
    {
        super(message);
    }
}
