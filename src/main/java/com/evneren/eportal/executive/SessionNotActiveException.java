/*
 * A checked executive failure whose message is always "Session is not active".
 */
package com.evneren.eportal.executive;

public class SessionNotActiveException extends ExecutiveException
{
    public SessionNotActiveException()
    {
        super("Session is not active");
    }
}
