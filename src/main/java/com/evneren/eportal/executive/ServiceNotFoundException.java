/*
 * A checked executive failure built from a message, optionally with a cause; it is the exception
 * that the initialization lookups in ExecutiveClient and ExecutiveEnabledService declare.
 */
package com.evneren.eportal.executive;

public class ServiceNotFoundException extends ExecutiveException
{
    public ServiceNotFoundException(String message, Throwable cause)
    {
        super(message, cause);
    }
    
    public ServiceNotFoundException(String message)
    {
        super(message);
    }
}
