/*
 * Another SDSContextStaleException subtype, so it is caught by parent handlers, with the same four
 * constructor forms.
 */
package com.evneren.eportal.directory.client;

public class SDSContextStaleUnknownException extends SDSContextStaleException
{
    public SDSContextStaleUnknownException()
    {
    }
    public SDSContextStaleUnknownException(String s)
    {
        super(s);
    }
    public SDSContextStaleUnknownException(Throwable throwable)
    {
        super(throwable);
    }
    public SDSContextStaleUnknownException(String s, Throwable throwable)
    {
        super(s);
        // The cause is attached separately from the message here too.
        setPreviousException(throwable);
    }
}
