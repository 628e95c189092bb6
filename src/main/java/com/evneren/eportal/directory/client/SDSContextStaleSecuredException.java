/*
 * A subtype of SDSContextStaleException, so any handler for the parent also catches it, with the
 * same four constructor forms.
 */
package com.evneren.eportal.directory.client;

public class SDSContextStaleSecuredException extends SDSContextStaleException
{
    public SDSContextStaleSecuredException()
    {
    }
    public SDSContextStaleSecuredException(String s)
    {
        super(s);
    }
    public SDSContextStaleSecuredException(Throwable throwable)
    {
        super(throwable);
    }
    public SDSContextStaleSecuredException(String s, Throwable throwable)
    {
        super(s);
        // The cause is chained after the message-only super call.
        setPreviousException(throwable);
    }
}
